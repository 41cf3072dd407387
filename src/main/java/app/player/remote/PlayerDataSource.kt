/*
 * Implements PlayerRepository over SportApi, with each method making the call, checking it through
 * responseMapper and handing the entity to its url resolver. Only the live-stream path also reads
 * the installation id from the identity store.
 */
package app.player.remote

import api.SportApi
import api.response.ResponseMapper
import app.authentication.mapping.AuthHeadersMapper
import app.device.DeviceIdentityStore
import app.playback.MissedUrlResolver
import app.playback.PlayerUrlResolver
import app.player.domain.PlayerRepository
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

/**
 * Asks the server for the url of a live stream or missed item. Failures of the call and of
 * responseMapper are returned as they are; only a mapped entity reaches the resolver.
 */
class PlayerDataSource(
    private val api: SportApi,
    private val authHeaderMapper: AuthHeadersMapper,
    private val responseMapper: ResponseMapper,
    private val playerUrlResolver: PlayerUrlResolver,
    private val missedUrlResolver: MissedUrlResolver,
    private val identityStore: DeviceIdentityStore,
) : PlayerRepository {

    /**
     * channelId and videoId go to the API unchanged, nulls included; the resolver gets the mapped
     * entity together with the installation id, which the store creates on first use.
     */
    override suspend fun getPlayerUrl(authData: AuthData, channelId: Int?, videoId: Int?) =
        when (val response = Result.of {
            // The call is wrapped in Result.of, and a Failure from it is returned without reaching
            // responseMapper or the resolver.
            api.getPlayerUrl(authHeaderMapper.toHeaders(authData), channelId, videoId)
        }) {
            is Result.Failure -> response
            is Result.Success -> when (val entity = responseMapper.map(response.value)) {
                is Result.Failure -> entity
                is Result.Success -> playerUrlResolver.resolve(entity.value, identityStore.getOrCreateUniqueId())
            }
        }

    /**
     * Same chain as getPlayerUrl, except that missedUrlResolver gets the entity alone, without a
     * device id.
     */
    override suspend fun getMissedUrl(authData: AuthData, id: Int) =
        when (val response = Result.of {
            // The missed item's id is the only argument besides the auth headers.
            api.getMissedUrl(authHeaderMapper.toHeaders(authData), id)
        }) {
            is Result.Failure -> response
            is Result.Success -> when (val entity = responseMapper.map(response.value)) {
                is Result.Failure -> entity
                is Result.Success -> missedUrlResolver.resolve(entity.value)
            }
        }
}
