/*
 * Walks the programme guide tab: its day tabs, the programmes per channel row and what tapping one
 * does. programmes scrolls the guide's carousel to a channel row, idles so the row can bind, and
 * returns the EpgItemViews inside it. It returns an empty list when the row has no view holder
 * yet. onAirNow treats an item whose progress bar is visible as the programme airing now. Tests
 * call these helpers inside idleUntil because rows and items appear asynchronously.
 */
package nl.pelvelor.sport1.ui.epg

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import com.google.android.material.tabs.TabLayout
import nl.pelvelor.sport1.ui.epg.epoxy.EpgItemView
import nl.pelvelor.sport1.ui.order.OrderFragment
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver
import testing.entryOf
import testing.launchToMain
import testing.logIn
import testing.openTab
import testing.tabScreen
import testing.viewsOf

@RunWith(RobolectricTestRunner::class)
class EpgTest {

    /** The programmes of the channel at [position] of the guide's carousel. */
    private fun programmes(driver: AppDriver, epg: EpgFragment, position: Int): List<EpgItemView> {
        val carousel = epg.requireView().findViewById<RecyclerView>(R.id.carousel)
        carousel.scrollToPosition(position)
        // Half a second of idle lets the scroll lay out and bind the row.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        driver.idleUntil(500) { false }
        val row = carousel.findViewHolderForAdapterPosition(position)?.itemView ?: return emptyList()
        return viewsOf(row)
    }

    /**
     * single() makes the check fail when an item holds no progress bar or more than one.
     */
    private fun onAirNow(item: EpgItemView) = viewsOf<ProgressBar>(item).single().visibility == View.VISIBLE

    @Test
    fun theGuideShowsAWeekOfDaysAndTappingTheProgrammeOnAirPlaysItsChannel() = AppDriver().use { driver ->
        val (activity, main) = driver.launchToMain()
        val epg = driver.openTab<EpgFragment>(main, R.id.epgTab)
        val days = epg.requireView().findViewById<TabLayout>(R.id.carouselTabLayout)
        assertTrue(driver.idleUntil { days.tabCount == 7 })
        // Seven day tabs, the first two labelled Today and Tomorrow, with today selected at start.
        assertEquals(listOf("Today", "Tomorrow"), (0..1).map { days.getTabAt(it)!!.text.toString() })
        assertEquals(0, days.selectedTabPosition)

        assertTrue(driver.idleUntil { programmes(driver, epg, 0).any(::onAirNow) })
        days.getTabAt(1)!!.select()
        // Tomorrow's row must have programmes but none on air, which shows the list changed with
        // the day.
        assertTrue(driver.idleUntil { programmes(driver, epg, 0).let { it.isNotEmpty() && it.none(::onAirNow) } })
        days.getTabAt(0)!!.select()
        assertTrue(driver.idleUntil { programmes(driver, epg, 0).any(::onAirNow) })
        // Back on today, the airing programme of row 0 is tapped, and channel id 1 reaches the
        // gateway inside the PlayerItem.
        programmes(driver, epg, 0).first(::onAirNow).performClick()
        assertTrue(driver.idleUntil { activity.entryOf(R.id.videoGatewayFragment) != null })
        val item = activity.entryOf(R.id.videoGatewayFragment)!!.arguments!!.getSerializable("playerItem") as PlayerItem
        assertEquals(1, item.channelId)
    }

    @Test
    fun anUnpaidEventInTheGuideIsBoughtOnTheOrderTab() = AppDriver().use { driver ->
        val (_, main) = driver.launchToMain()
        // The purchase path runs as a logged-in user, and the event sits in channel row 4 of the
        // carousel.
        driver.logIn("test@example.com")
        val epg = driver.openTab<EpgFragment>(main, R.id.epgTab)
        assertTrue(driver.idleUntil {
            programmes(driver, epg, 4).any { "FC North - FC South" in AppDriver.visibleTexts(it) }
        })
        programmes(driver, epg, 4).first { "FC North - FC South" in AppDriver.visibleTexts(it) }.performClick()

        // Tapping the unpaid event switches the main screen to the order tab instead of opening
        // the gateway.
        assertTrue(driver.idleUntil { main.tabScreen() is OrderFragment })
    }
}
