/*
 * Plays a navigation-supplied PlayerItem full screen, either on a local ExoPlayer or, while a cast
 * session exists, on a CastPlayer. onCreate forces immersive landscape and builds the cast player;
 * onViewCreated binds views, creates the ExoPlayer in setupPlayer, observes the view models and
 * calls bindPlayerItem, which asks VideoPlayerViewModel to play the item. The view model answers
 * through playerState with a VideoDisplay; a Player display is kept in pendingDisplay, and
 * switchToPlayer moves playback onto the chosen player, carrying the position over only for types
 * other than Channel and PayPerView. The channel switcher and cast session changes both feed a
 * PlayerItem back through bindPlayerItem, so every path that changes the item ends at the same
 * view model call. onDestroy releases both players and restores the system UI.
 */
package nl.pelvelor.sport1.ui.video

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.cast.CastPlayer
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.session2.Session
import app.session2.SessionHolder
import castplayer.CastMediaMapper
import channel.ui.ChannelViewModel
import ui.model.LoadState
import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay
import contentindex.ServerClockSync
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.SessionManager
import app.binding.PlayerScreenBinding
import ui.helpers.isPlayServicesAvailable
import ui.helpers.observeOnce
import ui.helpers.showRatingPopup
import app.cast.PlayerItemMapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.channelswitch.ChannelSwitchMapper
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import nl.pelvelor.sport1.ui.video.model.PlayerType
import playerui.PlayerControlIds
import app.main.RatingViewModel
import app.resources.R
import app.rating.model.RatingType as RatingTriggerType
import videodisplay.VideoDisplay
import app.video.player.VideoFragmentArgs
import app.video.player.VideoPlayerController
import app.video.player.VideoPlayerViewModel

class VideoFragment : Fragment(R.layout.fragment_video) {

    /**
     * Set in onViewCreated and cleared in onDestroyView; every UI helper reads it through binding?
     * or binding ?: return, so calls that arrive after the view is gone do nothing.
     */
    private var binding: PlayerScreenBinding? = null

    /**
     * Only playerItem is read, once in onViewCreated, as the first item to play.
     */
    private val args: VideoFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so other fragments of the same activity get this instance. First
     * access throws if SessionHolder has no current session.
     */
    private val videoViewModel: VideoPlayerViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(
            requireActivity(),
            VideoViewModelFactory(session)
        )[VideoPlayerViewModel::class.java]
    }

    /**
     * Resolved on first use, in onSwitchChannelDisplay; throws IllegalStateException when there is
     * no session or the component returns null.
     */
    private val getServerTime: ServerClockSync by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        session.component().serverClockSync() ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Scoped to this fragment, unlike the activity-scoped video and rating view models, so the
     * channel list state is rebuilt each time a new VideoFragment is created.
     */
    private val channelSwitchViewModel: ChannelViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(
            this,
            ChannelSwitchViewModelFactory(session)
        )[ChannelViewModel::class.java]
    }

    /**
     * Builds the replacement PlayerItem when a channel is picked in the switcher.
     */
    private val playerItemMapper: PlayerItemMapper by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        session.component().playerItemMapper() ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Turns a PlayerItem into the switcher model in bindPlayerItem.
     */
    private val channelSwitchMapper: ChannelSwitchMapper by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        session.component().channelSwitchMapper() ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Activity-scoped; the player listener calls triggerVodRating on STATE_ENDED, and the triggers
     * come back through ratingTriggers.
     */
    private val ratingViewModel: RatingViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(
            requireActivity(),
            RatingViewModelFactory(session)
        )[RatingViewModel::class.java]
    }

    /**
     * Recreated by setupPlayer for each new view and released in onDestroy.
     */
    private var exoPlayer: ExoPlayer? = null
    private var castContext: CastContext? = null
    /**
     * Non-null only when Play services were available in onCreate; isCastConnected reads its
     * current cast session.
     */
    private var castSessionManager: SessionManager? = null
    private var playerController: VideoPlayerController? = null
    /**
     * The player switchToPlayer last moved playback to; the play, pause, rewind and forward
     * handlers act on it and return early while it is still null.
     */
    private var currentPlayer: Player? = null
    /**
     * Either playerView or livePlayerView, chosen by player type in setupPlayer;
     * configureControllers, attachCastPlayerView and toggleResizeMode compare against it to pick a
     * view.
     */
    private var currentPlayerView: View? = null
    private var castPlayer: CastPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The item on screen; replaced on a channel switch and rebound when a cast session appears or
     * goes away.
     */
    private var currentItem: PlayerItem? = null
    /**
     * false means text tracks are disabled, which is how setupPlayer leaves the player.
     */
    private var subtitlesOn = false
    /**
     * Direction of the running seek series; a change of direction resets seekOffsetMs before
     * adding the next 10 s.
     */
    private var rewinding: Boolean = false
    /**
     * Total of the current seek series in ms, shown in whole seconds in the overlay labels.
     */
    private var seekOffsetMs: Long = 0
    /**
     * elapsedRealtime of the last seek tap; resetSeekOverlayLater only clears the overlay if 2 s
     * have passed since then.
     */
    private var lastSeekTime: Long = 0
    /**
     * Last state reported by either player's listener. The initial 0 matches none of the
     * Player.STATE_ constants, so before the first state change onPlayClick just calls play().
     */
    private var playbackState: Int = 0
    /**
     * Last Player display; transferPlayback reads its mediaInfo for the cast player and its
     * mediaSource for the ExoPlayer.
     */
    private var pendingDisplay: VideoDisplay.Player? = null

    /**
     * Stores the display, then picks the cast player if a cast session exists, otherwise passes
     * the display to the controller and picks the ExoPlayer. Only the local path reaches
     * playerController. If the picked player is null nothing is switched.
     */
    private fun applyVideoDisplay(display: VideoDisplay.Player) {
        pendingDisplay = display
        val targetPlayer: Player?
        if (isCastConnected()) {
            targetPlayer = castPlayer
        } else {
            playerController?.bindDisplay(display)
            targetPlayer = exoPlayer
        }
        targetPlayer?.let { switchToPlayer(it) }
    }

    /**
     * Hides the spinner and the active player view and shows the error text; callers set the text
     * first.
     */
    private fun hideSpinnerShowError() = binding?.apply {
        loadingSpinner.visibility = View.GONE
        currentPlayerView?.visibility = View.GONE
        errorText.visibility = View.VISIBLE
    }

    /**
     * NetworkError reaches here too, converted by onVideo to an Error carrying the generic error
     * string.
     */
    private fun showErrorDisplay(display: VideoDisplay.Error) {
        binding?.errorText?.text = display.message
        hideSpinnerShowError()
    }

    private fun showPlayerContent() = binding?.apply {
        loadingSpinner.visibility = View.GONE
        errorText.visibility = View.GONE
        currentPlayerView?.visibility = View.VISIBLE
    }

    /**
     * Two buttons appear only when both actionText and cancelText are set; otherwise a single
     * cancel button. Every button dismisses the dialog and pops the back stack, and the positive
     * one first opens url when present, so a blocked item never plays here.
     */
    private fun showBlockedDialog(display: VideoDisplay.Blocked) {
        val blockedData = display.blockedData
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(blockedData.title)
        builder.setMessage(blockedData.message)
        if (blockedData.actionText != null && blockedData.cancelText != null) {
            builder.setPositiveButton(blockedData.actionText) { dialog, _ ->
                blockedData.url?.let { openUrl(it) }
                dialog.dismiss()
                navigateBack()
            }
            builder.setNegativeButton(blockedData.cancelText) { dialog, _ ->
                dialog.dismiss()
                navigateBack()
            }
        } else {
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                navigateBack()
            }
        }
        builder.create()
        builder.show()
    }

    /**
     * Players are compared by reference; one that is neither does nothing. The cast branch needs
     * pendingDisplay.mediaInfo and puts the cast player on the active view before loading. The
     * local branch puts auto-hiding controls and the ExoPlayer back on the view, loads mediaSource
     * at the given position and starts playback; with C.TIME_UNSET ExoPlayer starts at the default
     * position.
     */
    private fun transferPlayback(player: Player, playbackPositionMs: Long) {
        if (player == castPlayer) {
            pendingDisplay?.mediaInfo?.let { info ->
                attachCastPlayerView()
                castPlayer?.setMediaItem(
                    CastMediaMapper.fromMediaInfo(info),
                    playbackPositionMs
                )
            }
        } else if (player == exoPlayer) {
            configureControllers()
            exoPlayer?.let { exo ->
                pendingDisplay?.mediaSource?.let { exo.setMediaSource(it, playbackPositionMs) }
                exo.prepare()
                exo.play()
            }
        }
    }

    /**
     * Puts the ExoPlayer on the live view and hides the other one; returns the shown view, or null
     * once the binding is gone.
     */
    private fun showLivePlayer(): View? {
        val b = binding ?: return null
        b.livePlayerView.player = exoPlayer
        b.livePlayerView.visibility = View.VISIBLE
        b.playerView.visibility = View.GONE
        return b.livePlayerView
    }

    /**
     * Same as showDefaultPlayer, but the previous and next buttons inside the controller are
     * hidden as well.
     */
    private fun showVodPlayer(): View? {
        val b = binding ?: return null
        b.playerView.findViewById<View>(R.id.previous_button)?.visibility = View.GONE
        b.playerView.findViewById<View>(R.id.next_button)?.visibility = View.GONE
        b.playerView.player = exoPlayer
        b.playerView.visibility = View.VISIBLE
        b.livePlayerView.visibility = View.GONE
        return b.playerView
    }

    private fun showDefaultPlayer(): View? {
        val b = binding ?: return null
        b.playerView.player = exoPlayer
        b.playerView.visibility = View.VISIBLE
        b.livePlayerView.visibility = View.GONE
        return b.playerView
    }

    /**
     * Forces the first text track group, track index 0; nothing happens while currentTracks holds
     * no text group.
     */
    private fun selectTextTrack() = exoPlayer?.let { player ->
        player.currentTracks.groups
            .firstOrNull { it.type == C.TRACK_TYPE_TEXT }
            ?.let { TrackSelectionOverride(it.mediaTrackGroup, 0) }
            ?.let { trackOverride ->
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setOverrideForType(trackOverride).build()
            }
    }

    private fun trackPlayerItem(playerItem: PlayerItem) {
        videoViewModel.trackEvent(playerItem.trackingEvent)
    }

    /**
     * The subtitle toggle (closeImage) is shown only while the current tracks contain a text
     * group; called on each isPlaying change.
     */
    private fun updateSubtitleButton() = exoPlayer?.let { player ->
        val subtitlesAvailable = player.currentTracks
            .groups
            .any { it.type == C.TRACK_TYPE_TEXT }

        binding?.closeImage?.visibility = if (subtitlesAvailable) View.VISIBLE else View.GONE
    }

    /**
     * play = true means playback is running: the pause button shows and the play button hides.
     */
    private fun setPlayPauseVisibility(play: Boolean) {
        currentPlayerView?.findViewById<View>(PlayerControlIds.play)?.visibility = if (!play) View.VISIBLE else View.GONE
        currentPlayerView?.findViewById<View>(PlayerControlIds.pause)?.visibility = if (play) View.VISIBLE else View.GONE
    }

    private fun setSubtitlesIcon(drawableRes: Int) {
        val drawable = ContextCompat.getDrawable(requireContext(), drawableRes)
        binding?.closeImage?.setImageDrawable(drawable)
    }

    /**
     * Undoes attachCastPlayerView for the local player: controls auto-hide after 5 s and on touch,
     * and the ExoPlayer goes back on whichever view is active.
     */
    private fun configureControllers() = binding?.apply {
        val activePlayer = if (playerView == currentPlayerView) {
            playerView.apply {
                setControllerHideOnTouch(true)
                setControllerShowTimeoutMs(5_000)
            }
        } else {
            livePlayerView.apply {
                setControllerHideOnTouch(true)
                setControllerShowTimeoutMs(5_000)
            }
        }
        activePlayer.player = exoPlayer
    }

    /**
     * Launched on every seek discontinuity. After 2 s it clears the series only if no tap came in
     * the last 2 s; taps at 0 s and 1.5 s make the first job see 0.5 s and skip, and the second
     * clear at about 3.5 s.
     */
    private fun resetSeekOverlayLater() = lifecycleScope.launch {
        delay(2_000)
        if (SystemClock.elapsedRealtime() - lastSeekTime > 2_000) {
            binding?.apply {
                seekOffsetMs = 0L
                rewindText.visibility = View.GONE
                forwardText.visibility = View.GONE
            }
        }
    }

    /**
     * With Play services the working cast button is shown and cast session changes are watched: on
     * both gain and loss the controller's background flag is flipped and the current item is
     * rebound, so the next VideoDisplay is routed by applyVideoDisplay to the right player.
     * Without them a disabled button opens the update dialog.
     */
    private fun setupCast() {
        val b = binding ?: return
        val context = getContext()

        if (context != null && context.isPlayServicesAvailable()) {
            b.apply {
                castButton.visibility = View.VISIBLE
                disabledCastButton.visibility = View.GONE
            }
            CastButtonFactory.setUpMediaRouteButton(requireContext(), b.castButton)

            castPlayer?.setSessionAvailabilityListener(object : SessionAvailabilityListener {
                override fun onCastSessionAvailable() {
                    currentItem?.let {
                        playerController?.setInBackground(true)
                        bindPlayerItem(it)
                    }
                }

                override fun onCastSessionUnavailable() {
                    currentItem?.let {
                        playerController?.setInBackground(false)
                        bindPlayerItem(it)
                    }
                }
            })
        } else {
            b.castButton.visibility = View.GONE
            b.disabledCastButton.apply {
                visibility = View.VISIBLE
                setOnClickListener(::onCastButtonClick)
            }
        }
    }

    /**
     * thumbnailImage acts as back, badgeImage toggles the resize mode and closeImage toggles
     * subtitles.
     */
    private fun setupClickListeners() = binding?.apply {
        thumbnailImage.setOnClickListener(::onBackClicked)
        badgeImage.setOnClickListener(::toggleResizeMode)
        channelSwitchButton.setOnClickListener(::onChannelSwitchClicked)
        channelSwitcher.setClickListener(::onSwitchChannelDisplay)
        closeImage.setOnClickListener { toggleSubtitles() }
    }

    /**
     * The overlay follows the controller's visibility. When the live controller hides, the
     * switcher is closed and the 5 s timeout restored, undoing the -1 that
     * setChannelSwitcherVisible sets while the switcher is open.
     */
    private fun setupControllerVisibility() = binding?.apply {
        playerView.setControllerVisibilityListener(
            PlayerView.ControllerVisibilityListener { visibility ->
                overlayLayout.visibility = visibility

                if (visibility == View.GONE) {
                    seekHints.visibility = View.GONE
                }
            }
        )
        livePlayerView.setControllerVisibilityListener(
            PlayerView.ControllerVisibilityListener { visibility ->
                overlayLayout.visibility = visibility

                if (visibility == View.GONE) {
                    channelSwitcher.visibility = View.GONE
                    livePlayerView.setControllerShowTimeoutMs(5_000)

                    seekHints.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Channel uses the live view, Clip and Empty the default view, every other type the VOD view
     * without previous and next. The overlay buttons are wired after currentPlayerView is chosen
     * so they bind to that view's controls. Focus goes to playerView even for live items.
     */
    private fun setupPlayer(playerItem: PlayerItem) = binding?.apply {
        // A view made again while the fragment lives releases the previous view's player first.
        playerController?.release()
        exoPlayer?.release()
        val player = createExoPlayer()
        playerController = VideoPlayerController(
            requireActivity(),
            player
        )
        exoPlayer = player

        currentPlayerView = when (playerItem.playerType) {
            is PlayerType.Channel -> showLivePlayer()
            is PlayerType.Clip,
            is PlayerType.Empty,
               -> showDefaultPlayer()

            else -> showVodPlayer()
        }

        playerView.requestFocus()
        setupControllerVisibility()
        attachPlayerListeners()
        setupOverlayClickListeners()
        // Text tracks start disabled, matching subtitlesOn = false.
        setTextTracksDisabled(true)
    }

    /**
     * Routes the custom play, pause, rewind and forward controls of the active view to handlers
     * acting on currentPlayer; ids missing from the view are skipped.
     */
    private fun setupOverlayClickListeners() {
        currentPlayerView?.apply {
            findViewById<View>(PlayerControlIds.play)?.setOnClickListener {
                onPlayClick(it)
            }
            findViewById<View>(PlayerControlIds.pause)?.setOnClickListener {
                onPauseClick(it)
            }
            findViewById<View>(PlayerControlIds.rewind)?.setOnClickListener {
                onRewindClick(it)
            }
            findViewById<View>(PlayerControlIds.forward)?.setOnClickListener {
                onForwardClick(it)
            }
        }
    }

    /**
     * The same listener goes on each player, so playbackState tracks whichever one reports.
     * STATE_ENDED asks for a VOD rating, a seek discontinuity schedules the overlay reset, playing
     * hides spinner and error, and errors go to both the controller and the view model. A null
     * player is skipped.
     */
    private fun attachPlayerListener(player: Player?) {
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                playbackState = state
                if (state == Player.STATE_ENDED) {
                    ratingViewModel.triggerVodRating()
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    resetSeekOverlayLater()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) showPlayerContent()

                updateSubtitleButton()
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                playerController?.onPlayerError(error)
                videoViewModel.handleError(error)
            }
        })
    }

    private fun attachPlayerListeners() {
        attachPlayerListener(exoPlayer)
        attachPlayerListener(castPlayer)
    }

    /**
     * Always false without Play services, since castSessionManager stays null.
     */
    private fun isCastConnected(): Boolean {
        return castSessionManager?.currentCastSession != null
    }

    /**
     * Example: a Channel with multiDayEpg hides the switch button; a Clip with an event shows it.
     * When shown, the switcher model is selected in the view model and the switcher opens; when
     * hidden, the switcher's visibility is left as it was. playItem is what makes playerState emit
     * the next VideoDisplay.
     */
    private fun bindPlayerItem(playerItem: PlayerItem) {
        val showChannelButton = playerItem.playerType is PlayerType.Channel ||
            playerItem.event != null
        val showEpg = showChannelButton && (playerItem.playerType !is PlayerType.Channel ||
            !playerItem.playerType.multiDayEpg)

        setChannelSwitchButtonVisible(showEpg)

        if (showEpg) {
            val switchModel = channelSwitchMapper.map(playerItem)
            channelSwitchViewModel.selectChannel(switchModel)
            binding?.channelSwitcher?.setData(switchModel)
            setChannelSwitcherVisible(true)
        }

        binding?.titleText?.text = playerItem.name
        videoViewModel.playItem(playerItem)
        trackPlayerItem(playerItem)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        // Navigates up, whereas navigateBack pops the back stack.
        findNavController().navigateUp()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onChannelSwitchClicked(view: View) {
        // Toggles the switcher; with no binding shouldShow is true but the setter then does
        // nothing.
        val shouldShow = binding?.channelSwitcher?.let { it.visibility == View.GONE } ?: true
        setChannelSwitcherVisible(shouldShow)
    }

    private fun onChannelSwitchState(channelSwitchState: LoadState) {
        binding?.channelSwitcher?.setChannelSwitchState(channelSwitchState)
    }

    /**
     * Reached only from the disabled cast button; the positive button opens the store listing for
     * Play services.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onCastButtonClick(view: View) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.cast_unavailable_message)
            .setPositiveButton(R.string.cast_unavailable_update) { _, _ ->
                val playStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")
                )
                startActivity(playStoreIntent)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Seeks only while position is below duration; an unknown duration (C.TIME_UNSET, a large
     * negative value) fails the check and only the hints show. Example: three taps label +30; a
     * rewind tap then restarts the count at 10. Each tap seeks 10 s past the current position.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onForwardClick(view: View) {
        val b = binding ?: return
        val player = currentPlayer ?: return

        lastSeekTime = SystemClock.elapsedRealtime()
        b.seekHints.visibility = View.VISIBLE
        b.rewindText.visibility = View.INVISIBLE

        if (player.currentPosition < player.duration) {
            if (rewinding) {
                seekOffsetMs = 0L
                rewinding = false
            }
            seekOffsetMs += 10_000L

            b.forwardText.visibility = View.VISIBLE
            b.forwardText.text = resources.getString(R.string.seek_offset, "+", seekOffsetMs / 1000)
            player.seekTo(player.currentPosition + 10_000L)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPauseClick(view: View) {
        // Shows the play button and pauses the active player.
        val player = currentPlayer ?: return

        setPlayPauseVisibility(false)
        player.pause()
    }

    /**
     * After IDLE or ENDED the stored display is loaded again from 0 ms, so tapping play after a
     * VOD ends restarts it; any other state just resumes.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onPlayClick(view: View) {
        val player = currentPlayer ?: return

        setPlayPauseVisibility(true)
        when (playbackState) {
            Player.STATE_IDLE,
            Player.STATE_ENDED,
            -> transferPlayback(player, 0L)
            else -> player.play()
        }
    }

    /**
     * The popup's callback is what asks the view model for the rating of this trigger.
     */
    private fun onRatingTriggerEvent(trigger: RatingTriggerType) {
        requireActivity().showRatingPopup {
            ratingViewModel.requestRating(trigger)
        }
    }

    /**
     * At position 25 s two taps label -20 and seek to 15 s, then 5 s. At position 0 the series
     * resets and the label is hidden, though its text is still set and the seek still issued.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onRewindClick(view: View) {
        val b = binding ?: return
        val player = currentPlayer ?: return

        lastSeekTime = SystemClock.elapsedRealtime()
        b.seekHints.visibility = View.VISIBLE
        b.forwardText.visibility = View.INVISIBLE
        if (player.currentPosition > 0L) {
            if (!rewinding) {
                seekOffsetMs = 0L
                rewinding = true
            }
            seekOffsetMs += 10_000L
            b.rewindText.visibility = View.VISIBLE
        } else {
            seekOffsetMs = 0L
            b.rewindText.visibility = View.GONE
        }
        b.rewindText.text = resources.getString(R.string.seek_offset, "-", seekOffsetMs / 1000)
        player.seekTo(player.currentPosition - 10_000L)
    }

    /**
     * The old value decides: on means disable tracks and show the off icon; off means enable them,
     * select the first text track and show the on icon. The flag flips last.
     */
    private fun toggleSubtitles() {
        setSubtitlesIcon(
            if (subtitlesOn) {
                R.drawable.ic_subtitles_off
            } else {
                R.drawable.ic_subtitles_on
            }
        )
        setTextTracksDisabled(subtitlesOn)
        subtitlesOn = !subtitlesOn
    }

    /**
     * The view model's index moves first; the new item is built in a coroutine because sync()
     * suspends. An active channel with EPG data becomes a live item at server time; otherwise, as
     * for event items, the current item is moved to the event channel. Null leaves the screen as
     * it is. Local currentItem copies the field so the null checks hold.
     */
    private fun onSwitchChannelDisplay(channelItem: ChannelSwitcherItemDisplay) {
        channelSwitchViewModel.changeChannelIndex(channelItem.channelId)

        lifecycleScope.launch {
            val playerItem: PlayerItem? = when (channelItem) {
                is ChannelSwitcherItemDisplay.ActiveChannelItem -> {
                    val currentItem = currentItem
                    val epgChannelItem = channelItem.epgChannelItem
                    val eventChannelItem = channelItem.eventChannel

                    if (epgChannelItem != null) {
                        val currentServerTime =
                            getServerTime.sync()
                        playerItemMapper.createLivePlayerItem(
                            epgChannelItem,
                            currentServerTime
                        )
                    } else if (currentItem != null && eventChannelItem != null) {
                        playerItemMapper.updatePlayerItemChannel(currentItem, eventChannelItem)
                    } else {
                        null
                    }
                }

                is ChannelSwitcherItemDisplay.EventChannelItem -> {
                    val currentItem = currentItem
                    val eventChannelItem = channelItem.eventChannel

                    if (currentItem != null) {
                        playerItemMapper.updatePlayerItemChannel(currentItem, eventChannelItem)
                    } else {
                        null
                    }
                }
            }

            playerItem?.let {
                currentItem = it
                bindPlayerItem(it)
            }
        }
    }

    private fun openUrl(url: String) {
        val urlIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        )
        startActivity(urlIntent)
    }

    /**
     * Maps each VideoDisplay case to one screen reaction; NetworkError is shown as a generic
     * error.
     */
    private fun onVideo(display: VideoDisplay) {
        when (display) {
            is VideoDisplay.Blocked -> showBlockedDialog(display)
            is VideoDisplay.Error -> showErrorDisplay(display)
            is VideoDisplay.Player -> applyVideoDisplay(display)
            is VideoDisplay.NetworkError -> showErrorDisplay(VideoDisplay.Error(getString(R.string.genericError)))
        }
    }

    /**
     * Any mode other than zoom switches to zoom, zoom switches to fit, and the badge icon follows.
     * Returns early when currentPlayerView is neither view.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun toggleResizeMode(view: View) {
        binding?.apply {
            val targetPlayerView = when (currentPlayerView) {
                livePlayerView -> livePlayerView
                playerView -> playerView
                else -> return
            }

            if (targetPlayerView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                targetPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                badgeImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_resize_zoom
                    )
                )
            } else {
                targetPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                badgeImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_resize_fit
                    )
                )
            }
        }
    }

    /**
     * A timeout of -1 keeps the live controls up while the switcher is open; hiding it restores 5
     * s.
     */
    private fun setChannelSwitcherVisible(isVisible: Boolean) = binding?.apply {
        channelSwitcher.visibility = if (isVisible) View.VISIBLE else View.GONE
        livePlayerView.setControllerShowTimeoutMs(if (isVisible) -1 else 5_000)
    }

    /**
     * Position is taken from the old player unless it has ended, then the old player is stopped
     * and emptied. It is kept only when above 0 and the item is neither PayPerView nor Channel.
     * Example: a VOD at 95000 ms resumes at 95 s on the cast device; a Channel starts at the
     * default position. currentPlayer is updated before the transfer so the buttons target the new
     * player.
     */
    private fun switchToPlayer(player: Player) {
        var playbackPositionMs = C.TIME_UNSET
        currentPlayer?.let { current ->
            if (current.playbackState != Player.STATE_ENDED) {
                playbackPositionMs = current.currentPosition
                current.playWhenReady
            }
            current.stop()
            current.clearMediaItems()
        }

        if (playbackPositionMs > 0L) {
            val playerType = currentItem?.playerType
            if (playerType is PlayerType.PayPerView || playerType is PlayerType.Channel) {
                playbackPositionMs = C.TIME_UNSET
            }
        } else {
            playbackPositionMs = C.TIME_UNSET
        }

        // Perform media item transfer.
        currentPlayer = player
        transferPlayback(player, playbackPositionMs)
    }

    /**
     * The 10 s increments match the 10 s step of the custom rewind and forward buttons.
     */
    private fun createExoPlayer(): ExoPlayer {
        return ExoPlayer.Builder(requireContext())
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(10_000)
            .build()
    }

    /**
     * channelList uses a plain observe; a refresh trigger ends playback with the exit dialog.
     */
    private fun observeViewModels() {
        videoViewModel.playerState.observeOnce(viewLifecycleOwner, ::onVideo)
        ratingViewModel.ratingTriggers.observeOnce(viewLifecycleOwner, ::onRatingTriggerEvent)
        videoViewModel.refreshTrigger.observeOnce(
            viewLifecycleOwner
        ) {
            showExitDialog()
        }

        channelSwitchViewModel.channelList.observe(viewLifecycleOwner, ::onChannelSwitchState)
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Sticky immersive fullscreen and sensor landscape, set in onCreate before any view exists;
     * restoreSystemUi reverses both in onDestroy.
     */
    private fun setLandscapeImmersive() {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * The dialog is shown and the screen then navigates up straight away.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.playback_closed_message)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()

        findNavController().navigateUp()
    }

    /**
     * Does nothing once the activity is gone. The light status bar flag replaces the immersive
     * flags, and the portrait_only resource decides between fixed portrait and sensor orientation.
     */
    private fun restoreSystemUi() {
        activity?.apply {
            WindowCompat.setDecorFitsSystemWindows(window, true)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (this@VideoFragment.resources.getBoolean(R.bool.portrait_only)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }

    private fun setChannelSwitchButtonVisible(show: Boolean) {
        binding?.channelSwitchButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Acts only when the ExoPlayer uses a DefaultTrackSelector; enabling also forces the first
     * text track.
     */
    private fun setTextTracksDisabled(disable: Boolean) {
        val trackSelector = exoPlayer?.trackSelector as? DefaultTrackSelector

        trackSelector?.parameters?.buildUpon()
            ?.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, disable)
            ?.build()
            ?.let { trackSelector.setParameters(it) }

        if (!disable) selectTextTrack()
    }

    /**
     * While casting the controls never auto-hide or hide on touch, and the active view shows the
     * cast player; configureControllers reverses this for local playback.
     */
    private fun attachCastPlayerView() {
        binding?.apply {
            if (currentPlayerView == playerView) {
                playerView.apply {
                    setControllerHideOnTouch(false)
                    setControllerShowTimeoutMs(-1)
                }.player = castPlayer
            } else {
                livePlayerView.apply {
                    setControllerHideOnTouch(false)
                    setControllerShowTimeoutMs(-1)
                }.player = castPlayer
            }
        }
    }

    /**
     * Only the binding is dropped; the players live until onDestroy and are released by
     * setupPlayer if a new view is made.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only the local player pauses and resumes with the fragment; cast playback is not touched.
     */
    override fun onPause() {
        exoPlayer?.pause()
        super.onPause()
    }

    override fun onResume() {
        exoPlayer?.play()
        super.onResume()
    }

    /**
     * The binding must exist before any helper runs. currentItem is set before setupPlayer and
     * bindPlayerItem so cast callbacks and channel switches find it, and setupCast runs last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = PlayerScreenBinding.bind(view)

        setupClickListeners()

        val item = args.playerItem
        currentItem = item
        setupPlayer(item)
        observeViewModels()
        bindPlayerItem(item)

        setupCast()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLandscapeImmersive()
        // castPlayer is made here, before onViewCreated attaches listeners to it and sets up cast.
        // Without Play services, as in MainActivity, cast setup is skipped and it stays null.
        if (requireContext().isPlayServicesAvailable()) {
            val context = CastContext.getSharedInstance(requireActivity())
            castSessionManager = context.sessionManager
            castPlayer = CastPlayer(
                context,
                CastMediaMapper()
            )
            castContext = context
        }
    }

    override fun onDestroy() {
        playerController?.release()
        exoPlayer?.release()
        // Clears the listener so cast session changes no longer rebind items on this fragment.
        castPlayer?.setSessionAvailabilityListener(null)

        restoreSystemUi()
        // Drops any callback still posted on mainHandler.
        mainHandler.removeCallbacksAndMessages(null)

        super.onDestroy()
    }

    /**
     * modelClass is ignored; each factory returns the instance from the session component and
     * casts it to T.
     */
    private class VideoViewModelFactory(private val session: Session) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return session.component().videoPlayerViewModel() as T
        }
    }

    private class RatingViewModelFactory(private val session: Session) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return session.component().ratingViewModel() as T
        }
    }

    private class ChannelSwitchViewModelFactory(private val session: Session) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return session.component().liveChannelViewModel() as T
        }
    }

    companion object
}
