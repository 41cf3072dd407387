package app.billing

/** The store answered a billing call with [code]. */
class BillingResponseError(val code: Int) : Exception("Billing response $code")

/** The connection to the store failed with [code]. */
class BillingSetupError(val code: Int) : Exception("Billing setup $code")
