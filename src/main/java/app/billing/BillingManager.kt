package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger

class BillingManager(
    private val activity: Activity,
    billingClientFactory: BillingClientFactory,
) {
    private val billingClient: BillingClient =
        billingClientFactory.create { _, purchases ->
            onPurchasesUpdated(purchases)
        }
    private var pendingCallback: ((Purchase?) -> Unit)? = null

    suspend fun consumePurchase(purchase: Purchase): Unit =
        suspendCancellableCoroutine { continuation ->
            val consumeParams =
                j2.e_2
                    .b()
                    .b(purchase.e())
                    .a()

            billingClient.b(consumeParams) { _, _ ->
                continuation.resume(Unit)
            }
        }

    private suspend fun connectIfNeeded() {
        if (!billingClient.c()) {
            startConnection()
        }
    }

    private fun buildFlowParams(
        productDetails: ProductDetails,
        offerToken: String?,
    ): BillingFlowParams =
        BillingFlowParams
            .a()
            .b(listOf(buildProductParams(productDetails, offerToken)))
            .a()

    private fun buildProductParams(
        productDetails: ProductDetails,
        offerToken: String?,
    ): BillingFlowParams.ProductDetailsParams =
        if (offerToken == null) {
            BillingFlowParams.ProductDetailsParams
                .a()
                .c(productDetails)
                .a()
        } else {
            BillingFlowParams.ProductDetailsParams
                .a()
                .c(productDetails)
                .b(offerToken)
                .a()
        }

    // Returns the list that the billing client's callback fills with the found purchases.
    private fun queryPurchases(type: String): List<Purchase> =
        mutableListOf<Purchase>().apply {
            val params =
                j2.j_2
                    .a()
                    .b(type)
                    .a()

            billingClient.g(params) { _, purchasesList ->
                addAll(purchasesList)
            }
        }

    private fun buildQueryPurchasesParams(
        productId: String,
        productType: String,
    ): QueryProductDetailsParams {
        val product =
            QueryProductDetailsParams.Product
                .a()
                .b(productId)
                .c(productType)
                .a()

        return QueryProductDetailsParams
            .a()
            .b(listOf(product))
            .a()
    }

    // Acknowledges purchased items and hands the first purchased item to a waiting purchase flow.
    private fun onPurchasesUpdated(purchases: List<Purchase>?) {
        val purchased = purchases?.filter { it.d() == Purchase.PurchaseState.PURCHASED }
        purchased?.forEach { purchase ->
            val acknowledgeParams =
                j2.a_2
                    .b()
                    .b(purchase.e())
                    .a()

            billingClient.a(acknowledgeParams) { billingResult ->
                logConsumeResult(billingResult)
            }
        }
        pendingCallback?.invoke(purchased?.firstOrNull())
        pendingCallback = null
    }

    private fun logConsumeResult(billingResult: BillingResult) {
        if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
            Logger.e(BillingResponseError(code = billingResult.b()))
        }
    }

    suspend fun purchaseProduct(productId: String): Purchase? {
        connectIfNeeded()
        val productDetails =
            queryProductDetails(productId, BillingClient.ProductType.INAPP) ?: return null
        return launchBillingFlow(productDetails)
    }

    private suspend fun queryProductDetails(
        productId: String,
        productType: String,
    ): ProductDetails? =
        suspendCancellableCoroutine { continuation ->
            billingClient.f(
                buildQueryPurchasesParams(productId, productType),
            ) { _, productDetails ->
                continuation.resume(
                    productDetails.firstOrNull(),
                )
            }
        }

    private suspend fun startConnection(): Unit =
        suspendCancellableCoroutine { continuation ->
            billingClient.h(
                object : j2.d_2 {
                    override fun a(result: BillingResult) {
                        if (!continuation.isActive) {
                            return
                        }
                        if (result.b() == BillingClient.BillingResponseCode.OK) {
                            Logger.d("Setup finished")
                        } else {
                            Logger.e(BillingSetupError(code = result.b()))
                        }
                        continuation.resume(Unit)
                    }

                    override fun b() {
                        Logger.d("onBillingServiceDisconnected")
                    }
                },
            )
        }

    private suspend fun launchBillingFlow(productDetails: ProductDetails): Purchase? =
        suspendCancellableCoroutine { continuation ->
            pendingCallback = { purchase -> continuation.resume(purchase) }
            billingClient.d(
                activity,
                buildFlowParams(productDetails, offerToken = null),
            )
        }

    suspend fun querySubscriptions(): Purchase? {
        connectIfNeeded()
        return if (!billingClient.c()) {
            null
        } else {
            queryPurchases(BillingClient.ProductType.SUBS).firstOrNull()
        }
    }

    suspend fun queryInAppPurchases(): List<Purchase> {
        connectIfNeeded()
        return queryPurchases(BillingClient.ProductType.INAPP)
    }
}
