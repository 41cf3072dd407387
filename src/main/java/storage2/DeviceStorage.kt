/*
 * Keeps the device's unique id, a registration flag and the access and refresh token pair in a
 * private SharedPreferences file that UserPreferences also opens, so key names must not clash
 * between the two classes. Reads query prefs directly; each write passes a small editor function
 * to editPreferences, which runs it on one editor and commits with apply.
 */
package storage2

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.domain.authentication.model.NoAuth
import android.content.Context
import android.content.SharedPreferences
import app.device.DeviceIdentityStore
import java.util.UUID

class DeviceStorage(context: Context): DeviceIdentityStore {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("ZiggoSportTotaalStorage", Context.MODE_PRIVATE)

    private fun editPreferences(edit: (SharedPreferences.Editor) -> Unit) {
        prefs.edit().apply { edit(this) }.apply()
    }

    override fun getOrCreateUniqueId(): String {
        val id = prefs.getString("UNIQUE_ID", null)
        // An empty stored string counts as missing, so it is replaced by a fresh random UUID,
        // which is saved and then returned.
        if (id.isNullOrEmpty()) {
            val newId = UUID.randomUUID().toString()
            editPreferences(SetUniqueIdEdit(newId))
            return newId
        }
        return id
    }

    private class SetUniqueIdEdit(private val value: String): (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString("UNIQUE_ID", value)
        }
    }

    fun getAuthData(): AuthData {
        val authToken = prefs.getString("authToken", null)
        val refreshToken = prefs.getString("refreshToken", null)
        // Both tokens must be present; if only one of them is stored, the result is NoAuth.
        return if (authToken != null && refreshToken != null) {
            AuthToken(authToken, refreshToken)
        } else {
            NoAuth
        }
    }

    fun isRegistered() = prefs.getBoolean("REGISTERED_DEVICE", false)

    fun markRegistered() = editPreferences(MarkRegisteredDeviceEdit)

    private object MarkRegisteredDeviceEdit : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("REGISTERED_DEVICE", true)
        }
    }

    fun storeAuthData(authData: AuthData) = editPreferences(SetAuthDataEdit(authData))

    private class SetAuthDataEdit(private val authData: AuthData): (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            // For anything that is not an AuthToken both values are null, and putString with null
            // removes the key, so storing NoAuth clears the pair and getAuthData then returns
            // NoAuth.
            editor.putString("authToken", (authData as? AuthToken)?.accessToken)
            editor.putString("refreshToken", (authData as? AuthToken)?.refreshToken)
        }
    }

    companion object
}
