/*
 * Returns the push token from the repository, or null when it gives none.
 */
package app.push

import registration.PushRegisterRepository

class GetPushTokenUseCase(
    private val pushRegisterRepository: PushRegisterRepository
) {

    suspend operator fun invoke(): String? {
        return pushRegisterRepository.getToken()
    }
}
