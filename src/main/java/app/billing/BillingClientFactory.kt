/*
 * Builds a Play Billing client that forwards every purchase update to a callback from the caller,
 * with pending one-time purchases enabled.
 */
package app.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase

/** Builds the Play Billing client; [create]'s listener receives the purchase updates. */
class BillingClientFactory(private val context: Context) {

    /**
     * Each call returns a new client that is not yet connected. The purchase list passed to the
     * listener may be null.
     */
    fun create(listener: (BillingResult, List<Purchase>?) -> Unit): BillingClient =
        BillingClient.newBuilder(context)
            .setListener { result, purchases -> listener(result, purchases) }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
}
