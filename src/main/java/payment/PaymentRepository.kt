/*
 * Registers store purchases with the backend. Subscriptions are registered directly. Single-match
 * purchases are registered against a match id and consumed once accepted. If a match registration
 * fails, the id is stored so handleWithStoredId can retry with the still-unconsumed purchase.
 */
package payment

import app.billing.BillingManager
import app.payment.PurchaseRegistrar
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import com.android.billingclient.api.Purchase
import outcome.Result
import outcome.onFailure
import outcome.onSuccess
import storage.StorageHandler

class PaymentRepository(
    private val billingService: BillingManager,
    private val paymentApiService: PurchaseRegistrar,
    private val paymentStorageService: StorageHandler,
) : PaymentHandler {

    override fun hasStoredPayment(): Boolean {
        return paymentStorageService.getStoredValue() != null
    }

    /**
     * Fails with NoPurchaseFound when no subscription is returned; otherwise the subscription is
     * registered without any match id.
     */
    override suspend fun processPurchase(authData: AuthData): Result<*> {
        val purchase = billingService.querySubscriptions()
            ?: return Result.failure(NoPurchaseFound())

        return verifyWithApi(authData, purchase)
    }

    override suspend fun matchAndHandle(authData: AuthData, matchId: Int): Result<*> {
        // Reuses a pending in-app purchase before launching a new single_match purchase; if
        // neither yields one, returns success without registering anything.
        val purchase = billingService.queryInAppPurchases().firstOrNull()
            ?: billingService.purchaseProduct("single_match")
            ?: return Result.success(Unit)
        // Storing the id only on failure lets handleWithStoredId retry later.
        return handlePurchase(authData, purchase, matchId)
            .onFailure { paymentStorageService.storeValue(matchId) }
    }

    override suspend fun handleWithStoredId(authData: AuthData): Result<*> {
        val purchase = billingService.queryInAppPurchases().firstOrNull()
            ?: return Result.failure(NoPurchaseFound())

        val storedId = paymentStorageService.getStoredValue()
            ?: return Result.failure(NoStoredId())

        // Storage is cleared only after success, so a failed retry keeps the id for another
        // attempt.
        return handlePurchase(authData, purchase, storedId)
            .onSuccess { paymentStorageService.clearStorage() }
    }

    private suspend fun verifyWithApi(authData: AuthData, purchase: Purchase) =
        paymentApiService.registerPurchase(authData, purchase)

    private suspend fun handlePurchase(
        authData: AuthData,
        purchase: Purchase,
        matchId: Int,
    ) = paymentApiService.registerPurchaseForVideo(authData, purchase, matchId)
        .also {
            // Consume the purchase once the backend has accepted it
            if (it is Result.Success) billingService.consumePurchase(purchase)
        }

}
