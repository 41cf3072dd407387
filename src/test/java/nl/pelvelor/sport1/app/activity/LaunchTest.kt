/*
 * Launches the app through AppDriver and checks what its first screens show. One test follows the
 * launcher from the splash to the main fragment, its five-tab bottom navigation and the search
 * icon that only the clips tab shows. The other two set a content index field on the driver's
 * backend before launch. The update flag yields a dialog over the splash whose negative button
 * finishes the activity. A proxy message yields a dialog shown over the main screen. Each test
 * wraps its driver in use, so the driver is closed when the test ends.
 */
package nl.pelvelor.sport1.app.activity

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.resources.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.pelvelor.sport1.ui.clips.ClipsFragment
import nl.pelvelor.sport1.ui.main.MainFragment
import nl.pelvelor.sport1.ui.splash.SplashFragment
import nl.pelvelor.sport1.ui.watch.WatchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppDriver
import testing.openTab
import testing.tabScreen

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherGoesFromTheSplashToTheMainScreenWithItsFiveTabs() = AppDriver().use { driver ->
        val activity = driver.launch().get() as FragmentActivity
        // The launched activity must be the injecting subclass, not just any FragmentActivity.
        assertTrue(activity is InjectActivity)

        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment })
        val main = AppDriver.currentScreen(activity) as MainFragment
        val nav = main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Five items with the watch tab selected at start, and the settings title on index 4, the
        // last slot.
        assertEquals(5, nav.menu.size())
        assertEquals(R.id.watchTab, nav.selectedItemId)
        assertEquals(activity.getString(R.string.tab_settings), nav.menu.getItem(4).title)
        // The tab's own screen is attached after the main fragment, so it gets its own wait.
        assertTrue(driver.idleUntil { main.tabScreen() is WatchFragment })

        // the top bar's search shows on the clips tab only
        val search = main.requireView().findViewById<View>(R.id.firstImage)
        assertFalse(search.isShown)
        driver.openTab<ClipsFragment>(main, R.id.searchTab)
        assertTrue(search.isShown)
        driver.openTab<WatchFragment>(main, R.id.watchTab)
        assertFalse(search.isShown)
    }

    @Test
    fun aContentIndexThatRequiresAnUpdateShowsItsDialogAndClosesTheApp() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("updateRequired", true)
        val activity = driver.launch().get() as FragmentActivity

        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppDriver.visibleTexts(dialog.window!!.decorView)
            .contains(activity.getString(R.string.update_required)))
        // The dialog appears while the splash is still the current screen, so the app did not move
        // on to the main screen.
        assertTrue(AppDriver.currentScreen(activity) is SplashFragment)

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // idleUntil polls until the activity reports that it is finishing after the negative
        // button.
        assertTrue(driver.idleUntil { activity.isFinishing })
    }

    @Test
    fun aProxyBlockedNoticeShowsOverTheMainScreen() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("proxyIsBlockedMessage", "Switch off your proxy")
        val activity = driver.launch().get() as FragmentActivity

        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(AppDriver.currentScreen(activity) is MainFragment)
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("Switch off your proxy"))
    }
}
