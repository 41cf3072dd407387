package push.token

import api.SportApi
import api.response.ResponseMapper
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.Result
import registration.PushRegisterRepository
import storage2.DeviceStorage
import kotlin.coroutines.resume

/**
 * The device's push registration: the token comes from Firebase messaging, the registered flag
 * from [DeviceStorage].
 */
class PushTokenRepository(
    private val api: SportApi,
    private val responseMapper: ResponseMapper,
    private val deviceStorage: DeviceStorage
) : PushRegisterRepository {

    /** Null when Firebase messaging gives no token. */
    override suspend fun getToken(): String? = try {
        val task = FirebaseMessaging.getInstance().token
        suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener {
                continuation.resume(if (it.isSuccessful) it.result else null)
            }
        }
    } catch (e: IllegalStateException) {
        null
    }

    override suspend fun isDeviceRegistered(): Boolean = deviceStorage.isRegistered()

    /** The device counts as registered only after the backend accepted the token. */
    override suspend fun registerToken(token: String): Result<Unit> {
        val response = when (val result = Result.of { api.registerPushToken(token) }) {
            is Result.Failure -> return result
            is Result.Success -> result.value
        }
        return when (val result = responseMapper.map(response)) {
            is Result.Failure -> result
            is Result.Success -> {
                deviceStorage.markRegistered()
                Result.success(Unit)
            }
        }
    }
}
