/*
 * Tests the channel switcher on the video screen. After channel 1 is opened and playing, the
 * ChannelViewModel of the current screen must list channels 1, 2 and 3 first, with only channel 1
 * marked active, and the switcher view must be visible. Tapping channel 2's card must change the
 * title, the playback URI and the active mark. The second test stops the backend and asks for a
 * channel change, expecting the list to turn into an error state.
 */
package nl.pelvelor.sport1.ui.video

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.resources.IdResources
import channel.ui.ChannelViewModel
import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver
import testing.viewsOf
import ui.model.LoadState

@RunWith(RobolectricTestRunner::class)
class ChannelSwitcherTest {

    @Test
    fun theSwitcherListsTheAiringChannelsAndATapSwitchesPlayback() = AppDriver().use { driver ->
        val (activity, screen) = driver.openChannel(1)
        assertTrue(driver.idleUntil { screen.player()?.playbackState == Player.STATE_READY })
        val firstUri = screen.player()!!.uri()

        // Obtained with the current fragment as the ViewModelStoreOwner, so it is keyed to that
        // screen.
        val switcher = ViewModelProvider(AppDriver.currentScreen(activity)!!)[ChannelViewModel::class.java]
        assertTrue(driver.idleUntil { switcher.channelList.value is LoadState.SuccessState })
        val rows = (switcher.channelList.value as LoadState.SuccessState).items
            .filterIsInstance<ChannelSwitcherItemDisplay.ActiveChannelItem>()
        // The airing channels of the guide, the playing one marked.
        assertEquals(listOf(1, 2, 3), rows.map { it.channelId }.take(3))
        assertEquals(1, rows.single { it.isActive }.channelId)
        assertEquals(View.VISIBLE, screen.channelSwitcher.visibility)

        val list = viewsOf<RecyclerView>(screen.channelSwitcher).first()
        val index = rows.indexOfFirst { it.channelId == 2 }
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        list.scrollToPosition(index)
        assertTrue(driver.idleUntil { list.findViewHolderForAdapterPosition(index) != null })
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(IdResources.cardDivider).performClick()

        assertTrue(driver.idleUntil { screen.titleText.text.toString() == "Arena 2" })
        assertTrue(driver.idleUntil {
            // Waits for both a ready state and a new URI, since the player may still report ready
            // on the first stream.
            screen.player()?.playbackState == Player.STATE_READY && screen.player()!!.uri() != firstUri
        })
        assertTrue(screen.player()!!.uri()!!.matches(playUrl))
        assertTrue(driver.idleUntil { (switcher.channelList.value as? LoadState.SuccessState)?.items?.filterIsInstance<ChannelSwitcherItemDisplay.ActiveChannelItem>()?.single { it.isActive }?.channelId == 2 })
        assertNotEquals(firstUri, screen.player()!!.uri())
    }

    @Test
    fun aSwitchThatCannotReachTheBackendShowsTheErrorState() = AppDriver().use { driver ->
        val (activity, _) = driver.openChannel(1)
        val switcher = ViewModelProvider(AppDriver.currentScreen(activity)!!)[ChannelViewModel::class.java]
        assertTrue(driver.idleUntil { switcher.channelList.value is LoadState.SuccessState })
        driver.backend.stop()
        // With the backend stopped, the list must go from SuccessState to ErrorState.
        switcher.changeChannelIndex(2)
        assertTrue(driver.idleUntil { switcher.channelList.value is LoadState.ErrorState })
    }
}
