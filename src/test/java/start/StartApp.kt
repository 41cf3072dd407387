/*
 * Starts the app the way a launcher would and prints the activity class and the backend's base
 * URL. It waits up to 15 s for the main screen or a dialog, then 2 s more. It then prints the
 * current screen and the tab it shows, the texts of any showing dialog, the bottom tabs with the
 * selected one in brackets, and every visible text. It asserts nothing, so it fails only when
 * something throws.
 */
package start

import androidx.fragment.app.FragmentActivity
import app.resources.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppDriver

/**
 * The README's start command (`mvn test -Dtest=StartApp`): starts the app from its launcher against
 * the backend stand-in and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() = AppDriver().use { driver ->
        val activity = driver.launch().get() as FragmentActivity
        println("== started ${activity.javaClass.name}, backend stand-in at ${driver.backend.baseUrl()}")
        driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment || ShadowDialog.getLatestDialog()?.isShowing == true }
        // Always waits the full 2 s, since its condition never holds, so loads that finish late
        // still show up.
        driver.idleUntil(2_000) { false }
        val screen = AppDriver.currentScreen(activity)
        val tab = (screen as? MainFragment)?.childFragmentManager?.primaryNavigationFragment
            ?.childFragmentManager?.primaryNavigationFragment
        println("== current screen: ${screen?.javaClass?.simpleName}" + (tab?.let { ", tab: ${it.javaClass.simpleName}" } ?: ""))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("dialog: " + AppDriver.visibleTexts(dialog.window!!.decorView).joinToString(" | "))
        }
        val root = activity.window.decorView
        root.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.let { nav ->
            val tabs = (0 until nav.menu.size()).map { nav.menu.getItem(it) }
            println("tabs: " + tabs.joinToString(" | ") { (if (it.itemId == nav.selectedItemId) "[${it.title}]" else "${it.title}") })
        }
        println("texts: " + AppDriver.visibleTexts(root).joinToString(" | "))
    }
}
