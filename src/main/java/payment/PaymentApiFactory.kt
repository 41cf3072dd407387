/*
 * Builds the payment API client from the shared factory, bound to the backend base URL.
 */
package payment

import api.ApiFactory
import api.backendUrl
import app.payment.PaymentApi

class PaymentApiFactory() {

    fun createPaymentApi(apiFactory: ApiFactory): PaymentApi {
        return apiFactory.createService(backendUrl("https://api.streaming-service.example/api/v4/"), PaymentApi::class)
    }
}
