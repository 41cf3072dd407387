package app.push

import outcome.Result

/** Changes the push time and push channel of this device. */
interface PushPreferenceRepository {
    /** Changes the push time. */
    suspend fun changePushTime(pushTime: Int): Result<Unit>

    suspend fun changeChannel(channelId: Int): Result<Unit>
}
