/*
 * Asks the repository whether this device is already registered for push.
 */
package app.push

import registration.PushRegisterRepository

class IsDeviceRegisteredUseCase(
    private val repository: PushRegisterRepository
) {

    suspend operator fun invoke(): Boolean {
        return repository.isDeviceRegistered()
    }
}
