/*
 * Plain data holder; all five fields are nullable and need null checks.
 */
package nl.pelvelor.sport1.data.payments.net.model

data class PurchaseRegisteredEntity(
    val url: String?,
    val transactionId: Int?,
    val hasSubscription: Boolean?,
    val subscriptionValidity: String?,
    val notificationId: Int?
)
