package app.payment.usecase

import auth.AuthorizedRequest
import app.content.ContentIndexRepository
import payment.PaymentHandler
import outcome.onSuccess

/**
 * This class refreshes the payment and contentIndex
 * @property paymentRepository An instance of [PaymentHandler]
 * @property contentIndexRepository An instance of [ContentIndexRepository]
 * @property withAuthData An instance of [AuthorizedRequest]
 */
class ContentIndexSyncer(
    private val paymentRepository: PaymentHandler,
    private val contentIndexRepository: ContentIndexRepository,
    private val withAuthData: AuthorizedRequest
) {

    /**
     * Fetch a new payment and refresh the contentIndex, if the payment is successful
     * @return [Result] of the payment request
     */
    suspend fun syncContentIndex() =
        withAuthData.execute(false) { authData -> paymentRepository.processPurchase(authData) }
            .onSuccess { contentIndexRepository.clearCache() }
}
