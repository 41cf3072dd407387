package app.payment.usecase

import payment.PaymentHandler

/**
 * This class checks if the payment is active
 *
 * @property paymentRepository An instance of [PaymentHandler]
 */
class PaymentStatusChecker(private val paymentRepository: PaymentHandler) {

    /** Check if the payment is active */
    fun isPaymentActive(): Boolean = paymentRepository.hasStoredPayment()
}
