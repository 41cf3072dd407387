package app.player.usecase

import app.playback.DrmPlayerUrl
import app.player.domain.PlayerRepository
import auth.AuthorizedRequest
import outcome.Result

/** The url of a live channel (channelId) or an event stream (videoId, and its channel if any). */
class GetPlayerUrlUseCase(
    private val playerRepository: PlayerRepository,
    private val withAuthData: AuthorizedRequest,
) {

    suspend fun fetchWithAuth(channelId: Int?, videoId: Int? = null): Result<DrmPlayerUrl> =
        withAuthData.execute(true) { authData ->
            playerRepository.getPlayerUrl(authData, channelId, videoId)
        }
}
