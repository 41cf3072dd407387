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

fun JSONObject.activeIds(): Set<Int> = getJSONArray("activeCategories").let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("categoryId") }.toSet() }

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private fun AppDriver.openNotifications(): Pair<FragmentActivity, NotificationsFragment> {
        // the harness hands the app Firebase's first token, which the app registers
        val (activity, _) = launchToMain()
        check(DeviceStorage(activity).isRegistered())
        ViewModelProvider(activity)[NavigationViewModel::class.java].navigate(NavigationEvent.NavigateFragment(Screen.Notifications))
        check(idleUntil { AppDriver.currentScreen(activity) is NotificationsFragment })
        val screen = AppDriver.currentScreen(activity) as NotificationsFragment
        check(idleUntil { viewWithText<PushCollectionView>(screen.requireView(), "Tennis") != null })
        return activity to screen
    }

    @Test
    fun theSettingsShowThisDevicesChoicesAndAChosenTimeReachesTheServer() = AppDriver().use { driver ->
        val (activity, screen) = driver.openNotifications()
        val texts = AppDriver.visibleTexts(screen.requireView())
        assertTrue(texts.containsAll(listOf("Football", "Tennis", "Motorsport", "National team", "All channels", "15 minutes before")))

        screen.requireView().findViewById<View>(R.id.secondSection).performClick()
        driver.idleUntil(500) { false }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 3, 3)
        assertTrue(driver.idleUntil { driver.pushSettingsOf(activity).getJSONArray("pushTimePreferences").getJSONObject(3).getBoolean("active") })
        assertTrue("1 hour before" in AppDriver.visibleTexts(screen.requireView()))
    }

    @Test
    fun everySwitchSubscribesWhenTurnedOnAndUnsubscribesWhenTurnedOffTapAfterTap() = AppDriver().use { driver ->
        // FC North (11) is on at load; the parent switch of Premier Cup also covers FC South (12)
        driver.asThisDevice(RuntimeEnvironment.getApplication(), "push/category/11/subscribe").run {
            requestMethod = "POST"
            check(responseCode == 200)
        }
        val (activity, screen) = driver.openNotifications()
        viewWithText<PushCollectionView>(screen.requireView(), "Football")!!.performClick()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is CategoryFragment })
        val page = AppDriver.currentScreen(activity)!!.requireView()
        assertTrue(driver.idleUntil { viewWithText<CategoryInfoView>(page, "Premier Cup") != null })
        viewWithText<CategoryInfoView>(page, "Premier Cup")!!.findViewById<View>(R.id.divider).performClick()
        assertTrue(driver.idleUntil { viewWithText<ToggleItemView>(page, "FC North") != null })

        val parent = { viewsOf<SwitchItemView>(page).single() }
        val north = { viewWithText<ToggleItemView>(page, "FC North")!! }
        val steps = listOf(north to setOf(2), north to setOf(2, 11), north to setOf(2),
            parent to setOf(2, 11, 12), parent to setOf(2), parent to setOf(2, 11, 12))
        for ((row, expected) in steps) {
            row().findViewById<View>(R.id.divider).performClick()
            assertTrue(driver.idleUntil { driver.pushSettingsOf(activity).activeIds() == expected })
            // what the screen shows is what the server holds
            driver.idleUntil(300) { false }
            assertEquals(11 in expected && 12 in expected, parent().findViewById<CompoundButton>(R.id.toggle).isChecked)
            assertEquals(11 in expected, north().findViewById<CompoundButton>(R.id.rowSwitch).isChecked)
        }
    }
}
