/*
 * Declares a Retrofit suspend call that posts a form-encoded purchase registration with auth
 * headers, and keeps only the HTTP response, with no parsed body.
 */
package app.payment

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface PaymentApi {

	@FormUrlEncoded
	@POST("register-purchase")
	suspend fun registerPurchase(
		@HeaderMap authParams: Map<String, String>,
		@Field("transactionReceipt") transactionReceipt: String?,
		@Field("transactionIdentifier") transactionIdentifier: String?,
		@Field("subscriptionId") subscriptionId: String?,
		@Field("videoId") videoId: Int?,    // Only for video transaction
	): Response<Unit?>
}
