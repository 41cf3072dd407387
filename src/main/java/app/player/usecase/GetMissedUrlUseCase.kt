/*
 * Fetches a missed item's url, with withAuthData supplying the auth data that the repository call
 * needs.
 */
package app.player.usecase

import app.playback.MissedPlayerUrl
import app.player.domain.PlayerRepository
import auth.AuthorizedRequest
import outcome.Result

/** The url of a missed item. */
class GetMissedUrlUseCase(
    private val playerRepository: PlayerRepository,
    private val withAuthData: AuthorizedRequest,
) {

    /**
     * videoId is passed on as the missed item's id.
     */
    suspend fun fetchWithAuth(videoId: Int): Result<MissedPlayerUrl> =
        withAuthData.execute(true) { authData ->
            playerRepository.getMissedUrl(authData, videoId)
        }
}
