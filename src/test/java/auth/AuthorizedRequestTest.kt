/*
 * Drives the whole app under Robolectric to check how an authorized request reacts when the
 * backend stops accepting tokens. loggedIn launches to the main screen, logs in through the login
 * view model and waits until the stored tokens stop changing. load observes a content index view
 * model's state and returns a value as soon as one arrives. Each test expires tokens on the
 * driver's backend between these two calls, so the load meets the rejection. It then checks either
 * the rotated tokens or the cleared auth in DeviceStorage.
 */
package auth

import androidx.fragment.app.FragmentActivity
import app.catalog.ContentIndexViewModel
import app.component.SdkComponent
import app.resources.StringResources
import app.session2.SessionHolder
import app.status.AppStatus
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.domain.authentication.model.NoAuth
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage2.DeviceStorage
import testing.AppDriver

/** Token refresh on 401 and the forced logout when the refresh fails, through the real graph. */
@RunWith(RobolectricTestRunner::class)
class AuthorizedRequestTest {

    /**
     * Returns the session's component together with a DeviceStorage on the same activity, so tests
     * read the tokens the app writes. Because idleUntil(2_000) { false } never sees its predicate
     * turn true, it idles for the whole timeout, letting the provider choice settle before the
     * credentials are sent.
     */
    private fun AppDriver.loggedIn(): Pair<SdkComponent, DeviceStorage> {
        val activity = launch().get() as FragmentActivity
        idleUntil { AppDriver.currentScreen(activity) is MainFragment }
        val component = SessionHolder.getSession()!!.component
        val storage = DeviceStorage(activity)
        component.standardLoginViewModel().apply {
            loginWithProvider(1, "Own account", true)
            idleUntil(2_000) { false }
            loginWithCredentials("test@example.com", "Welcome123")
        }
        assertTrue(idleUntil { storage.getAuthData() is AuthToken })
        // let the requests that follow a login finish, so the stored tokens are the current ones
        do {
            // Each round reads the tokens, idles a full 1.5 s and reads again. The loop ends only
            // after an idle in which the stored auth did not change.
            val tokens = storage.getAuthData()
            idleUntil(1_500) { false }
        } while (storage.getAuthData() != tokens)
        return component to storage
    }

    /**
     * The observer is added with observeForever and not removed here. The returned status is
     * whatever was set last when the wait first saw it non-null.
     */
    private fun AppDriver.load(model: ContentIndexViewModel): AppStatus {
        var status: AppStatus? = null
        model.state.observeForever { status = it }
        model.loadContentIndex()
        assertTrue(idleUntil { status != null })
        return status!!
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheRequestRetried() = AppDriver().use { driver ->
        val (component, storage) = driver.loggedIn()
        val before = storage.getAuthData() as AuthToken
        // Only the access token is expired, so the refresh token still works. The load should
        // succeed with both tokens replaced.
        assertTrue(driver.backend.expireToken(before.accessToken))

        assertEquals(AppStatus.Ok, driver.load(component.contentIndexViewModel()))
        val after = storage.getAuthData() as AuthToken
        assertNotEquals(before.accessToken, after.accessToken)
        assertNotEquals(before.refreshToken, after.refreshToken)
    }

    @Test
    fun aRejectedRefreshLogsTheUserOut() = AppDriver().use { driver ->
        val (component, storage) = driver.loggedIn()
        val tokens = storage.getAuthData() as AuthToken
        driver.backend.expireToken(tokens.accessToken)
        // With the refresh token expired as well, the refresh itself is rejected. The load ends in
        // a failure carrying the auth error text with close = false, and storage falls back to
        // NoAuth.
        driver.backend.expireToken(tokens.refreshToken)

        val status = driver.load(component.contentIndexViewModel())
        assertEquals(AppStatus.Failure(
            RuntimeEnvironment.getApplication().getString(StringResources.error_auth), close = false), status)
        assertEquals(NoAuth, storage.getAuthData())
    }
}
