package config

/**
 * The analytics (Conviva) account the app reports to.
 */
class AnalyticsConfig private constructor() {

    /** The customer key; empty when the build carries none. */
    fun config(): String = CUSTOMER_KEY

    companion object {
        private const val CUSTOMER_KEY = ""

        val instance = AnalyticsConfig()
    }
}
