package app.config

/**
 * The build's version and environment, as the account screen shows them.
 */
class AppConfig(
    private val versionName: String,
    private val buildNumber: Int,
    private val environment: String,
) {
    fun versionName(): String = versionName

    fun buildNumber(): Int = buildNumber

    fun environment(): String = environment
}
