/*
 * Unsubscribes this device from a push category after making sure the device is registered for
 * push; a failed registration is returned and no unsubscribe call is made.
 */
package app.notifications.usecase

import app.push.DevicePushRegistrar
import category.domain.CategoryRepository
import outcome.Result

class UnSubscribeCategoryUseCase(
    private val ensureDeviceIsRegistered: DevicePushRegistrar,
    private val repository: CategoryRepository
) {

    suspend operator fun invoke(categoryId: Int): Result<Unit> {
        when (val result = ensureDeviceIsRegistered.register()) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }
        return repository.unsubscribe(categoryId)
    }
}
