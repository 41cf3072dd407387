package app.payment.usecase

import auth.AuthorizedRequest
import payment.PaymentHandler

/**
 * This class refreshes the payment
 *
 * @property paymentRepository An instance of [PaymentHandler]
 * @property withAuthData An instance of [AuthorizedRequest]
 */
class PaymentRefresher(
    private val paymentRepository: PaymentHandler,
    private val withAuthData: AuthorizedRequest
) {

    /** Refresh the payment */
    suspend fun refreshPayment() =
        withAuthData.execute(false) { authData -> paymentRepository.handleWithStoredId(authData) }
}
