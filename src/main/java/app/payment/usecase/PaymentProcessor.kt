package app.payment.usecase

import auth.AuthorizedRequest
import payment.PaymentHandler

/**
 * This class processes a payment
 *
 * @property paymentRepository An instance of [PaymentHandler]
 * @property withAuthData An instance of [AuthorizedRequest]
 */
class PaymentProcessor(
    private val paymentRepository: PaymentHandler,
    private val withAuthData: AuthorizedRequest
) {

    /**
     * Process a payment
     *
     * @param price The price of the payment
     * @return [Result] of the payment request
     */
    suspend fun processPayment(price: Int) =
        withAuthData.execute(false) { authData -> paymentRepository.matchAndHandle(authData, matchId = price) }
}
