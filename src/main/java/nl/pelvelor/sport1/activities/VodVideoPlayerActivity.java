/*
 * Plays one video-on-demand item, read as JSON from the intent, either locally through an
 * ExoPlayer-based player or on a cast receiver. onStart asks refreshCastState which mode applies.
 * setCastMode always releases the current player before building the next, so `player` holds at
 * most one player at a time, and onStop releases it again. playbackPosition, fed by progress
 * callbacks, carries the position across mode switches and stop/start cycles. The player, seek and
 * cast listeners push analytics events and switch modes, and any playback error ends in a dialog
 * that finishes the activity.
 */
package nl.pelvelor.sport1.activities;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.b.c;
import com.google.android.gms.cast.framework.g;
import com.google.android.gms.cast.framework.h;
import com.google.android.gms.cast.framework.i;
import com.google.gson.Gson;
import com.valraro.player.cast.CastVideoPlayer;
import com.valraro.player.core.PlayerLifecycleObserver;
import com.valraro.player.core.PlayerUtils;
import com.valraro.player.core.VideoPlayer;
import com.valraro.player.exo.ExoVideoPlayer;
import com.valraro.player.media.MediaSources;
import com.valraro.player.media.data.PlaybackData;
import com.valraro.tfchromecast.exceptions.CastException;
import com.valraro.tfchromecast.listeners.SessionListener;
import com.valraro.tfchromecast.pojos.ChromecastConfigData;
import com.valraro.tfchromecast.pojos.ChromecastMetaData;
import com.valraro.tfchromecast.utils.CastAvailability;
import com.valraro.tfchromecast.utils.CastDeviceUtils;
import com.valraro.tfchromecast.utils.CastSessionHelper;
import com.valraro.tfchromecast.views.ChromecastOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.UserSession;
import nl.pelvelor.sport1.analytics.AnalyticsTracker;
import nl.pelvelor.sport1.analytics.NewsAnalytics;
import nl.pelvelor.sport1.pojos.CastItem;
import nl.pelvelor.sport1.pojos.MediaItem;
import nl.pelvelor.sport1.util.ContentTracker;
import nl.pelvelor.sport1.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VodVideoPlayerActivity extends AppCompatActivity {

    private static final String drmLicenseUrl = null;
    /**
     * Quartile flags keyed by fraction of duration. Each instance of this activity has its own
     * map, so each marker fires at most once per video.
     */
    private final Map<Float, Boolean> progressMarkers = new HashMap<>();

    {
        progressMarkers.put(0.25f, false);
        progressMarkers.put(0.5f, false);
        progressMarkers.put(0.75f, false);
        // The 1f marker fires once the position reaches the duration minus one second (see
        // onProgress), so a video reported a little short of its full length still counts as
        // completed.
        progressMarkers.put(1f, false);
    }

    /**
     * contentView shows the main video and adSurfaceView the ads; playerListener and
     * adPlayerListener each resize only their own surface when the video size changes.
     */
    private SurfaceView contentView, adSurfaceView;
    private ChromecastOverlay castOverlay;
    private MediaRouteButton castButton;
    private LinearLayout controlsLayout;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView positionText, durationText;
    private ProgressBar loadingIndicator;

    /**
     * Either an ExoVideoPlayer or a CastVideoPlayer; the instanceof checks in onBuffering and
     * toggleControlsListener tell them apart. releasePlayer sets it back to null.
     */
    private VideoPlayer player;

    /**
     * Stays null when Play services are unavailable or cast setup throws, and each cast step
     * checks it before use.
     */
    private com.google.android.gms.cast.framework.b_2 castContext;
    /**
     * Taken once from castContext in initCastContext. onStart and onStop add and remove
     * castSessionListener on this same object.
     */
    private h castSession;

    private MediaItem mediaItem;

    private List<Long> cuePoints = new ArrayList<>();
    /**
     * Last position in milliseconds reported by onProgress. Both local and cast playback start
     * from it, so a mode switch or a stop/start cycle resumes where playback was.
     */
    private long playbackPosition;
    /**
     * True while the user's finger is on the seek bar, so onProgress does not move the thumb under
     * it.
     */
    private boolean seeking;

    /**
     * Set only in onStarted. If that never ran, it is still 0 and the watch time is taken as 0.
     */
    private long playStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);

        contentView = (SurfaceView) findViewById(R.id.videoplayer_content);
        adSurfaceView = (SurfaceView) findViewById(R.id.videoplayer_ima);
        castOverlay = (ChromecastOverlay) findViewById(R.id.videoplayer_overlay);
        castButton = (MediaRouteButton) findViewById(R.id.videoplayer_cast);
        controlsLayout = (LinearLayout) findViewById(R.id.videoplayer_controls);
        playPauseButton = (ImageView) findViewById(R.id.videoplayer_playpause);
        seekBar = (SeekBar) findViewById(R.id.videoplayer_progress);
        positionText = (TextView) findViewById(R.id.videoplayer_position);
        durationText = (TextView) findViewById(R.id.videoplayer_duration);
        loadingIndicator = (ProgressBar) findViewById(R.id.videoplayer_loader);

        // Connect the UI components to the listeners
        playPauseButton.setOnClickListener(playPauseListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
        contentView.setOnClickListener(toggleControlsListener);

        // If this returns false, the callback can still run the cast setup later, once its
        // result's b() is true.
        final boolean googlePlayServicesAvailable = CastAvailability.checkAvailability(this, new com.google.android.gms.c.a_2() {
            @Override
            public void a(com.google.android.gms.c.b_2 result) {
                if (result.b()) {
                    initCastContext();
                }
            }
        });

        if (googlePlayServicesAvailable) {
            initCastContext();
        }

        // mediaItem is set only after the cast setup, but the listeners that read it fire only
        // once playback begins in onStart.
        this.mediaItem = new Gson().fromJson(getIntent().getStringExtra("extra_media_item"), MediaItem.class);
        NewsAnalytics.trackMediaItem(mediaItem);
        AnalyticsTracker.trackScreen(this, "Clips | " + mediaItem.title);
    }


    /**
     * If the context call throws, castContext stays null and neither the session nor the cast
     * button is set up.
     */
    private void initCastContext() {
        try {
            castContext = com.google.android.gms.cast.framework.b_2.a(this);
        } catch (final RuntimeException e) {
            b.a.a_2.b(e, "Failed to initialize cast context");
        }
        if (castContext != null) {
            castSession = castContext.b();
            com.google.android.gms.cast.framework.a_2.a(this, castButton);
        }
    }


    /**
     * Hides the system UI again each time the window regains focus, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PlayerUtils.hideSystemUi(this);
    }

    /**
     * The session listener is registered before refreshCastState, and that call always builds a
     * fresh player, so returning to the activity restarts playback from playbackPosition.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (castSession != null) {
            castSession.a(castSessionListener);
        }
        refreshCastState();
    }

    /**
     * The player is released here, but playbackPosition is kept, so the next onStart can resume
     * from it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (castSession != null) {
            castSession.b(castSessionListener);
        }
        releasePlayer();
    }

    /**
     * Ends the current cast session and detaches the overlay only when a cast context was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (castContext != null) {
            CastSessionHelper.endCurrentSession(castContext);
            castOverlay.detachFromCast();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Watch time runs from the last onStarted. Without it, the time is 0, which
        // watchTimeBucket reports as "5sec".
        long playDuration = playStartTime == 0 ? 0 : System.currentTimeMillis() - playStartTime;
        AnalyticsTracker.getInstance().pushEvent("7b",
                c.a("label", mediaItem.title,
                        "watchtime", watchTimeBucket(playDuration)));
    }

    /**
     * The flag passed on is true when no receiver is connected, which means local playback. A
     * connected receiver, or no cast context, decides the mode.
     */
    private void refreshCastState() {
        final boolean isReceiver = castContext != null && CastDeviceUtils.isCastConnected(castContext);
        final boolean castMode = !isReceiver;
        setCastMode(castMode);
    }

    /**
     * Releases and hides first, so a previous player never outlives the switch. True starts the
     * local player behind a loading indicator; false starts cast playback.
     */
    private void setCastMode(boolean castMode) {
        releasePlayer();
        hideControls();

        if (castMode) {
            showLoading();
            startLocalPlayback();
        } else {
            startCastPlayback();
        }
    }

    private void startLocalPlayback() {
        // Local playback starts at playbackPosition, which is 0 on first launch.
        final PlaybackData playbackData = new PlaybackData.Builder(buildMediaSource())
                .startPosition(playbackPosition)
                .build();

        float volume = UserSession.getInstance().getVolume();
        String licenseUrl = Float.compare(volume, 0f) == 0 ? null : drmLicenseUrl;

        final ExoVideoPlayer.ConfigData configData = new ExoVideoPlayer.ConfigData.Builder(playbackData)
                .cuePoints(cuePoints)
                .licenseUrl(licenseUrl)
                .build();

        // The app listener and ContentTracker are attached before start(), so they receive the
        // first lifecycle callbacks. The tracker also supplies the ad configuration, and ad events
        // go to adPlayerListener.
        player = new ExoVideoPlayer(contentView, adSurfaceView, configData);
        player.setLifecycleObserver(new PlayerLifecycleObserver(this, player));
        player.addListener(playerListener);
        final ContentTracker tracker = new ContentTracker(this, player, mediaItem);
        player.addListener(tracker);
        ((ExoVideoPlayer) player).setAdConfigProvider(tracker);
        ((ExoVideoPlayer) player).setAdListener(adPlayerListener);
        player.start();
    }

    private com.google.android.exoplayer2.e.i buildMediaSource() {
        // The choice depends only on the URL's ending: "clip.m3u8" gives HLS, "clip.mpd" gives
        // DASH, and anything else, including a URL followed by a query string, gets the default
        // source.
        final String url = mediaItem.ipadHigh;
        return url.endsWith(".m3u8") ? MediaSources.createHlsSource(this, url) :
                url.endsWith(".mpd") ? MediaSources.createDashSource(this, url) :
                        MediaSources.createDefaultSource(this, url);
    }

    private void startCastPlayback() {

        // The cast event is pushed before any step that can fail, so it is also recorded when cast
        // setup errors out.
        AnalyticsTracker.getInstance().pushEvent("8",
                c.a("label", mediaItem.title, "cast", "chromecast"));

        final String contentId = String.valueOf(mediaItem.id);

        // The cast metadata uses the same ipadHigh URL as local playback, with a fixed 298x176
        // image size.
        final ChromecastMetaData metaData = new ChromecastMetaData.Builder(mediaItem.ipadHigh)
           .programTitle(mediaItem.title)
           .episodeTitle(mediaItem.getDateString())
           .contentId(contentId)
           .imageUrl(mediaItem.imageUrl)
           .imageWidth(298)
           .imageHeight(176)
           .build();

        // Tracking data for the receiver is built from the media item and attached as JSON custom
        // data under its own key.
        final CastItem convivaData = new ContentTracker.CastItemFactory(mediaItem).create(this);
        final JSONObject convivaDataJson;
        try {
            convivaDataJson = convivaData.toJson();
        } catch (JSONException e) {
            // Code 10000 marks a failure to serialise the tracking data. The method returns with
            // no player, and the dialog finishes the activity.
            showPlaybackError(new VideoPlayer.PlayerException(10000));
            return;
        }

        final ChromecastConfigData configData;
        try {
            configData = new ChromecastConfigData.Builder(metaData)
                   .addCustomDataNonPrimaryDataTypes("convivaMetadata", convivaDataJson)
                   .build();
        } catch (CastException e) {
            // Code 10001 marks a failure to build the cast config data, handled the same way as
            // 10000.
            showPlaybackError(new VideoPlayer.PlayerException(10001));
            return;
        }

        final CastVideoPlayer.CastPlaybackData playbackData = new CastVideoPlayer.CastPlaybackData.Builder(configData)
                .startPosition(playbackPosition)
                .build();

        // If the CastVideoPlayer constructor throws, player keeps the null left by releasePlayer
        // in setCastMode.
        try {
            player = new CastVideoPlayer(this, playbackData);
            player.addListener(playerListener);
            player.start();
        } catch (VideoPlayer.PlayerException error) {
            showPlaybackError(error);
        }
    }

    /**
     * Shared by local and cast playback; only onBuffering reacts differently depending on the
     * player type.
     */
    private final VideoPlayer.Listener playerListener = new VideoPlayer.SimpleListener() {

        @Override
        public void onStarted() {
            AnalyticsTracker.getInstance().pushEvent("6", c.a("label", mediaItem.title, "player", "play"));
            // Reset on every onStarted, so watch time counts from the most recent start, for
            // example after a mode switch.
            playStartTime = System.currentTimeMillis();
            hideLoading();
            showControls();
            final long duration = player.getDuration();
            durationText.setText(PlayerUtils.formatTime(duration));
            // The seek bar range is the duration in milliseconds, so a progress value maps
            // straight to a seek position.
            seekBar.setMax((int) duration);
            playPauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
        }

        @Override
        public void onResumed() {
            AnalyticsTracker.getInstance().pushEvent("6", c.a("label", mediaItem.title, "player", "play"));
            hideLoading();
            playPauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
        }

        @Override
        public void onPaused() {
            AnalyticsTracker.getInstance().pushEvent("6", c.a("label", mediaItem.title, "player", "pause"));
            hideLoading();
            playPauseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }

        @Override
        public void onBuffering() {
            // Cast buffering does not show the loader; only the local player does.
            if (player instanceof ExoVideoPlayer) {
                showLoading();
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            // While the user is dragging, both the position and the quartile checks are skipped;
            // the new position arrives with the next progress callback after the seek.
            if (!seeking) {
                playbackPosition = position;

                for (final Map.Entry<Float, Boolean> progressMarker : progressMarkers.entrySet()) {
                    // Example: with duration 61000 ms, the 0.25 marker fires at position 15000 and
                    // the 1f marker at 60000. The event value is 0.25*100f + "%", that is "25.0%".
                    // HashMap order is not fixed, so several markers crossed in one call fire in
                    // any order.
                    if (!progressMarker.getValue() && (playbackPosition >= progressMarker.getKey() * (duration - 1000))) {
                        progressMarker.setValue(true);

                        AnalyticsTracker.getInstance().pushEvent("7a",
                                c.a("label", mediaItem.title,
                                        "%",
                                        (progressMarker.getKey() * 100f) + "%"));
                    }
                }
                positionText.setText(PlayerUtils.formatTime(position));
                seekBar.setProgress((int) position);
            }
        }

        @Override
        public void onVideoSizeChanged(Point videoDimensions) {
            final Point screenDimensions = PlayerUtils.getScreenSize(VodVideoPlayerActivity.this);
            PlayerUtils.resizeSurface(contentView, videoDimensions, screenDimensions);
        }

        @Override
        public void onStopped() {
            // The same watch-time event as in onBackPressed. In picture-in-picture mode the
            // activity stays open after playback stops.
            long playDuration = playStartTime == 0 ? 0 : System.currentTimeMillis() - playStartTime;
            AnalyticsTracker.getInstance().pushEvent("7b",
                    c.a("label", mediaItem.title,
                            "watchtime", watchTimeBucket(playDuration)));
            if (!DeviceUtils.isInPictureInPictureMode(VodVideoPlayerActivity.this)) {
                finish();
            }
        }

        @Override
        public void onError(VideoPlayer.PlayerException cause) {
            showPlaybackError(cause);
        }
    };

    /**
     * Used only by the local player for ad playback. Controls are hidden when an ad starts, and
     * only adSurfaceView is resized.
     */
    private final VideoPlayer.Listener adPlayerListener = new VideoPlayer.SimpleListener() {

        @Override
        public void onStarted() {
            hideLoading();
            hideControls();
        }

        @Override
        public void onResumed() {
            hideLoading();
        }

        @Override
        public void onPaused() {
            hideLoading();
        }

        @Override
        public void onBuffering() {
            showLoading();
        }

        @Override
        public void onVideoSizeChanged(Point videoDimensions) {
            final Point screenDimensions = PlayerUtils.getScreenSize(VodVideoPlayerActivity.this);
            PlayerUtils.resizeSurface(adSurfaceView, videoDimensions, screenDimensions);
        }

        @Override
        public void onError(VideoPlayer.PlayerException cause) {
            showPlaybackError(cause);
        }
    };

    /**
     * a(session) pauses the current player, logs a tag and shows the loader; a(session, String)
     * calls setCastMode(false), which releases the player and starts cast playback; b(session)
     * calls setCastMode(true), which returns to local playback from playbackPosition.
     */
    private final i<g> castSessionListener = new SessionListener() {

        @Override
        public void a(g session) {
            player.pause();
            com.b.b.a.a_2.a().a(new com.b.b.a.d("#castBtn"));
            showLoading();
        }

        @Override
        public void a(g session, String message) {
            setCastMode(false);
        }

        @Override
        public void b(g session) {
            setCastMode(true);
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the label follows the drag; the player is not moved until the touch ends.
            if (fromUser) {
                final String time = PlayerUtils.formatTime(progress);
                positionText.setText(time);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            if (player != null) {
                final long position = seekBar.getProgress();

                // Direction is compared with the last reported position, so releasing at the same
                // point counts as "back".
                AnalyticsTracker.getInstance().pushEvent("7c",
                        c.a("label", mediaItem.title,
                                "timeshift",
                                (position > playbackPosition) ? "forward" : "back"));

                player.seekTo(position);
            }
        }
    };

    private final View.OnClickListener playPauseListener = new View.OnClickListener() {


        @Override
        public void onClick(final View view) {
            // Each tap toggles by the player's current state; the icon changes later in onResumed
            // or onPaused.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        }
    };

    private View.OnClickListener toggleControlsListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Taps on the video are ignored during cast playback, so the controls stay as they
            // are.
            if (!(player instanceof CastVideoPlayer)) {
                if (isControlsVisible()) {
                    hideControls();
                } else {
                    showControls();
                }
            }
        }
    };

    /**
     * Nulling the field is what lets the null check in onStopTrackingTouch skip seeking while no
     * player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        controlsLayout.setVisibility(View.GONE);
    }

    private boolean isControlsVisible() {
        // isShown is also false when an ancestor is hidden or the view is detached, not only when
        // this layout is GONE.
        return controlsLayout.isShown();
    }

    private void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
    }

    private void showPlaybackError(VideoPlayer.PlayerException cause) {

        // The report carries the error code, its cause and the item id, with id 0 when mediaItem
        // is null.
        b.a.a_2.a(new Exception(String.format(Locale.ROOT, "Error in Vod: %d:%s, id: %d", cause.code, String.valueOf(cause.getCause()), mediaItem == null ? 0 : mediaItem.id), cause));

        // The error code is put into the localized message so it is shown to the user.
        final String msg = String.format(getString(R.string.play_video_error), cause.code);

        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setIcon(R.drawable.ic_launcher)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
            .show();
    }

    private String watchTimeBucket(long playDuration) {
        // The durations are truncated, not rounded: 7 min 30 s gives minutes = 7, which falls
        // under "> 5", so the result is "10min".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(playDuration);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);

        // Each label is the upper bound of its range. 45 s gives minutes 0 and seconds 45, so
        // "1min"; 70 s gives minutes 1, so also "1min"; anything over 115 minutes reports
        // "130min".
        String bucket = minutes > 115 ? "130min" :
                minutes > 100 ? "115min" :
                        minutes > 85 ? "100min" :
                                minutes > 70 ? "85min" :
                                        minutes > 55 ? "70min" :
                                                minutes > 40 ? "55min" :
                                                        minutes > 25 ? "40min" :
                                                                minutes > 20 ? "25min" :
                                                                        minutes > 15 ? "20min" :
                                                                                minutes > 10 ? "15min" :
                                                                                        minutes > 5 ? "10min" :
                                                                                                minutes > 3 ? "5min" :
                                                                                                        minutes > 1 ? "3min" :
                                                                                                                minutes > 0 ? "1min" :
                                                                                                                        seconds > 30 ? "1min" :
                                                                                                                                seconds > 15 ? "30sec" :
                                                                                                                                        seconds > 5 ? "15sec" :
                                                                                                                                                "5sec";
        return bucket;
    }
}
