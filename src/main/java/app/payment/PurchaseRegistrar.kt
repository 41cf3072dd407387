/*
 * Registers Play Billing purchases with the backend through PaymentApi. Each method builds auth
 * headers and calls the API inside Result.of, so a thrown error becomes a Failure that is returned
 * as is. A success goes through ResponseMapper. The purchase's original JSON is sent as the
 * receipt and its orderId as the identifier. The two methods differ only in the fixed subscription
 * id string and in whether a video id is sent.
 */
package app.payment

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import app.authentication.mapping.AuthHeadersMapper
import api.response.ResponseMapper
import outcome.Result

import com.android.billingclient.api.Purchase

class PurchaseRegistrar(
  private val paymentApi: PaymentApi,
  private val authHeaderMapper: AuthHeadersMapper,
  private val responseMapper: ResponseMapper
) {

  suspend fun registerPurchase(authData: AuthData, purchase: Purchase) =
    when (val result = Result.of {
      val headers = authHeaderMapper.toHeaders(authData)
      // Retrofit leaves out a null @Field, so no videoId is sent here.
      paymentApi.registerPurchase(headers, purchase.originalJson, purchase.orderId, "23", null)
    }) {
      is Result.Failure -> result
      is Result.Success -> responseMapper.map(result.value)
    }

  suspend fun registerPurchaseForVideo(authData: AuthData, purchase: Purchase, videoId: Int) =
    when (val result = Result.of {
      val headers = authHeaderMapper.toHeaders(authData)
      // Sends a different fixed subscription id and includes the given videoId.
      paymentApi.registerPurchase(headers, purchase.originalJson, purchase.orderId, "22", videoId)
    }) {
      is Result.Failure -> result
      is Result.Success -> responseMapper.map(result.value)
    }

  companion object {
  }

}
