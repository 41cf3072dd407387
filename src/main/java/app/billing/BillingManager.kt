/*
 * Wraps the Play Billing client in suspend functions so callers can connect, buy an in-app product
 * and read owned purchases without handling callbacks. Each public call first connects if the
 * client is not ready, then suspends on an async client call and resumes from that call's
 * listener. A purchase finishes through shared state: launchBillingFlow stores pendingCallback,
 * and the client's purchases-updated listener acknowledges completed purchases and resumes that
 * stored callback. pendingCallback holds one waiting flow at a time.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber as Logger

class BillingManager(
    private val activity: Activity,
    billingClientFactory: BillingClientFactory,
) {
    /**
     * The listener ignores the result code and passes every update, including a null purchase
     * list, to onPurchasesUpdated.
     */
    private val billingClient: BillingClient =
        billingClientFactory.create { _, purchases ->
            onPurchasesUpdated(purchases)
        }
    /**
     * Set by launchBillingFlow and cleared by onPurchasesUpdated after one invocation; null means
     * no purchase flow is waiting.
     */
    private var pendingCallback: ((Purchase?) -> Unit)? = null

    /**
     * Resumes once the client reports the consume finished, whatever the result code, so a failed
     * consume still returns normally.
     */
    suspend fun consumePurchase(purchase: Purchase): Unit =
        suspendCancellableCoroutine { continuation ->
            val consumeParams =
                ConsumeParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            billingClient.consumeAsync(consumeParams) { _, _ ->
                continuation.resume(Unit)
            }
        }

    /**
     * startConnection resumes even when setup fails, so the client can still be not ready after
     * this returns.
     */
    private suspend fun connectIfNeeded() {
        if (!billingClient.isReady) {
            startConnection()
        }
    }

    private fun buildFlowParams(
        productDetails: ProductDetails,
        offerToken: String?,
    ): BillingFlowParams =
        BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(listOf(buildProductParams(productDetails, offerToken)))
            .build()

    /**
     * A null offer token leaves the offer unset; a non-null token picks that specific offer of the
     * product.
     */
    private fun buildProductParams(
        productDetails: ProductDetails,
        offerToken: String?,
    ): BillingFlowParams.ProductDetailsParams =
        if (offerToken == null) {
            BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetails)
                .build()
        } else {
            BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        }

    // Suspends until the billing client's callback delivers the found purchases.
    private suspend fun queryPurchases(type: String): List<Purchase> =
        suspendCancellableCoroutine { continuation ->
            val params =
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType(type)
                    .build()

            billingClient.queryPurchasesAsync(params) { _, purchasesList ->
                continuation.resume(purchasesList)
            }
        }

    /**
     * Builds a product-details query that lists exactly one product with the given id and type.
     */
    private fun buildQueryPurchasesParams(
        productId: String,
        productType: String,
    ): QueryProductDetailsParams {
        val product =
            QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()

        return QueryProductDetailsParams
            .newBuilder()
            .setProductList(listOf(product))
            .build()
    }

    // Acknowledges purchased items and hands the first purchased item to a waiting purchase flow.
    private fun onPurchasesUpdated(purchases: List<Purchase>?) {
        // Only PURCHASED items are kept, so pending ones are neither acknowledged nor returned; a
        // null list gives null, forEach is skipped and the callback receives null.
        val purchased = purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchased?.forEach { purchase ->
            val acknowledgeParams =
                AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            // Acknowledgement runs asynchronously and its result is only logged; the callback
            // below does not wait for it.
            billingClient.acknowledgePurchase(acknowledgeParams) { billingResult ->
                logConsumeResult(billingResult)
            }
        }
        // Invoked for every update while a flow waits, including a null list, so launchBillingFlow
        // resumes with null instead of staying suspended. Clearing it afterwards stops a later
        // update from resuming the same continuation twice, which would throw.
        pendingCallback?.invoke(purchased?.firstOrNull())
        pendingCallback = null
    }

    /**
     * Only non-OK codes are logged, as errors.
     */
    private fun logConsumeResult(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.e(BillingResponseError(code = billingResult.responseCode))
        }
    }

    /**
     * Returns null when no product details are found, otherwise whatever the purchase flow
     * delivers, which is also null when nothing was purchased.
     */
    suspend fun purchaseProduct(productId: String): Purchase? {
        connectIfNeeded()
        val productDetails =
            queryProductDetails(productId, BillingClient.ProductType.INAPP) ?: return null
        return launchBillingFlow(productDetails)
    }

    /**
     * Resumes with the first entry; an empty result list gives null.
     */
    private suspend fun queryProductDetails(
        productId: String,
        productType: String,
    ): ProductDetails? =
        suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(
                buildQueryPurchasesParams(productId, productType),
            ) { _, productDetails ->
                continuation.resume(
                    productDetails.firstOrNull(),
                )
            }
        }

    private suspend fun startConnection(): Unit =
        suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(
                object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) {
                        // If this listener runs after the continuation already resumed or was
                        // cancelled, returning here avoids a second resume, which would throw.
                        if (!continuation.isActive) {
                            return
                        }
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            Logger.d("Setup finished")
                        } else {
                            Logger.e(BillingSetupError(code = result.responseCode))
                        }
                        // Resumes on failure too, so callers must check isReady themselves.
                        continuation.resume(Unit)
                    }

                    // Neither resumes nor reconnects; the next connectIfNeeded sees isReady false
                    // and starts a new connection.
                    override fun onBillingServiceDisconnected() {
                        Logger.d("onBillingServiceDisconnected")
                    }
                },
            )
        }

    private suspend fun launchBillingFlow(productDetails: ProductDetails): Purchase? =
        suspendCancellableCoroutine { continuation ->
            pendingCallback = { purchase -> continuation.resume(purchase) }
            billingClient.launchBillingFlow(
                activity,
                buildFlowParams(productDetails, offerToken = null),
            )
        }

    suspend fun querySubscriptions(): Purchase? {
        connectIfNeeded()
        // Rechecked because a failed setup still lets connectIfNeeded return.
        return if (!billingClient.isReady) {
            null
        } else {
            queryPurchases(BillingClient.ProductType.SUBS).firstOrNull()
        }
    }

    /**
     * No readiness recheck here; returns whatever list the client's callback delivers.
     */
    suspend fun queryInAppPurchases(): List<Purchase> {
        connectIfNeeded()
        return queryPurchases(BillingClient.ProductType.INAPP)
    }
}
