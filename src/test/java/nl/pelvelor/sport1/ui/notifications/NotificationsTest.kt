/*
 * Tests the push notification settings against the backend. The helpers send requests as this
 * device by setting X-APP-TOKEN to the device's unique id, read back its push settings as JSON and
 * collect the active category ids. openNotifications launches to the main screen, requires the
 * device to be registered, navigates to Notifications and waits for the Tennis collection to
 * render. One test picks a push time in a dialog; the other walks parent and child switches on
 * category pages and, after each tap, checks that the backend's active ids match and that the
 * switches show them.
 */
package nl.pelvelor.sport1.ui.notifications

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.R
import nl.pelvelor.sport1.ui.notifications.category.CategoryFragment
import nl.pelvelor.sport1.ui.notifications.category.epoxy.CategoryInfoView
import nl.pelvelor.sport1.ui.notifications.category.epoxy.SwitchItemView
import nl.pelvelor.sport1.ui.notifications.category.epoxy.ToggleItemView
import nl.pelvelor.sport1.ui.notifications.settings.epoxy.PushCollectionView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import storage2.DeviceStorage
import testing.AppDriver
import testing.launchToMain
import testing.viewWithText
import testing.viewsOf
import java.net.HttpURLConnection
import java.net.URL

/** A request to the stand-in's API [path] as this device. */
private fun AppDriver.asThisDevice(context: Context, path: String): HttpURLConnection =
    (URL(backend.baseUrl() + "/api.tvapp.example/api/v4/" + path).openConnection() as HttpURLConnection)
        .apply { setRequestProperty("X-APP-TOKEN", DeviceStorage(context).getOrCreateUniqueId()) }

/** This device's push settings as the stand-in holds them. */
fun AppDriver.pushSettingsOf(activity: FragmentActivity): JSONObject =
    JSONObject(asThisDevice(activity, "push/settings").inputStream.bufferedReader().readText())

/**
 * Collects the categoryId of each object in activeCategories; duplicates collapse into the set,
 * and getJSONArray throws if the array is missing.
 */
fun JSONObject.activeIds(): Set<Int> = getJSONArray("activeCategories").let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("categoryId") }.toSet() }

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private fun AppDriver.openNotifications(): Pair<FragmentActivity, NotificationsFragment> {
        // the harness hands the app Firebase's first token, which the app registers
        val (activity, _) = launchToMain()
        // check throws IllegalStateException, so a failed setup step shows up as a setup fault
        // rather than as a failed assertion.
        check(DeviceStorage(activity).isRegistered())
        ViewModelProvider(activity)[NavigationViewModel::class.java].navigate(NavigationEvent.NavigateFragment(Screen.Notifications))
        check(idleUntil { AppDriver.currentScreen(activity) is NotificationsFragment })
        val screen = AppDriver.currentScreen(activity) as NotificationsFragment
        // A rendered Tennis row is taken as the sign that the collection list has loaded.
        check(idleUntil { viewWithText<PushCollectionView>(screen.requireView(), "Tennis") != null })
        return activity to screen
    }

    @Test
    fun theSettingsShowThisDevicesChoicesAndAChosenTimeReachesTheServer() = AppDriver().use { driver ->
        val (activity, screen) = driver.openNotifications()
        val texts = AppDriver.visibleTexts(screen.requireView())
        assertTrue(texts.containsAll(listOf("Football", "Tennis", "Motorsport", "National team", "All channels", "15 minutes before")))

        // secondSection opens the push time dialog; the fixed 500 ms idle gives the dialog time to
        // show before getLatestDialog is read.
        screen.requireView().findViewById<View>(R.id.secondSection).performClick()
        driver.idleUntil(500) { false }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicking position 3 must mark the entry at index 3 of pushTimePreferences active on the
        // backend and change the summary to 1 hour before.
        dialog.listView.performItemClick(null, 3, 3)
        assertTrue(driver.idleUntil { driver.pushSettingsOf(activity).getJSONArray("pushTimePreferences").getJSONObject(3).getBoolean("active") })
        assertTrue("1 hour before" in AppDriver.visibleTexts(screen.requireView()))
    }

    @Test
    fun everySwitchSubscribesWhenTurnedOnAndUnsubscribesWhenTurnedOffTapAfterTap() = AppDriver().use { driver ->
        // FC North (11) is on at load, so Premier Cup's parent switch (11, 12) is off; Formula
        // races (41, 42) is on as a whole, so its parent switch is on
        for (id in listOf(11, 4)) driver.asThisDevice(RuntimeEnvironment.getApplication(), "push/category/$id/subscribe").run {
            requestMethod = "POST"
            // A non-200 response stops the test before any screen is opened.
            check(responseCode == 200)
        }
        val (activity, screen) = driver.openNotifications()
        // page, parent and back are lambdas, so every call looks up the current screen again; the
        // fragment and its views are replaced on each navigation.
        val page = { AppDriver.currentScreen(activity)!!.requireView() }
        val parent = { viewsOf<SwitchItemView>(page()).single() }
        val back = { page().findViewById<View>(R.id.iconImage).performClick() }
        fun open(list: String) {
            assertTrue(driver.idleUntil { viewWithText<CategoryInfoView>(page(), list) != null })
            // The divider view is the tappable area of a category row.
            viewWithText<CategoryInfoView>(page(), list)!!.findViewById<View>(R.id.divider).performClick()
            assertTrue(driver.idleUntil { viewsOf<SwitchItemView>(page()).isNotEmpty() })
        }
        // Each step taps a row, or with null leaves the page and opens it again; then the stand-in
        // must hold the expected ids, and the screen must show what the stand-in holds.
        fun walk(list: String, child: String, children: Set<Int>, steps: List<Pair<(() -> View)?, Set<Int>>>) {
            for ((row, expected) in steps) {
                if (row == null) {
                    back()
                    open(list)
                } else row().findViewById<View>(R.id.divider).performClick()
                // First waits for the backend to hold the expected ids, then idles 300 ms more so
                // the screen can redraw from that state before the switches are read.
                assertTrue(driver.idleUntil { driver.pushSettingsOf(activity).activeIds() == expected })
                driver.idleUntil(300) { false }
                // The parent switch must be on exactly when every child id is active: with
                // children 11 and 12, base + 11 + 12 gives on, while base + 11 gives off.
                val all = expected.containsAll(children)
                assertEquals(all, parent().findViewById<CompoundButton>(R.id.toggle).isChecked)
                val childSwitch = viewWithText<ToggleItemView>(page(), child)!!.findViewById<CompoundButton>(R.id.rowSwitch)
                // children.first() is the child whose row is checked (11 for FC North, 41 for
                // Qualifying), which relies on the set keeping insertion order.
                assertEquals(children.first() in expected, childSwitch.isChecked)
                // locked on while the parent is on
                assertEquals(!all, childSwitch.isEnabled)
            }
        }
        // tap(label) returns a row lookup, not a click, so walk finds the row again at each step
        // after the list redraws.
        val tap = { label: String -> { viewWithText<ToggleItemView>(page(), label)!! } }

        viewWithText<PushCollectionView>(screen.requireView(), "Football")!!.performClick()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is CategoryFragment })
        open("Premier Cup")
        // The ids that stay active while Premier Cup is edited; the first FC North tap turns 11
        // off, which leaves exactly these.
        val base = setOf(2, 41, 42)
        // Off, on, off through the child, then parent on, off and on, then reopening the page must
        // keep both children active.
        walk("Premier Cup", "FC North", setOf(11, 12), listOf(tap("FC North") to base, tap("FC North") to base + 11,
            tap("FC North") to base, parent to base + 11 + 12, parent to base, parent to base + 11 + 12, null to base + 11 + 12))

        // back to the collection page, then out of Football and into Motorsport
        back()
        driver.idleUntil(300) { false }
        back()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is NotificationsFragment })
        viewWithText<PushCollectionView>(AppDriver.currentScreen(activity)!!.requireView(), "Motorsport")!!.performClick()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is CategoryFragment })
        open("Formula races")
        // What the Football walk left active; no step on Formula races touches these ids.
        val football = setOf(2, 11, 12)
        // Formula races starts fully on, so the first parent tap removes both 41 and 42, and
        // reopening the page with nothing active must not bring them back.
        walk("Formula races", "Qualifying", setOf(41, 42), listOf(parent to football, tap("Qualifying") to football + 41,
            tap("Qualifying") to football, parent to football + 41 + 42, parent to football, null to football,
            parent to football + 41 + 42))
    }
}
