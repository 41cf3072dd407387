package auth.password

import nl.pelvelor.sport1.data.authentication.model.password.ForgotPasswordBodyEntity

/**
 * Factory class to create the Forgot Password endpoint request's body.
 */
class ForgotPasswordRequestFactory {

    /**
     * Creates a [ForgotPasswordBodyEntity] for the Forgot Password endpoint.
     *
     * @param email is the customer's email address.
     */
    fun createForgotPasswordBody(email: String): ForgotPasswordBodyEntity {
        // The email is passed through as given; no trimming or format check happens here.
        return ForgotPasswordBodyEntity(email)
    }
}
