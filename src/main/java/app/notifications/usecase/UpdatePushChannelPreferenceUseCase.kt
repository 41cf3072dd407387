package app.notifications.usecase

import app.push.DevicePushRegistrar
import app.push.PushPreferenceRepository
import outcome.Result

class UpdatePushChannelPreferenceUseCase(
    private val repository: PushPreferenceRepository,
    private val ensureDeviceIsRegistered: DevicePushRegistrar
) {

    // A failed registration is handed back unchanged; the channel is changed only after it.
    suspend operator fun invoke(channelId: Int): Result<Unit> {
        when (val result = ensureDeviceIsRegistered.register()) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }
        return repository.changeChannel(channelId)
    }
}
