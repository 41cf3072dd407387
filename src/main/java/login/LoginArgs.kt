/*
 * Rebuilds the login screen's arguments from a navigation Bundle and throws
 * IllegalArgumentException when one is missing.
 */
package login

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The standard-login destination's arguments, under the keys ProviderFragmentDirections writes.
 */
data class LoginArgs(
    val providerId: Int,
    val providerName: String,
    val isStandard: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginArgs {
            // The class loader is set before any value is read.
            bundle.setClassLoader(LoginArgs::class.java.classLoader)
            // providerId and isStandard are primitives, so presence is checked by key; getInt and
            // getBoolean would otherwise give 0 and false silently.
            if (!bundle.containsKey("providerId")) {
                throw IllegalArgumentException("Required argument \"providerId\" is missing and does not have an android:defaultValue")
            }
            // A missing key and a stored null both read as null, and both throw.
            val providerName = bundle.getString("providerName")
                ?: throw IllegalArgumentException("Required argument \"providerName\" is missing or null")
            if (!bundle.containsKey("isStandard")) {
                throw IllegalArgumentException("Required argument \"isStandard\" is missing and does not have an android:defaultValue")
            }
            return LoginArgs(bundle.getInt("providerId"), providerName, bundle.getBoolean("isStandard"))
        }
    }
}
