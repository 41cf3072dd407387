package auth.password

import nl.pelvelor.sport1.data.authentication.model.password.ChangePasswordBodyEntity

/**
 * Factory class to create the Change Password endpoint request's body.
 */
class ChangePasswordRequestFactory {

    /**
     * Creates an [ChangePasswordBodyEntity] for the Change Password endpoint.
     *
     * @param oldPassword is the customer's old password
     * @param newPassword is the customer's new password.
     */
    fun createChangePasswordBody(oldPassword: String, newPassword: String): ChangePasswordBodyEntity {
        // Argument order matters: old password first, then new. Both are passed through as given,
        // with no validation.
        return ChangePasswordBodyEntity(oldPassword, newPassword)
    }
}
