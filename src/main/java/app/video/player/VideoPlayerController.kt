/*
 * Connects an ExoPlayer and an activity lifecycle to video analytics. Player state changes become
 * playback-requested and playback-ended reports, and lifecycle resume and pause become app
 * foreground and background reports. Construction builds the analytics for the player, then init
 * attaches the player listener and lifecycle observer, and release detaches both before it ends
 * reporting and releases the analytics. Two flags keep each start report paired with one stop
 * report, and the inBackground flag set by setInBackground blocks all four of them. bindDisplay
 * restarts the playback session when the content title changes, and onPlayerError reports fatal
 * errors when the owner calls it.
 */
package app.video.player

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import timber.log.Timber as Logger
import com.conviva.sdk.ConvivaAnalytics
import com.conviva.sdk.ConvivaSdkConstants
import com.conviva.sdk.ConvivaVideoAnalytics
import videodisplay.VideoDisplay

class VideoPlayerController(private val activity: FragmentActivity, private val exoPlayer: ExoPlayer) {

    /**
     * The video analytics are created and given the player as the controller is built, before init
     * registers the listeners.
     */
    private var videoAnalytics: ConvivaVideoAnalytics = ConvivaAnalytics.buildVideoAnalytics(activity).also {
        it.setPlayer(exoPlayer)
    }

    /**
     * True from reportPlaybackRequested until reportPlaybackEnded, so repeated READY, BUFFERING or
     * user play events send only one request.
     */
    private var playbackStarted = false
    /**
     * Records whether app-foregrounded was the last report, so resume and pause take turns and
     * each reports at most once.
     */
    private var analyticsStarted = false
    /**
     * Name of the last bound player item. It is null until the first bindDisplay, so that first
     * call never restarts playback.
     */
    private var lastContentTitle: String? = null
    /**
     * While this is true, startPlayback, pausePlayback, startAnalytics and stopAnalytics change no
     * flag and send no report.
     */
    private var inBackground: Boolean = false

    /**
     * Removes the observer and listener first so no callback arrives during teardown. It then
     * reports a started playback as ended before releasing the analytics, because pausePlayback
     * still uses them.
     */
    fun release() {
        activity.lifecycle.removeObserver(lifecycleObserver)
        exoPlayer.removeListener(playerListener)
        pausePlayback()
        videoAnalytics.release()
    }

    /**
     * Joins the error code and message with the first non-empty message found in the cause chain;
     * for example, a cause whose message is "timeout" adds " - timeout". The player listener's
     * onPlayerError only runs the default handler, so errors reach this method only when the owner
     * calls it.
     */
    fun onPlayerError(error: PlaybackException) {
        var message = "${error.errorCode} ${error.message}"
        error.cause?.let { cause ->
            val rootCauseMessage = getRootErrorMessage(cause)
            if (rootCauseMessage != null) {
                message += " - $rootCauseMessage"
            }
        }
        Logger.d("onPlayerError $message")
        videoAnalytics.reportPlaybackError(message, ConvivaSdkConstants.ErrorSeverity.FATAL)
    }

    fun bindDisplay(display: VideoDisplay.Player) {
        // Restarts the session only when a previous title exists, differs from the new title and
        // the app is in the foreground. Binding "A" then "B" ends A's session and requests a new
        // one, while binding "A" twice does nothing.
        if (lastContentTitle != null && display.playerItem.name != lastContentTitle && !inBackground) {
            pausePlayback()
            startPlayback()
        }
        // The title and content info are updated on every call, even in the background, so the
        // next comparison uses the latest item.
        lastContentTitle = display.playerItem.name
        videoAnalytics.setContentInfo(display.source)
    }

    fun setInBackground(inBackground: Boolean) {
        // Playback is ended before the flag is stored because pausePlayback does nothing once
        // inBackground is true. Returning to the foreground does not restart playback here.
        if (inBackground) {
            pausePlayback()
        }
        this.inBackground = inBackground
    }

    /**
     * Follows the cause chain until it finds a non-empty message and returns null if every message
     * is null or empty. For example, an empty message whose cause says "timeout" gives "timeout".
     */
    private fun getRootErrorMessage(error: Throwable): String? {
        var message = error.message
        if (TextUtils.isEmpty(message)) {
            val cause = error.cause
            if (cause != null) {
                message = getRootErrorMessage(cause)
            } else {
                return null
            }
        }
        return message
    }

    private fun startAnalytics() {
        // Reports the app as foregrounded once per pause-resume cycle, and never while
        // inBackground is set.
        if (!analyticsStarted && !inBackground) {
            ConvivaAnalytics.reportAppForegrounded()
            analyticsStarted = true
        }
    }

    private fun stopAnalytics() {
        // Works as the opposite of startAnalytics: only a foreground that was reported gets
        // undone, so a pause with no earlier foreground report sends nothing.
        if (analyticsStarted && !inBackground) {
            ConvivaAnalytics.reportAppBackgrounded()
            analyticsStarted = false
        }
    }

    /**
     * Only resume and pause do anything here, and they drive the app foreground and background
     * reports. The other lifecycle callbacks keep the default behavior.
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            startAnalytics()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            stopAnalytics()
        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }
    }

    /**
     * Adding an observer to a lifecycle that is already resumed replays the events it missed, so
     * onResume and startAnalytics can run during construction.
     */
    private fun registerListeners() {
        exoPlayer.addListener(playerListener)
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    private fun startPlayback() {
        // The flag is set before the analytics call, and a repeat does nothing until pausePlayback
        // clears it.
        if (!playbackStarted && !inBackground) {
            playbackStarted = true
            videoAnalytics.reportPlaybackRequested()
        }
    }

    private fun pausePlayback() {
        // Only a session marked as started is reported ended, and clearing the flag lets the next
        // startPlayback report a new request.
        if (playbackStarted && !inBackground) {
            videoAnalytics.reportPlaybackEnded()
            playbackStarted = false
        }
    }

    /**
     * Of all these callbacks, only playback state changes and play-when-ready changes do anything;
     * the rest just run the default implementation.
     */
    private val playerListener: Player.Listener = object : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            super.onAudioSessionIdChanged(audioSessionId)
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            super.onAvailableCommandsChanged(availableCommands)
        }

        override fun onCues(cueGroup: CueGroup) {
            super.onCues(cueGroup)
        }

        override fun onCues(cues: List<Cue>) {
            super.onCues(cues)
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(deviceInfo)
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            super.onDeviceVolumeChanged(volume, muted)
        }

        override fun onEvents(player: Player, events: Player.Events) {
            super.onEvents(player, events)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
        }

        override fun onMetadata(metadata: Metadata) {
            super.onMetadata(metadata)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Both READY and BUFFERING count as a playback request, and playbackStarted keeps a
            // BUFFERING, READY, BUFFERING sequence down to one report.
            if (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) {
                // startPlayback
                startPlayback()
            }
            // ENDED closes the session, so a later READY or BUFFERING state requests a new one.
            if (playbackState == Player.STATE_ENDED) {
                // end playback
                pausePlayback()
            }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
            // NOT USED
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)

            // Only a play-when-ready change made by user request starts a session here; other
            // change reasons are ignored.
            if (playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                startPlayback()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            super.onSurfaceSizeChanged(width, height)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            super.onTrackSelectionParametersChanged(parameters)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
        }
    }

    // Runs after the observer and listener above are initialized
    init {
        // Listeners are registered once for each controller, and release is the only place that
        // removes them.
        registerListeners()
    }
}
