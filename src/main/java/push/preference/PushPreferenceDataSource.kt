/*
 * Sends the user's push time and push channel choices to the backend through SportApi. Both
 * methods work the same way: if the call throws, the Failure is returned as it is, and if it
 * returns a response, ResponseMapper turns it into a Result<Unit>.
 */
package push.preference

import api.SportApi
import api.response.ResponseMapper
import app.push.PushPreferenceRepository
import outcome.Result

class PushPreferenceDataSource(
    private val api: SportApi,
    private val responseMapper: ResponseMapper
) : PushPreferenceRepository {

    override suspend fun changePushTime(pushTime: Int): Result<Unit> =
        when (val result = Result.of { api.changePushTime(pushTime) }) {
            is Result.Failure -> result
            is Result.Success -> responseMapper.map(result.value)
        }

    override suspend fun changeChannel(channelId: Int): Result<Unit> =
        when (val result = Result.of { api.changeChannelNotification(channelId) }) {
            is Result.Failure -> result
            is Result.Success -> responseMapper.map(result.value)
        }
}
