package app.setup

/**
 * Set-up that runs before the notification channels are created; nothing needs preparing yet.
 */
object AppSetup {
    fun prepare() {}
}
