/*
 * Robolectric tests that open the video player through the real UI or feed its view model
 * directly, then check what plays, which message shows, or what the model posts. openChannel and
 * player() go through the watch grid and bind whichever player view is visible. playerModel logs
 * in and appends every VideoDisplay the graph's VideoPlayerViewModel posts to a list, which a test
 * clears before each call. Each test runs inside its own AppDriver, closed by use at the end, and
 * every wait goes through idleUntil, which moves the main looper's clock and returns false on
 * timeout.
 */
package nl.pelvelor.sport1.ui.video

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.binding.PlayerScreenBinding
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.resources.R
import app.video.player.VideoPlayerViewModel
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.main.MainFragment
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import nl.pelvelor.sport1.ui.video.model.PlayerType
import nl.pelvelor.sport1.ui.watch.latestDialogTexts
import nl.pelvelor.sport1.ui.watch.openWatchTab
import nl.pelvelor.sport1.ui.watch.tapTile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import playerui.PlayerControlIds
import testing.AppDriver
import testing.component
import testing.launchToMain
import testing.logIn
import videodisplay.VideoDisplay
import java.time.Duration

/** Opens the player from the watch tile of single-day channel [channelId], as [email]. */
internal fun AppDriver.openChannel(channelId: Int, email: String = "subscriber@example.com"): Pair<FragmentActivity, PlayerScreenBinding> {
    val activity = openWatchTab(email)
    // Only the channel's single-day tile counts; tiles with multiDayEpg set are per-event ones.
    tapTile(activity) { it.channelId == channelId && !it.multiDayEpg }
    // check throws IllegalStateException when the player screen has not appeared within
    // idleUntil's default timeout, so later steps never run against the main screen.
    check(idleUntil { AppDriver.currentScreen(activity) is VideoFragment })
    // The !! cannot fail here, as the check above proved that currentScreen is a VideoFragment.
    return activity to PlayerScreenBinding.bind(AppDriver.currentScreen(activity)!!.requireView())
}

/** The player of the player view on screen. */
internal fun PlayerScreenBinding.player(): Player? =
    listOf(livePlayerView, playerView).firstOrNull { it.visibility == View.VISIBLE }?.player

/**
 * Null when nothing is loaded or the item has no local configuration; callers then use !! and fail
 * at that point.
 */
internal fun Player.uri(): String? = currentMediaItem?.localConfiguration?.uri?.toString()

/** Launched and logged in as the subscriber: the graph's player model, its displays going to [shown]. */
private fun AppDriver.playerModel(shown: MutableList<VideoDisplay>): VideoPlayerViewModel {
    launchToMain()
    logIn("subscriber@example.com")
    // observeForever has no lifecycle owner, so the list receives every display posted until the
    // test ends.
    return component.videoPlayerViewModel().apply { playerState.observeForever { shown += it } }
}

/**
 * Matches the loopback address on any port; the segment between play/ and /manifest.mpd is what
 * the first test cuts out as the play token.
 */
internal val playUrl = Regex("http://127\\.0\\.0\\.1:\\d+/media/play/\\w+/manifest\\.mpd")

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    @Test
    fun aLiveChannelPlaysTheStreamTheBackendHandsOutUntilItsPlayTokenExpires() = AppDriver().use { driver ->
        val (activity, screen) = driver.openChannel(1)
        // STATE_READY means enough of the stream is buffered to start playing.
        assertTrue(driver.idleUntil { screen.player()?.playbackState == Player.STATE_READY })
        // The cast gives access to videoDecoderCounters, which the Player interface lacks.
        val player = screen.player() as ExoPlayer
        assertTrue(player.uri()!!.matches(playUrl))
        assertEquals(View.VISIBLE, screen.livePlayerView.visibility)
        assertEquals("Arena 1", screen.titleText.text.toString())
        assertEquals(View.GONE, screen.errorText.visibility)

        // the device's decoder takes the video of the segments the stand-in serves
        assertTrue(player.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO))
        val start = player.currentPosition
        // The position must advance a full second from where it was, so playback is running rather
        // than just ready.
        assertTrue(driver.idleUntil { player.currentPosition >= start + 1_000 })
        // videoDecoderCounters stays null until a video renderer is enabled; a nonzero queued
        // input count means samples reached the pass-through decoder that AppDriver registers.
        assertTrue(player.videoDecoderCounters!!.queuedInputBufferCount > 0)

        // without its play token the stand-in answers 403; once the buffer runs dry the error shows
        assertTrue(driver.backend.expireToken(player.uri()!!.split("/").let { it[it.size - 2] }))
        // Each pass moves the looper clock 500 ms against 20 ms of sleep, so up to 3000 passes can
        // run the looper far beyond 60 s and drain the buffer well within the real timeout.
        assertTrue(driver.idleUntil(60_000, stepMs = 500) { screen.errorText.visibility == View.VISIBLE })
        // The error view shows the app's generic error string, not a text taken from the backend.
        assertEquals(activity.getString(R.string.genericError), screen.errorText.text.toString())
    }

    @Test
    fun liveComesFromThePlayerCallAndMissedItemsFromTheMissedItemCall() = AppDriver().use { driver ->
        val shown = mutableListOf<VideoDisplay>()
        val model = driver.playerModel(shown)
        // play clears the list first so that single() sees only this call's displays; single()
        // throws when more than one has arrived by the time the wait ends.
        fun play(item: PlayerItem): VideoDisplay {
            shown.clear()
            model.playItem(item)
            check(driver.idleUntil { shown.isNotEmpty() })
            return shown.single()
        }
        // Exactly one of videoId and channelId is set in each use below, which picks the channel
        // path or the missed-item path; the remaining fields are fixed.
        fun item(videoId: Int?, channelId: Int?, type: PlayerType) =
            PlayerItem(videoId, channelId, "item", null, true, TrackingEvent.FollowRemove, type, null)

        // Only POST player knows channels, only GET missed-item/{id} says "missed item".
        assertEquals("Arena Extra cannot be watched in the app.",
            (play(item(null, 4, PlayerType.Channel(false))) as VideoDisplay.Error).message)
        // Video 101 takes the missed-item path, and the backend does not know it, so the model
        // posts an Error.
        assertEquals("Unknown missed item 101.", (play(item(101, null, PlayerType.Empty)) as VideoDisplay.Error).message)
        // These casts throw ClassCastException if the model posts an Error instead of a Player.
        val live = play(item(null, 1, PlayerType.Channel(false))) as VideoDisplay.Player
        val missed = play(item(105, null, PlayerType.Empty)) as VideoDisplay.Player
        // Both paths must end in the same kind of play URL.
        assertTrue(live.mediaSource!!.mediaItem.localConfiguration!!.uri.toString().matches(playUrl))
        assertTrue(missed.mediaSource!!.mediaItem.localConfiguration!!.uri.toString().matches(playUrl))
    }

    @Test
    fun aPayPerViewEventThatHasEndedClosesThePlayer() = AppDriver().use { driver ->
        val (activity, _) = driver.launchToMain()
        driver.logIn("subscriber@example.com")
        // Seconds since the epoch, the unit PayPerView's start and end take here.
        val now = System.currentTimeMillis() / 1000
        // The event started three hours ago and ended an hour ago, so it is already over when it
        // is opened.
        val ended = PlayerItem(506, 5, "Early Kick-off", null, true, TrackingEvent.FollowRemove,
            PlayerType.PayPerView(now - 3 * 3600, now - 3600), null)
        // Navigates through the activity's NavigationViewModel rather than a tile, so no grid
        // entry is needed for this item.
        ViewModelProvider(activity)[NavigationViewModel::class.java].navigate(NavigationEvent.NavigateVideo(ended))

        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(latestDialogTexts().contains(activity.getString(R.string.playback_closed_message)))
        // After the closing message, the player screen is left and the main screen is back.
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment })
    }

    @Test
    fun aNewPayPerViewItemEndsTheEndOfEventPollingOfTheOneBefore() = AppDriver().use { driver ->
        val shown = mutableListOf<VideoDisplay>()
        val model = driver.playerModel(shown)
        var refreshes = 0
        // Counts every value refreshTrigger emits; a refresh from the first item's end-of-event
        // polling would raise it.
        model.refreshTrigger.observeForever { refreshes++ }
        val now = System.currentTimeMillis() / 1000
        // Both items share video, channel and start time and differ only in their end time.
        fun payPerView(end: Long) = PlayerItem(506, 5, "Early Kick-off", null, true, TrackingEvent.FollowRemove,
            PlayerType.PayPerView(now - 3600, end), null)

        // the first event ends in two seconds, but the user has gone on to one that runs for an hour
        model.playItem(payPerView(now + 2))
        check(driver.idleUntil { shown.isNotEmpty() })
        // The second item arrives before the first item's end at now + 2 has passed.
        model.playItem(payPerView(now + 3600))
        // The wait lasts 8 s of real time, well past the first end at now + 2, and refreshTrigger
        // must stay silent throughout, while the second item's end is an hour away.
        assertFalse(driver.idleUntil(8_000, stepMs = 500) { refreshes > 0 })
    }

    @Test
    fun aChannelTheBackendRefusesShowsItsMessage() = AppDriver().use { driver ->
        val (_, screen) = driver.openChannel(4)
        // Channel 4 is refused by the backend, and the screen must show the refusal's text word
        // for word.
        assertTrue(driver.idleUntil { screen.errorText.visibility == View.VISIBLE })
        assertEquals("Arena Extra cannot be watched in the app.", screen.errorText.text.toString())
        // The spinner must be hidden once the error shows, not left running beside it.
        assertEquals(View.GONE, screen.loadingSpinner.visibility)
    }

    @Test
    fun seekResizeSubtitlesAndCastWithoutPlayServices() = AppDriver().use { driver ->
        val (activity, screen) = driver.openChannel(1)
        assertTrue(driver.idleUntil { screen.player()?.playbackState == Player.STATE_READY })

        // The forward control is looked up by its PlayerControlIds id inside the live player view.
        screen.livePlayerView.findViewById<View>(PlayerControlIds.forward).performClick()
        // The hint is the seek_offset string filled with "+" and 10.
        assertEquals(activity.getString(R.string.seek_offset, "+", 10L), screen.forwardText.text.toString())
        assertEquals(View.VISIBLE, screen.forwardText.visibility)
        // The hint clears 2 s after the last seek (on the looper's clock).
        driver.idleUntil(300) { false }
        // A single 2.1 s jump puts the looper clock past the 2 s hint timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_100))
        assertTrue(driver.idleUntil { screen.forwardText.visibility == View.GONE })

        // Each click on the badge switches the resize mode: ZOOM first, then back to FIT.
        screen.badgeImage.performClick()
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, screen.livePlayerView.resizeMode)
        screen.badgeImage.performClick()
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, screen.livePlayerView.resizeMode)

        // The stream has no text track, so there is no subtitle toggle.
        assertEquals(View.GONE, screen.closeImage.visibility)

        // With no Play Services, the real cast button stays hidden and a disabled one takes its
        // place, whose click opens an explaining dialog.
        assertEquals(View.GONE, screen.castButton.visibility)
        screen.disabledCastButton.performClick()
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(latestDialogTexts().contains(activity.getString(R.string.cast_unavailable_message)))
    }
}
