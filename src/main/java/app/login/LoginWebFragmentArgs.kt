/*
 * Rebuilds the login web screen's navigation arguments from a Bundle. fromBundle requires url,
 * providerName and providerId, throwing IllegalArgumentException when any is absent or a string is
 * null, so bad arguments fail fast.
 */
package app.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginWebFragmentArgs(
    val url: String,
    val providerName: String,
    val providerId: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginWebFragmentArgs{
            // Sets the class loader before any value is read so the bundle's contents resolve with
            // this app's classes.
            bundle.setClassLoader(LoginWebFragmentArgs::class.java.classLoader)
            val __url : String
            if (bundle.containsKey("url")) {
                // The key is checked first so that an absent argument and a present but null
                // string produce different messages.
                __url = bundle.getString("url") ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __providerName : String
            if (bundle.containsKey("providerName")) {
                __providerName = bundle.getString("providerName") ?: throw IllegalArgumentException("Argument \"providerName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"providerName\" is missing and does not have an android:defaultValue")
            }
            val __providerId : Int
            if (bundle.containsKey("providerId")) {
                // getInt cannot return null, so only the key's presence is checked and the stored
                // int is used as is.
                __providerId  = bundle.getInt("providerId")
            } else {
                throw IllegalArgumentException("Required argument \"providerId\" is missing and does not have an android:defaultValue")
            }
            return LoginWebFragmentArgs(__url, __providerName, __providerId)
        }
    }
}
