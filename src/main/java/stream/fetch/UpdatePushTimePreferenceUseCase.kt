/*
 * Changes the stored push time only after the device is registered for push, and returns a
 * registration failure early instead.
 */
package stream.fetch

import app.push.PushPreferenceRepository
import app.push.DevicePushRegistrar
import outcome.Result

class UpdatePushTimePreferenceUseCase(
    private val repository: PushPreferenceRepository,
    private val ensureDeviceIsRegistered: DevicePushRegistrar
) {

    // A failed registration is handed back to the caller unchanged.
    suspend fun execute(pushTime: Int): Any? {
        when (val result = ensureDeviceIsRegistered.register()) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }

        // Runs only after a successful registration; the repository's result is returned as is.
        return repository.changePushTime(pushTime)
    }
}
