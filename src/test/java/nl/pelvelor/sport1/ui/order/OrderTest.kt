/*
 * Tests the order tab and its list. The UI tests launch the app, log in, open the tab and find
 * rows by title, where a pay button is the single shown Button in a row. A billing failure is seen
 * through a temporary Timber tree that collects logged throwables, a region flag on the backend's
 * content index makes a message dialog appear, and a stored purchase value shows the restore wall.
 * Two plain unit tests check kickoff time formatting and the Epoxy controller's model ids together
 * with a reused row's click handling.
 */
package nl.pelvelor.sport1.ui.order

import android.os.Looper
import android.view.View
import android.widget.Button
import app.billing.BillingSetupError
import app.resources.R
import app.access.AccessMethod
import app.access.AccessStatus
import app.access.StreamActionButton
import app.access.StreamInfo
import app.access.StreamModel
import nl.pelvelor.sport1.ui.order.epoxy.StreamController
import nl.pelvelor.sport1.ui.order.epoxy.StreamItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.StorageHandler
import storage2.UserPreferences
import stream.mapping.KickoffTimeMapper
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import outcome.getOrThrow
import testing.AppDriver
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import testing.launchToMain
import testing.logIn
import testing.openTab
import testing.viewWithText
import testing.viewsOf

@RunWith(RobolectricTestRunner::class)
class OrderTest {

    private fun row(order: OrderFragment, title: String) = viewWithText<StreamItemView>(order.requireView(), title)

    /**
     * null when the row is missing or it has zero or several shown buttons.
     */
    private fun payButton(order: OrderFragment, title: String) =
        row(order, title)?.let { r -> viewsOf<Button>(r).singleOrNull { it.isShown } }

    @Test
    fun aPurchaseThatBillingCannotMakeLeavesTheMatchUnpaid() = AppDriver().use { driver ->
        val logged = CopyOnWriteArrayList<Throwable>()
        // Keeps only the throwables that are logged; the copy-on-write list can be read by
        // idleUntil while logging adds to it.
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { t?.let(logged::add) }
        }
        val (activity, main) = driver.launchToMain()
        driver.logIn("test@example.com")
        val order = driver.openTab<OrderFragment>(main, R.id.orderTab)
        assertTrue(driver.idleUntil { payButton(order, "FC North - FC South") != null })
        assertTrue(AppDriver.visibleTexts(row(order, "Friendly: FC East - FC West")!!).contains(activity.getString(R.string.watchLabel)))

        // Planted only around the pay click so that only its throwables are collected, and
        // uprooted in finally so the tree never stays planted for later tests.
        Timber.plant(tree)
        try {
            payButton(order, "FC North - FC South")!!.performClick()
            assertTrue(driver.idleUntil { logged.any { it is BillingSetupError } })
        } finally {
            Timber.uproot(tree)
        }
        // After the failure the row must still offer payment, no action button is shown and no
        // last video id is stored.
        assertTrue(driver.idleUntil { payButton(order, "FC North - FC South") != null })
        assertFalse(order.requireView().findViewById<View>(R.id.actionButton).isShown)
        assertTrue(UserPreferences(activity).getLastVideoId() == null)
    }

    @Test
    fun aPurchaseOutsideTheRegionShowsTheMessageInsteadOfBuying() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("geoPurchaseAllowed", false)
        val (_, main) = driver.launchToMain()
        driver.logIn("test@example.com")
        val order = driver.openTab<OrderFragment>(main, R.id.orderTab)
        assertTrue(driver.idleUntil { payButton(order, "FC North - FC South") != null })

        payButton(order, "FC North - FC South")!!.performClick()
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("This content is only available in the Netherlands."))
    }

    @Test
    fun aStoredUnregisteredPurchaseShowsTheWallAndRestoreFindsNothingToRestore() = AppDriver().use { driver ->
        StorageHandler(UserPreferences(RuntimeEnvironment.getApplication())).storeValue(502)
        val (activity, main) = driver.launchToMain()
        driver.logIn("test@example.com")
        val order = driver.openTab<OrderFragment>(main, R.id.orderTab)
        val restore = order.requireView().findViewById<Button>(R.id.actionButton)
        assertTrue(driver.idleUntil { restore.isShown })
        assertTrue(driver.idleUntil {
            AppDriver.visibleTexts(activity.window.decorView).contains(activity.getString(R.string.purchaseRequiredMessage))
        })

        restore.performClick()
        // A fixed 3 s idle, because no event marks the end of a restore that finds nothing; the
        // restore button must still be shown afterwards.
        driver.idleUntil(3_000) { false }
        assertTrue(restore.isShown)
        assertEquals(502, UserPreferences(activity).getLastVideoId())
    }

    @Test
    fun kickOffTimesUseTheTwentyFourHourClockFromMidnight() {
        val zone = ZoneId.of("Europe/Amsterdam")
        // Builds epoch seconds for a local Amsterdam time on a fixed date; the expected strings
        // assume the mapper formats in that zone.
        fun at(h: Int, m: Int) = LocalDateTime.of(2026, 3, 1, h, m).atZone(zone).toEpochSecond()
        val mapper = KickoffTimeMapper()
        // 00:26 checks that the hour after midnight is written as 00, and 20:00 checks that
        // evening hours are not shown on a 12-hour clock.
        assertEquals("00:26", mapper.formatKickoffTime(at(0, 26)).getOrThrow())
        assertEquals("20:00", mapper.formatKickoffTime(at(20, 0)).getOrThrow())
    }

    @Test
    fun everyRowOfAListOfManyDaysHasItsOwnIdAndARecycledRowReportsOnlyItsOwnModel() {
        // 12 days of 12 matches give 144 models, titled M1-1 to M12-12; every model id must be
        // distinct across all of them.
        val days = (1..12).associate { d -> "day $d" to (1..12).map { i -> StreamModel("day $d", "20:00", "M$d-$i", StreamInfo(AccessStatus.FREE)) } }
        val controller = StreamController()
        controller.setData(days)
        // Runs pending main-looper work from setData so the models are built before copyOfModels
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val ids = controller.adapter.copyOfModels.map { it.id() }
        assertEquals(ids.size, ids.toSet().size)

        val clicks = mutableListOf<StreamModel>()
        val view = StreamItemView(RuntimeEnvironment.getApplication()).apply { buttonClickListener = { clicks += it } }
        // The view is first bound to a row without a button and then reused for a button row; a
        // click on the whole view must report neither model.
        view.setModel(StreamModel("day 1", "20:00", "Info row", StreamInfo(AccessStatus.PAID)))
        view.setModel(StreamModel("day 1", "21:00", "Button row", StreamActionButton(1, 5, "Button row", true, false,
            true, false, AccessMethod.PAY, 0, 0, null, null)))
        view.performClick()
        assertTrue(clicks.isEmpty())
    }
}
