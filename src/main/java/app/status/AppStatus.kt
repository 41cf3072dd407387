package app.status

/**
 * Represents all possible application statuses.
 *
 * ### Status hierarchy
 * - [Ok] — no blocking state is active.
 * - [Maintenance] — the backend is in maintenance mode.
 * - [UpdateRequired] — the app must be updated before it can proceed.
 * - [UpdateAvailable] — a newer version exists.
 * - [Failure] — the status check failed.
 */
sealed class AppStatus {

    /** Everything is fine. */
    object Ok : AppStatus()

    /**
     * An update is required.
     * @property appUpdateMessage Human-readable message from the server.
     */
    data class UpdateRequired(val appUpdateMessage: String) : AppStatus()

    /**
     * A newer version is available.
     * @property appUpdateMessage Human-readable message from the server.
     */
    data class UpdateAvailable(val appUpdateMessage: String) : AppStatus()

    /**
     * The backend is in maintenance mode.
     * @property maintenanceMessage Human-readable message from the server.
     */
    data class Maintenance(val maintenanceMessage: String) : AppStatus()

    /**
     * The status check failed.
     *
     * @property error A description of the error.
     * @property close Whether the user may close the check. Defaults to `true`.
     */
    data class Failure(
        val error: String,
        val close: Boolean = true,
    ) : AppStatus()

}
