/*
 * Checks the flow that connects a provider login to the app's account. connectKpn opens the
 * connect screen and taps its primary button. It submits the web login page through AccountSteps
 * and loads the returned callback back into the WebView so the app handles it. A logged-in user
 * ends on the main screen with a non-demo account. A user without an account is sent to register
 * first, and after registering lands on the main screen logged in and not a demo.
 */
package nl.pelvelor.sport1.ui.connect

import android.webkit.WebView
import android.widget.CheckBox
import app.navigation.NavigationEvent
import app.resources.R
import nl.pelvelor.sport1.ui.login.AccountSteps
import nl.pelvelor.sport1.ui.login.LoginWebFragment
import nl.pelvelor.sport1.ui.login.RegisterFragment
import nl.pelvelor.sport1.ui.login.shows
import nl.pelvelor.sport1.ui.login.tap
import nl.pelvelor.sport1.ui.login.type
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class ConnectKpnFragmentTest {

    /** From the Connect KPN screen through the kpn login page to its zst://connect callback. */
    private fun AccountSteps.connectKpn() {
        go(NavigationEvent.NavigateConnectKpn)
        val view = screen<ConnectKpnFragment>()
        assertTrue(driver.idleUntil { view.shows(R.id.primaryButton) })
        view.tap(R.id.primaryButton)
        val webView = screen<LoginWebFragment>().findViewById<WebView>(R.id.webView)
        val callback = submitWebLogin(webView.url!!, "kpn-user", "kpn12345")
        // The callback is passed as the assertion message, so a wrong callback shows up in the
        // failure.
        assertTrue(callback, callback.startsWith("zst://connect/"))
        // Feeding the callback to the WebView lets the app's handling of that scheme continue the
        // flow.
        assertTrue(openInWebView(webView, callback))
    }

    @Test
    fun connectingKpnGivesTheOwnAccountTheSubscriptionAndCloses() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.logIn("test@example.com")

        steps.connectKpn()
        steps.screen<MainFragment>()
        assertFalse(steps.account().isDemo)
    }

    @Test
    fun connectingWithoutAnOwnAccountRegistersFirstAndThenConnects() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.connectKpn()

        val register = steps.screen<RegisterFragment>()
        register.type(R.id.emailInput, "kpn@example.com")
        register.type(R.id.passwordInput, "Secret1234")
        register.type(R.id.confirmPasswordInput, "Secret1234")
        // The newsletter box is ticked before registering, because the register form otherwise
        // stops at its consent dialog.
        register.findViewById<CheckBox>(R.id.newsletterCheckBox).isChecked = true
        register.tap(R.id.registerButton)

        steps.screen<MainFragment>()
        assertTrue(steps.account().isLoggedIn)
        assertFalse(steps.account().isDemo)
    }
}
