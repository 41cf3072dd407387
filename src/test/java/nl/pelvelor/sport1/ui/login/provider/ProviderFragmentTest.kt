/*
 * Checks the provider list and its first step into a web login. After navigating to the provider
 * screen the list must hold six children, four of them provider rows, with the standard and TV
 * group titles as the only visible texts, in that order. Tapping the WebTV row opens the web login
 * screen, whose web view must have loaded the backend's weblogin page for id 4.
 */
package nl.pelvelor.sport1.ui.login.provider

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.R
import nl.pelvelor.sport1.ui.login.AccountSteps
import nl.pelvelor.sport1.ui.login.LoginWebFragment
import nl.pelvelor.sport1.ui.login.epoxy.ProviderItemView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class ProviderFragmentTest {

    @Test
    fun providersAreShownUnderTheirGroupsAndAWebProviderOpensItsLoginPage() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.go(NavigationEvent.NavigateFragment(Screen.Provider))
        val list = steps.screen<ProviderFragment>().findViewById<RecyclerView>(R.id.itemList)

        // Six children, of which four are ProviderItemView, leaves two other rows; the visible
        // texts are expected to be just the two group titles.
        assertTrue(driver.idleUntil { list.childCount == 6 })
        assertEquals(4, (0 until list.childCount).count { list.getChildAt(it) is ProviderItemView })
        assertEquals(listOf(R.string.provider_group_standard, R.string.provider_group_tv).map { steps.activity.getString(it) },
            AppDriver.visibleTexts(list))

        steps.tapProvider(list, "WebTV")
        val webView = steps.screen<LoginWebFragment>().findViewById<WebView>(R.id.webView)
        // The loaded URL is built from the backend's base URL, so the test depends on the
        // provider's login address pointing at it.
        assertEquals(driver.backend.baseUrl() + "/weblogin/4", shadowOf(webView).lastLoadedUrl)
    }
}
