/*
 * Navigates to the IxneRex screen through the activity's NavigationViewModel. It checks that the
 * screen's single WebView loads the embed page for the given id, with JavaScript enabled and the
 * activity in sensor landscape. Going back must return to the main screen with portrait requested
 * again.
 */
package nl.pelvelor.sport1.ui.ixnerex

import android.content.pm.ActivityInfo
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppDriver
import testing.launchToMain
import testing.viewsOf

@RunWith(RobolectricTestRunner::class)
class IxneRexTest {

    @Test
    fun aUefaStreamOpensItsEmbedInLandscapeAndLeavingRestoresPortrait() = AppDriver().use { driver ->
        val (activity, _) = driver.launchToMain()
        // The view model is taken from the activity's ViewModelProvider, so this navigate call
        // reaches the activity's navigation.
        ViewModelProvider(activity)[NavigationViewModel::class.java]
            .navigate(NavigationEvent.NavigateFragment(Screen.IxneRex("2040001")))

        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is IxneRexFragment })
        val web = viewsOf<WebView>(AppDriver.currentScreen(activity)!!.requireView()).single()
        // The id passed in Screen.IxneRex ends the loaded embed URL.
        assertEquals("https://ebu-emp.ebu.ch/embed/2040001", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment })
        // Leaving the screen requests portrait again, not the orientation it had before.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }
}
