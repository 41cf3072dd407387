/*
 * Drives the login screens end to end through AccountSteps. Each test opens the provider list,
 * picks a provider by name and lands on either the standard form or the web login screen. Form
 * logins type the email and password and tap the button. Web logins post the credentials straight
 * to the backend's page and hand the returned redirect URL to the web view's client. Success is
 * checked by the return to the provider list and by the account view model reporting a logged-in
 * account.
 */
package nl.pelvelor.sport1.ui.login

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.R
import nl.pelvelor.sport1.ui.login.provider.ProviderFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Navigates to the provider list, taps the row whose Epoxy model text contains the provider's
     * name, then waits for a screen of type F; if the provider leads to the other kind of login
     * screen, the wait in screen fails the test.
     */
    private inline fun <reified F : Fragment> AccountSteps.open(provider: String): View {
        go(NavigationEvent.NavigateFragment(Screen.Provider))
        tapProvider(screen<ProviderFragment>().findViewById(R.id.itemList), provider)
        return screen<F>()
    }

    /**
     * Types both fields and then taps login; type falls back to the inner inputEditText when the
     * email field is a wrapper view rather than an EditText.
     */
    private fun View.submit(username: String, password: String) {
        type(R.id.emailInput, username)
        type(R.id.passwordInput, password)
        tap(R.id.loginButton)
    }

    @Test
    fun ownAccountShowsAWrongPasswordAndLogsInWithTheRightOne() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        val view = steps.open<LoginStandardFragment>("Own account")
        view.submit("test@example.com", "wrong")
        // A wrong password keeps the user on the form and shows the label view, and the account
        // must still be logged out.
        assertTrue(driver.idleUntil { view.shows(R.id.label) })
        assertFalse(steps.account().isLoggedIn)

        view.submit("test@example.com", "Welcome123")
        // A successful login goes back to the provider list and shows the just-logged-in toast.
        steps.screen<ProviderFragment>()
        assertEquals(steps.activity.getString(R.string.just_logged_in), ShadowToast.getTextOfLatestToast())
        assertTrue(steps.account().isLoggedIn)
    }

    @Test
    fun aProviderFormShowsItsFieldsAndLogsInAtItsOwnAddress() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        val view = steps.open<LoginStandardFragment>("FormTV")
        // This provider's form shows its container with its own hint on the input and hides the
        // sign-up text.
        assertTrue(driver.idleUntil { view.shows(R.id.formContainer) })
        assertEquals("Customer number", view.findViewById<EditText>(R.id.inputEditText).hint)
        assertFalse(view.shows(R.id.signUpText))

        view.submit("formtv-user", "formtv123")
        steps.screen<ProviderFragment>()
        assertTrue(steps.account().isLoggedIn)
    }

    @Test
    fun webLoginFinishesWithTheTokensOfTheCallbackUrl() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        val webView = steps.open<LoginWebFragment>("WebTV").findViewById<WebView>(R.id.webView)
        // webView.url is the page the fragment loaded; submitWebLogin posts to it without
        // following redirects, so the Location header comes back, here a loginfinished callback.
        val callback = steps.submitWebLogin(webView.url!!, "webtv-user", "webtv123")
        assertTrue(callback.startsWith("zst://loginfinished/"))

        // true means the web view's client took the callback URL itself instead of letting the
        // WebView load it.
        assertTrue(steps.openInWebView(webView, callback))
        steps.screen<ProviderFragment>()
        // WebTV grants the subscription
        assertTrue(steps.account().run { isLoggedIn && !isDemo })
    }

    @Test
    fun webLoginFailuresToastAndItsOwnPagesStayInTheWebViewAndForgotPasswordOpens() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        val webView = steps.open<LoginWebFragment>("WebTV").findViewById<WebView>(R.id.webView)
        // The login page's own URL is not overridden, so it keeps loading inside the web view.
        assertFalse(steps.openInWebView(webView, webView.url!!))

        val callback = steps.submitWebLogin(webView.url!!, "webtv-user", "wrong")
        // A wrong password redirects to loginfailed, which the client also takes, showing the
        // general error toast and staying on the web login screen.
        assertTrue(callback.startsWith("zst://loginfailed/"))
        assertTrue(steps.openInWebView(webView, callback))
        assertEquals(steps.activity.getString(R.string.generalError), ShadowToast.getTextOfLatestToast())
        assertTrue(AppDriver.currentScreen(steps.activity) is LoginWebFragment)

        // The forgot-password URL is taken by the client and opens ForgotPasswordFragment.
        assertTrue(steps.openInWebView(webView, "zst://forgot-password"))
        assertTrue(steps.screen<ForgotPasswordFragment>().isShown)
    }
}
