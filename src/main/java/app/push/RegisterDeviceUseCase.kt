/*
 * Registers the given token through the repository, returning its result unchanged, failure
 * included.
 */
package app.push

import outcome.Result
import registration.PushRegisterRepository

class RegisterDeviceUseCase(
    private val repository: PushRegisterRepository
) {

    suspend operator fun invoke(token: String): Result<Unit> {
        return repository.registerToken(token)
    }
}
