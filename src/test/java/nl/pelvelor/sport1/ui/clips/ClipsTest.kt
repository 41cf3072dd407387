/*
 * Exercises the clips tab and its search inside the launched app. clipTitles gathers the visible
 * texts of every ClipItemView under a fragment, which is how the tests tell which clips are on
 * screen. The tests check several paths. A category tab swaps its clips, and a tap opens the video
 * gateway with that clip's id. Search runs once typing has paused, then lists matches or an empty
 * message. A region block shows a dialog instead of navigating. The banner after the clips starts
 * a browser intent.
 */
package nl.pelvelor.sport1.ui.clips

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import app.resources.R
import com.google.android.material.tabs.TabLayout
import nl.pelvelor.sport1.ui.clips.epoxy.ClipBannerView
import nl.pelvelor.sport1.ui.clips.epoxy.ClipItemView
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppDriver
import testing.entryOf
import testing.launchToMain
import testing.openTab
import testing.viewWithText
import testing.viewsOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClipsTest {

    /**
     * Only texts inside clip item views count, so tab titles, the banner and the top bar never
     * match a title.
     */
    private fun clipTitles(fragment: Fragment) =
        viewsOf<ClipItemView>(fragment.requireView()).flatMap { AppDriver.visibleTexts(it) }

    @Test
    fun aCategoryTabShowsItsClipsAndAClipTapOpensTheVideoGateway() = AppDriver().use { driver ->
        val (activity, main) = driver.launchToMain()
        val clips = driver.openTab<ClipsFragment>(main, R.id.searchTab)
        val tabs = clips.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertTrue(driver.idleUntil { "Goals of the week" in clipTitles(clips) })
        // The category tabs come in this order, and the first one shows the football clip but not
        // the tennis clip.
        assertEquals(listOf("Football", "Tennis", "Motorsport", "Missed"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue("Best rallies of the final" !in clipTitles(clips))

        // Selecting the second tab replaces the list: its clip appears and the first tab's clip is
        // gone.
        tabs.getTabAt(1)!!.select()
        assertTrue(driver.idleUntil { "Best rallies of the final" in clipTitles(clips) })
        assertTrue("Goals of the week" !in clipTitles(clips))

        viewWithText<ClipItemView>(clips.requireView(), "Best rallies of the final")!!.performClick()
        assertTrue(driver.idleUntil { activity.entryOf(R.id.videoGatewayFragment) != null })
        // The gateway's back stack entry carries the chosen clip as a serialized PlayerItem. 103
        // is the id the tapped clip has in the backend's data.
        val item = activity.entryOf(R.id.videoGatewayFragment)!!.arguments!!.getSerializable("playerItem") as PlayerItem
        assertEquals(103, item.videoId)
    }

    @Test
    fun searchFindsClipsAfterTypingAndAResultOpensThePlayer() = AppDriver().use { driver ->
        val (activity, main) = driver.launchToMain()
        driver.openTab<ClipsFragment>(main, R.id.searchTab)
        // On the clips tab the top bar's first image is the search entry that opens
        // SearchFragment.
        main.requireView().findViewById<ImageView>(R.id.firstImage).performClick()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is SearchFragment })
        val search = AppDriver.currentScreen(activity) as SearchFragment

        val query = search.requireView().findViewById<AppCompatEditText>(R.id.queryInput)
        query.setText("onboard")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // an edit that keeps the text leaves the pending search to run
        query.setText("onboard")
        // After 1.1 s more the pending search has fired. Exactly one clip item shows for the
        // query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        assertTrue(driver.idleUntil { "Pole lap onboard" in clipTitles(search) })
        assertEquals(1, viewsOf<ClipItemView>(search.requireView()).size)

        // Unlike a category tab tap, a search result goes straight to the video fragment, not the
        // gateway.
        viewWithText<ClipItemView>(search.requireView(), "Pole lap onboard")!!.performClick()
        assertTrue(driver.idleUntil { activity.entryOf(R.id.videoFragment) != null })
        val item = activity.entryOf(R.id.videoFragment)!!.arguments!!.getSerializable("playerItem") as PlayerItem
        assertEquals(104, item.videoId)
    }

    @Test
    fun aSearchWithoutMatchesShowsAMessageInsteadOfResults() = AppDriver().use { driver ->
        val (activity, main) = driver.launchToMain()
        driver.openTab<ClipsFragment>(main, R.id.searchTab)
        main.requireView().findViewById<ImageView>(R.id.firstImage).performClick()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is SearchFragment })
        val search = AppDriver.currentScreen(activity) as SearchFragment

        search.requireView().findViewById<AppCompatEditText>(R.id.queryInput).setText("cricket")
        // The main looper is idled past the typing pause so the search runs before the empty state
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        val message = search.requireView().findViewById<TextView>(R.id.searchEmptyText)
        // The message must be shown while no clip items are present, so the empty state replaces
        // the results.
        assertTrue(driver.idleUntil { message.isShown && message.text.toString() == activity.getString(R.string.search_no_results) })
        assertTrue(clipTitles(search).isEmpty())
    }

    @Test
    fun aClipBlockedInThisRegionShowsTheMessageInsteadOfPlaying() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("geoPlaybackAllowed", false)
        val (activity, main) = driver.launchToMain()
        val clips = driver.openTab<ClipsFragment>(main, R.id.searchTab)
        assertTrue(driver.idleUntil { "Goals of the week" in clipTitles(clips) })

        viewWithText<ClipItemView>(clips.requireView(), "Goals of the week")!!.performClick()
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("This content is only available in the Netherlands."))
        assertNull(activity.entryOf(R.id.videoGatewayFragment))
    }

    @Test
    fun theBannerAfterTheClipsOpensItsPageInTheBrowser() = AppDriver().use { driver ->
        val (activity, main) = driver.launchToMain()
        val clips = driver.openTab<ClipsFragment>(main, R.id.searchTab)
        assertTrue(driver.idleUntil { viewsOf<ClipBannerView>(clips.requireView()).isNotEmpty() })

        viewsOf<ClipBannerView>(clips.requireView()).single().performClick()
        // The ACTION_VIEW intent for the banner's page is recorded by the activity's shadow rather
        // than launched.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.broadcaster.example/subscribe/", intent.dataString)
    }
}
