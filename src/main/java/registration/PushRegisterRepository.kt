package registration

import outcome.Result

/** The push registration of this device. */
interface PushRegisterRepository {
    /** The push token, or null when none is available. */
    suspend fun getToken(): String?

    suspend fun isDeviceRegistered(): Boolean

    suspend fun registerToken(token: String): Result<Unit>
}
