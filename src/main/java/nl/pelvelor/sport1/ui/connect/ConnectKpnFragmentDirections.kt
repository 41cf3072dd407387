/*
 * Builds the navigation action from the connect screen to the web login screen. The factory wraps
 * the URL, provider name and provider id in a private data class. That class reports
 * IdResources.id_b as its action id and puts its values into a Bundle under the keys "url",
 * "providerName" and "providerId".
 */
package nl.pelvelor.sport1.ui.connect

import android.os.Bundle
import androidx.navigation.NavDirections
import app.resources.IdResources

abstract class ConnectKpnFragmentDirections {
    private data class ActionConnectKpnFragmentToLoginWebFragment(
        private val url: String,
        private val providerName: String,
        private val providerId: Int
    ) : NavDirections {
        override val actionId: Int = IdResources.id_b

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("url", url)
                putString("providerName", providerName)
                putInt("providerId", providerId)
            }
    }

    companion object {
        fun actionToLoginWeb(url: String, providerName: String, providerId: Int): NavDirections =
            ActionConnectKpnFragmentToLoginWebFragment(url, providerName, providerId)
    }
}
