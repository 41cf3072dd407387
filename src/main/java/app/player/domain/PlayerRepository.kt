/*
 * Fetches playback urls with given auth data: a DRM-protected stream, or a missed item's url.
 */
package app.player.domain

import app.playback.DrmPlayerUrl
import app.playback.MissedPlayerUrl
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

interface PlayerRepository {
    suspend fun getPlayerUrl(authData: AuthData, channelId: Int?, videoId: Int?): Result<DrmPlayerUrl>

    suspend fun getMissedUrl(authData: AuthData, id: Int): Result<MissedPlayerUrl>
}
