package nl.pelvelor.sport1.ui.notifications

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.R
import nl.pelvelor.sport1.ui.notifications.category.CategoryFragment
import nl.pelvelor.sport1.ui.notifications.category.epoxy.ToggleItemView
import nl.pelvelor.sport1.ui.notifications.settings.epoxy.PushCollectionView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import nl.pelvelor.sport1.app.service.InjectZSTPushService
import org.robolectric.shadows.ShadowDialog
import storage2.DeviceStorage
import testing.AppDriver
import testing.launchToMain
import testing.viewWithText
import java.net.HttpURLConnection
import java.net.URL

/** This device's push settings as the stand-in holds them. */
fun AppDriver.pushSettingsOf(activity: FragmentActivity): JSONObject {
    val url = URL(backend.baseUrl() + "/api.tvapp.example/api/v4/push/settings")
    val connection = url.openConnection() as HttpURLConnection
    connection.setRequestProperty("X-APP-TOKEN", DeviceStorage(activity).getOrCreateUniqueId())
    return JSONObject(connection.inputStream.bufferedReader().readText())
}

fun JSONObject.activeIds(): Set<Int> = getJSONArray("activeCategories").let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("categoryId") }.toSet() }

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private fun AppDriver.openNotifications(): Pair<FragmentActivity, NotificationsFragment> {
        val (activity, _) = launchToMain()
        // Firebase hands the app its token, as on a device's first start; the app registers it.
        Robolectric.buildService(InjectZSTPushService::class.java).create().get().onNewToken("token-n")
        check(idleUntil { DeviceStorage(activity).isRegistered() })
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
    fun togglingACategorySubscribesAndUnsubscribesThisDevice() = AppDriver().use { driver ->
        val (activity, screen) = driver.openNotifications()
        viewWithText<PushCollectionView>(screen.requireView(), "Tennis")!!.performClick()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is CategoryFragment })
        val category = AppDriver.currentScreen(activity) as CategoryFragment
        assertTrue(driver.idleUntil { viewWithText<ToggleItemView>(category.requireView(), "Grand tournaments") != null })
        val row = viewWithText<ToggleItemView>(category.requireView(), "Grand tournaments")!!
        assertTrue(3 !in driver.pushSettingsOf(activity).activeIds())

        row.findViewById<View>(R.id.divider).performClick()
        assertTrue(driver.idleUntil { 3 in driver.pushSettingsOf(activity).activeIds() })
        row.findViewById<View>(R.id.divider).performClick()
        assertTrue(driver.idleUntil { 3 !in driver.pushSettingsOf(activity).activeIds() })
        assertEquals(setOf(2), driver.pushSettingsOf(activity).activeIds())
    }
}
