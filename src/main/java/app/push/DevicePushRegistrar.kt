package app.push

import auth.AuthException
import outcome.Result

/**
 * Handles registering the current device for push notifications.
 */
class DevicePushRegistrar(
    private val isDeviceRegistered: IsDeviceRegisteredUseCase,
    private val getPushToken: GetPushTokenUseCase,
    private val registerDevice: RegisterDeviceUseCase,
) {

    /**
     * Checks if the device is already registered.
     * If not, fetches the push token and registers the device with it.
     */
    suspend fun register(): Result<Unit> {
        // Already registered devices succeed at once, without fetching a token or registering
        // again.
        if (isDeviceRegistered()) {
            return Result.success(Unit)
        }

        val token = getPushToken()
        // A missing token fails with AuthException and skips registration.
        if (token == null) {
            return Result.failure(AuthException("No push token"))
        }

        // The registration Result is passed back unchanged.
        return registerDevice(token)
    }
}
