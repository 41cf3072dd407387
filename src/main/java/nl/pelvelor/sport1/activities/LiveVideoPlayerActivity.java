/*
 * Plays a live channel or a single video, with a slide-out panel of channel, programme guide and
 * lineup tabs, and sends playback either to a local Widevine-protected ExoPlayer or to a cast
 * receiver. Each load follows one chain: reloadStream releases any player and reports watch time,
 * loadPlayerUrl fetches the stream URL, startPlayback checks live rights and loads the EPG once,
 * and the final callback starts CastPlayer when a cast session is active or ExoVideoPlayer
 * otherwise. onResume starts this chain and onPause releases the player, while cast session events
 * and channel picks also restart it. channelId, videoId and epgChannels are shared by every step,
 * and a once-a-minute runnable refreshes the title and lineup tab as programmes change.
 */
package nl.pelvelor.sport1.activities;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.tracker.events.ClickEvent;
import com.analytics.tracker.events.Tracker;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.e.i;
import com.google.android.exoplayer2.h.k;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.valraro.player.cast.CastPlayer;
import com.valraro.player.core.ScreenUtils;
import com.valraro.player.core.VideoPlayer;
import com.valraro.player.exo.ExoVideoPlayer;
import com.valraro.player.exo.MediaSourceFactory;
import com.valraro.player.exo.WidevineCallback;
import com.valraro.tfchromecast.exceptions.CastException;
import com.valraro.tfchromecast.listener.SessionListener;
import com.valraro.tfchromecast.utils.CastAvailability;
import com.valraro.tfchromecast.utils.CastDeviceUtils;
import com.valraro.tfchromecast.utils.CastSessionHelper;
import com.valraro.tfchromecast.pojos.ChromecastConfigData;
import com.valraro.tfchromecast.pojos.ChromecastMetaData;
import com.valraro.tfchromecast.views.ChromecastOverlay;

import java.util.List;
import java.util.Locale;

import logging.core.Logger;
import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.UserSession;
import nl.pelvelor.sport1.analytics.NewsAnalytics;
import nl.pelvelor.sport1.playback.CastPlaybackListener;
import nl.pelvelor.sport1.playback.PlaybackTimer;
import nl.pelvelor.sport1.fragments.live.ChannelFragment;
import nl.pelvelor.sport1.fragments.live.ChannelListFragment;
import nl.pelvelor.sport1.fragments.live.EpgListFragment;
import nl.pelvelor.sport1.net.Sport1WebService;
import nl.pelvelor.sport1.net.WebCookies;
import nl.pelvelor.sport1.pojos.CastItem;
import nl.pelvelor.sport1.pojos.EpgChannelItem;
import nl.pelvelor.sport1.pojos.EpgChannelItemList;
import nl.pelvelor.sport1.pojos.EpgItem;
import nl.pelvelor.sport1.pojos.Match;
import nl.pelvelor.sport1.pojos.PlayerUrl;
import nl.pelvelor.sport1.pojos.ServerResponse;
import nl.pelvelor.sport1.views.LiveSlidePanel;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, ChannelListFragment.OnChannelSelectedListener {

    /**
     * Frame around the video surface. Taps on it toggle the side panel, and its size while the
     * panel is shown is cached to fit the video.
     */
    protected FrameLayout videoHolder;

    /**
     * Current local or cast player, null between a release and the next start. The only start path
     * releases any previous player first, so one player at most is held.
     */
    private VideoPlayer videoPlayer;

    private SurfaceView videoTexture;
    private LiveSlidePanel slidePanel;
    private ProgressBar spinner;
    private MenuItem showHideItem;

    private ImageView channelsButton;
    private ImageView epgButton;
    private TextView lineupButton;
    /**
     * Tab view currently marked selected. It starts as channelsButton and is swapped in onClick so
     * the old tab can be deselected.
     */
    private View selectedTab;

    /**
     * Tracks the spinner's intended state so repeated show or hide calls don't restart its alpha
     * animation.
     */
    private boolean spinnerVisible;
    /**
     * True between onPause and onResume. The URL callback reads it so a response that arrives
     * while paused starts no player.
     */
    private boolean paused;
    /**
     * Channel to play, 1 when the intent has no extra. It is also used as a list position into
     * epgChannels (index channelId - 1).
     */
    private int channelId;
    /**
     * 0 means the live channel stream; a positive value asks the server for that specific video
     * instead.
     */
    private int videoId;
    /**
     * Null until the first successful EPG response, then reused for every later reload and handed
     * to the tab fragments.
     */
    private List<EpgChannelItem> epgChannels;

    /**
     * -1 means no programme has been chosen yet. checkLivePosition compares against it to detect a
     * programme change.
     */
    private int currentProgramPosition = -1;

    /**
     * Created lazily on the first EPG success. Until then no live check is scheduled, and onPause
     * and onResume skip the runnable.
     */
    private Handler handler;
    private ChromecastOverlay chromecastOverlay;
    private CastContext castContext;
    private SessionManager castSession;

    /**
     * Start of the current watch period in milliseconds. Each reload reports it with the current
     * time and then resets it.
     */
    private long lastNavigationTime;

    /**
     * First measured size of the video holder while the panel was visible. It is never cleared, so
     * later calls reuse that first measurement.
     */
    private Point cachedSize;

    /**
     * Checks the live programme and reposts itself every 60000 ms (one minute), so a single post
     * starts a repeating chain that only removeCallbacks stops.
     */
    private Runnable liveCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkLivePosition();
            handler.postDelayed(liveCheckRunnable, 60000);
        }
    };

    /**
     * Maps player states onto the screen: buffering shows the spinner; playing, paused and ready
     * hide it; completion closes the activity; a size change refits the surface; errors go to
     * onPlayerError.
     */
    private VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListenerAdapter() {
        @Override
        public void onPlaying() {
            hideSpinner();
        }

        @Override
        public void onPaused() {
            hideSpinner();
        }

        @Override
        public void onReady() {
            hideSpinner();
        }

        @Override
        public void onBuffering() {
            showSpinner();
        }

        @Override
        public void onCompleted() {
            finish();
        }

        @Override
        public void onVideoSizeChanged(Point size) {
            updateVideoRect();
        }

        @Override
        public void onError(VideoPlayer.PlayerException error) {
            onPlayerError(error);
        }
    };

    /**
     * Both session callbacks reload the stream, so reloadStream re-checks isCasting and starts the
     * matching local or cast player. The first one also tracks a cast-button click.
     */
    private final SessionManagerListener<Session> castSessionListener = new SessionListener() {
        @Override
        public void a(Session session, String sessionId) {
            Tracker.getInstance().track(new ClickEvent("#liveCastBtn"));
            reloadStream();
        }

        @Override
        public void b(Session session) {
            reloadStream();
        }
    };

    /**
     * Reads the target from the intent and builds the views. Playback is not started here;
     * onResume, which follows onCreate, triggers the first reload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_videoplayer);

        initViews();

        channelId = getIntent().getIntExtra("channel_id", 1);
        // With no video_id extra this stays 0, so the screen plays the live stream of channel_id.
        videoId = getIntent().getIntExtra("video_id", 0);

        if (epgChannels != null) {
            getFragmentManager().beginTransaction().add(R.id.live_content_container, ChannelListFragment.newInstance(epgChannels, channelId, videoId == 0)).commit();
        }

        // When live viewing is disabled, the panel is hidden and a blocking dialog is shown whose
        // OK button finishes the activity.
        if (UserSession.getInstance().isLiveDisabled()) {
            slidePanel.setVisibility(View.GONE);
            showErrorDialog(UserSession.getInstance().getLiveDisabledMessage());
        }
    }

    /**
     * Releases the cast helper and overlay before super.onDestroy, only if cast was ever set up.
     */
    @Override
    public void onDestroy() {
        if (castContext != null) {
            CastSessionHelper.release(castContext);
        }

        if (chromecastOverlay != null) {
            chromecastOverlay.destroy();
        }
        super.onDestroy();
    }

    /**
     * The dialog is not cancelable, so its OK button is the only way out, and that button also
     * finishes the activity.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Binds the views and click listeners. The channels tab starts selected and the lineup tab
     * starts disabled until a channelDetails response enables it.
     */
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        spinner = (ProgressBar) findViewById(R.id.videoplayer_spinner);
        videoHolder = (FrameLayout) findViewById(R.id.videoHolder);
        videoTexture = (SurfaceView) findViewById(R.id.texture);
        videoHolder.setOnClickListener(this);

        slidePanel = (LiveSlidePanel) findViewById(R.id.live_content);

        channelsButton = (ImageView) findViewById(R.id.live_content_channels);
        channelsButton.setOnClickListener(this);
        channelsButton.setSelected(true);
        selectedTab = channelsButton;

        epgButton = (ImageView) findViewById(R.id.live_content_epg);
        epgButton.setOnClickListener(this);

        lineupButton = (TextView) findViewById(R.id.live_content_lineup);
        lineupButton.setOnClickListener(this);
        lineupButton.setEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Continuation run once the stream URL has been fetched and the EPG is available.
     */
    private interface PlayerUrlCallback {
        void onReady(PlayerUrl playerUrl);
    }

    /**
     * Shows the spinner, asks the server for a stream URL and passes a 200 response on to
     * startPlayback. Any other result shows a message and hides the spinner, so the callback never
     * runs.
     */
    private void loadPlayerUrl(final PlayerUrlCallback callback) {
        showSpinner();
        Sport1WebService sport1WebService = Sport1Application.getInstance().getWebService();
        // Exactly one of channel or video is sent: videoId 42 gives (null, 42); videoId 0 with
        // channelId 3 gives (3, null). The device model is sent as well.
        sport1WebService.playerUrl(UserSession.getInstance().getToken(), videoId > 0 ? null : channelId, videoId > 0 ? videoId : null, Build.MODEL, new Callback<ServerResponse<PlayerUrl>>() {
            @Override
            public void success(ServerResponse<PlayerUrl> playerUrlServerResponse, Response response) {
                if (playerUrlServerResponse.responseCode == 200) {
                    startPlayback(callback, playerUrlServerResponse.responseObject);
                } else if (playerUrlServerResponse.responseCode == 401) {
                    // String.valueOf turns a null responseKey into "null", which matches no case
                    // and falls to the default branch.
                    switch (String.valueOf(playerUrlServerResponse.responseKey)) {
                        case "CONTENT_STREAM_NOT_STARTED":
                            WebCookies.showMessage(getString(R.string.live_not_started), LiveVideoPlayerActivity.this);
                            break;
                        case "CONTENT_TOO_MANY_DEVICES":
                            WebCookies.showMessage(playerUrlServerResponse.message, LiveVideoPlayerActivity.this);
                            break;
                        case "AUTHENTICATE_TOKEN_EXPIRED":
                            WebCookies.showMessage(getString(R.string.account_subscription_not_found), LiveVideoPlayerActivity.this);
                            break;
                        case "CONTENT_NO_VALID_TRANSACTION":
                            WebCookies.showMessage(playerUrlServerResponse.message, LiveVideoPlayerActivity.this);
                            break;
                        default:
                            // In the default branch, users without a subscription get the
                            // subscription-not-found text; everyone else gets the generic
                            // cannot-play text.
                            if (!UserSession.getInstance().hasSubscription()) {
                                WebCookies.showMessage(getString(R.string.account_subscription_not_found), LiveVideoPlayerActivity.this);
                                break;
                            }
                            WebCookies.showMessage(getString(R.string.live_cannot_play), LiveVideoPlayerActivity.this);
                            break;
                    }
                    // No playback follows a 401, so the spinner is hidden after whichever message
                    // was shown.
                    hideSpinner();
                } else {
                    WebCookies.showMessage(getString(R.string.live_cannot_play), LiveVideoPlayerActivity.this);
                    hideSpinner();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.error(error, "Unable to load livestream");
                hideSpinner();
                WebCookies.showMessage(getString(R.string.live_cannot_play), LiveVideoPlayerActivity.this);
            }
        });
    }

    /**
     * Stops with a message when the session may not watch live. Otherwise it refreshes the lineup
     * tab state in parallel and runs the callback, fetching the EPG first only if it is not loaded
     * yet.
     */
    private void startPlayback(final PlayerUrlCallback callback, final PlayerUrl playerUrl) {
        if (!UserSession.getInstance().canWatchLive()) {
            WebCookies.showMessage(UserSession.getInstance().getCannotWatchMessage(), LiveVideoPlayerActivity.this);
            hideSpinner();
            return;
        }

        Sport1WebService sport1WebService = Sport1Application.getInstance().getWebService();

        // This request does not block playback; it only sets whether the lineup tab can be used.
        sport1WebService.channelDetails(channelId, new Callback<ServerResponse<Match>>() {
            @Override
            public void success(ServerResponse<Match> matchServerResponse, Response response) {
                // The lineup tab is enabled unless the key equals CONTENT_NO_ACTIVE_MATCH,
                // ignoring case. A null key counts as enabled.
                boolean enabled = matchServerResponse.responseKey == null || !matchServerResponse.responseKey.equalsIgnoreCase("CONTENT_NO_ACTIVE_MATCH");

                lineupButton.setEnabled(enabled);
            }

            @Override
            public void failure(RetrofitError error) {
                lineupButton.setEnabled(false);
            }
        });

        // Playback waits for the EPG because both start paths read epgChannels through
        // currentChannelItem. A failed or non-200 EPG response calls no callback, so no player is
        // started; the spinner is hidden and the cannot-play message shown instead.
        if (epgChannels == null) {
            sport1WebService.epg(0, new Callback<ServerResponse<EpgChannelItemList>>() {
                @Override
                public void success(ServerResponse<EpgChannelItemList> epgChannelListServerResponse, Response response) {
                    // The response can arrive after the user has left, so nothing is touched once
                    // the activity is finishing or destroyed.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if (epgChannelListServerResponse.responseCode == 200) {
                        epgChannels = epgChannelListServerResponse.responseObject.epgChannels;

                        // commitAllowingStateLoss is used because the response may land after the
                        // state was saved, where a plain commit would throw.
                        getFragmentManager().beginTransaction().add(R.id.live_content_container, ChannelListFragment.newInstance(epgChannels, channelId, videoId == 0)).commitAllowingStateLoss();

                        updateCurrentProgram();

                        // The callback runs only after epgChannels is set and the title is
                        // updated, because both start paths read the current channel item.
                        callback.onReady(playerUrl);

                        if (handler == null) {
                            handler = new Handler();
                        }
                        // Starts the one-minute live check chain on the first EPG success; later,
                        // onResume restarts it.
                        handler.postDelayed(liveCheckRunnable, 60000);
                    } else {
                        Logger.warn("Unable to get epg");
                        hideSpinner();
                        WebCookies.showMessage(getString(R.string.live_cannot_play), LiveVideoPlayerActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.error(error, "Unable to get epg");
                    hideSpinner();
                    WebCookies.showMessage(getString(R.string.live_cannot_play), LiveVideoPlayerActivity.this);
                }
            });
        } else {
            // With the EPG already loaded, only the current programme is refreshed before starting
            // playback.
            updateCurrentProgram();

            callback.onReady(playerUrl);
        }
    }

    /**
     * Finds the current channel in the EPG, picks the programme live now and shows its name as the
     * title. It also records whether a live channel or a video is being watched.
     */
    private void updateCurrentProgram() {
        for (EpgChannelItem channel : epgChannels) {
            if (channel.channelId == channelId) {
                int pos = channel.getLiveProgramPosition(System.currentTimeMillis());
                // Clamps a position past the end to the last programme, e.g. 5 items and position
                // 7 give index 4.
                if (pos >= channel.epgItems.size()) {
                    pos = channel.epgItems.size() - 1;
                }

                // Stored so checkLivePosition can later tell when the live programme has moved on.
                currentProgramPosition = pos;

                EpgItem currentProgram = channel.epgItems.get(currentProgramPosition);

                getSupportActionBar().setTitle(currentProgram.name);

                if (videoId == 0) {
                    NewsAnalytics.trackLiveChannel(channel);
                } else {
                    NewsAnalytics.trackChannelVideo(channel);
                }
            }
        }
    }

    /**
     * Duration 0 makes the spinner appear at once, while hideSpinner uses the default animation
     * duration and so fades it out.
     */
    private void showSpinner() {
        if (!spinnerVisible) {
            spinner.animate().alpha(1f).setDuration(0).start();
            spinnerVisible = true;
        }
    }

    private void hideSpinner() {
        if (spinnerVisible) {
            spinner.animate().alpha(0f);
            spinnerVisible = false;
        }
    }

    /**
     * Releases the player and stops listening for cast sessions and live checks, so nothing plays
     * or polls while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (castSession != null) {
            castSession.removeSessionManagerListener(castSessionListener);
        }


        if (handler != null) {
            handler.removeCallbacks(liveCheckRunnable);
        }
    }

    /**
     * Re-registers the cast listener and reloads the stream. Removing the runnable before posting
     * it keeps a single one-minute chain rather than stacking a new one on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (castSession != null) {
            castSession.addSessionManagerListener(castSessionListener);
        }

        if (handler != null) {
            handler.removeCallbacks(liveCheckRunnable);
            handler.postDelayed(liveCheckRunnable, 60000);
        }

        reloadStream();
    }

    /**
     * Switches the panel tab by replacing the container fragment. Tapping the already selected tab
     * does nothing, and tapping the video toggles the side panel.
     */
    @Override
    public void onClick(View v) {
        if (v == channelsButton && selectedTab != channelsButton) {
            selectedTab.setSelected(false);
            channelsButton.setSelected(true);
            selectedTab = channelsButton;
            getFragmentManager().beginTransaction().replace(R.id.live_content_container, ChannelListFragment.newInstance(epgChannels, channelId, videoId == 0)).commit();
        } else if (v == epgButton && selectedTab != epgButton) {
            selectedTab.setSelected(false);
            epgButton.setSelected(true);
            selectedTab = epgButton;
            getFragmentManager().beginTransaction().replace(R.id.live_content_container, EpgListFragment.newInstance(epgChannels, channelId)).commit();
        } else if (v == lineupButton && selectedTab != lineupButton) {
            selectedTab.setSelected(false);
            lineupButton.setSelected(true);
            selectedTab = lineupButton;
            getFragmentManager().beginTransaction().replace(R.id.live_content_container, ChannelFragment.newInstance(channelId)).commit();
        } else if (v == videoHolder) {
            toggleSidePanel();
        }
    }

    /**
     * Runs once a minute. It repeats updateCurrentProgram's lookup and clamp but acts only when
     * the live position changed: it updates the title and asks the server again whether the lineup
     * tab applies.
     */
    private void checkLivePosition() {
        Logger.debug("Checking live pos");

        for (EpgChannelItem channel : epgChannels) {
            if (channel.channelId == channelId) {
                int pos = channel.getLiveProgramPosition(System.currentTimeMillis());
                if (pos >= channel.epgItems.size()) {
                    pos = channel.epgItems.size() - 1;
                }

                if (pos != currentProgramPosition) {
                    currentProgramPosition = pos;

                    EpgItem currentProgram = channel.epgItems.get(currentProgramPosition);

                    getSupportActionBar().setTitle(currentProgram.name);

                    Sport1WebService sport1WebService = Sport1Application.getInstance().getWebService();

                    sport1WebService.channelDetails(channelId, new Callback<ServerResponse<Match>>() {
                        @Override
                        public void success(ServerResponse<Match> matchServerResponse, Response response) {
                            // Unlike startPlayback, this check enables the lineup tab only on a
                            // 200 response code.
                            lineupButton.setEnabled(matchServerResponse.responseCode == 200);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            lineupButton.setEnabled(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Called by the channel list. Picking the same channel is ignored. A new channel clears
     * videoId so the next URL request is for the channel's live stream.
     */
    @Override
    public void onChannelChanged(int channelId) {
        if (this.channelId != channelId) {
            this.channelId = channelId;
            this.videoId = 0;
            reloadStream();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // keep the system UI hidden while the side panel is hidden
        if (hasFocus && isSidePanelHidden()) {
            ScreenUtils.hideSystemUi(this);
        }
    }

    /**
     * Only acts once a local player is prepared and no cast session is playing. It swaps the
     * panel, action bar, system bars and menu icon together, then refits the video to the new
     * space.
     */
    private void toggleSidePanel() {
        if (videoPlayer != null && videoPlayer.isPrepared() && (castContext == null || !CastDeviceUtils.isCasting(castContext))) {
            if (isSidePanelHidden()) {
                ScreenUtils.showSystemUi(this);
                slidePanel.setVisibility(View.VISIBLE);
                // showHideItem is set in onCreateOptionsMenu, so this relies on the menu having
                // been created.
                showHideItem.setIcon(R.drawable.ic_action_side_menu_in);
                getSupportActionBar().show();
            } else {
                ScreenUtils.hideSystemUi(this);
                slidePanel.setVisibility(View.GONE);
                showHideItem.setIcon(R.drawable.ic_action_side_menu_out);
                getSupportActionBar().hide();
            }

            updateVideoRect();
        }
    }

    private boolean isSidePanelHidden() {
        return slidePanel.getVisibility() != View.VISIBLE;
    }

    /**
     * Fits the surface to the panel-visible holder size or to the full screen. For example, a
     * 1280x720 holder with the panel shown uses 1280x720, while a hidden panel uses the screen
     * size instead.
     */
    private void updateVideoRect() {

        Point size;

        if (slidePanel.getVisibility() == View.VISIBLE) {
            if (cachedSize == null) {
                cachedSize = new Point(videoHolder.getWidth(), videoHolder.getHeight());
            }

            size = cachedSize;
        } else {
            size = ScreenUtils.getScreenSize(this);
        }

        // Nothing is resized until the player reports a video size.
        if (videoPlayer.getVideoSize() != null) {
            ScreenUtils.resizeSurface(videoTexture, videoPlayer.getVideoSize(), size);
        }
    }

    /**
     * When live viewing is disabled, the show/hide action is hidden and the cast menu is never
     * inflated, so no cast context is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_menu, menu);

        showHideItem = menu.findItem(R.id.action_show_hide);

        if (UserSession.getInstance().isLiveDisabled()) {
            showHideItem.setVisible(false);
        } else {
            getMenuInflater().inflate(R.menu.menu_chromecast, menu);
            setupCastMenu(menu);
        }

        return true;
    }

    /**
     * Sets up casting right away when the availability check returns true; otherwise the callback
     * passed to the check may set it up later.
     */
    public void setupCastMenu(final Menu menu) {
        boolean castAvailable = CastAvailability.check(this, new com.google.android.gms.c.a_2() {
            @Override
            public void a(com.google.android.gms.c.b_2 result) {
                if (result.b()) {
                    setupCast(menu);
                }
            }
        });

        if (castAvailable) {
            setupCast(menu);
        }
    }

    /**
     * Wires the cast overlay, the shared cast context and the route button. If the context cannot
     * be created, the route menu item is hidden and castContext stays null, so every later cast
     * check falls back to local playback.
     */
    private void setupCast(Menu menu) {
        chromecastOverlay = (ChromecastOverlay) findViewById(R.id.live_chromecast_overlay);

        // getSharedInstance can throw a RuntimeException, which is logged so the screen still
        // works without cast.
        try {
            castContext = CastContext.getSharedInstance(this);
        } catch (RuntimeException e) {
            Logger.error(e, "Failed to initialize cast context");
        }

        if (castContext == null) {
            menu.findItem(R.id.tc_media_route_menu_item).setVisible(false);
        } else {
            castContext = CastContext.getSharedInstance(this);
            castSession = castContext.getSessionManager();
            // The session listener added here is removed in onPause and added again in onResume.
            castSession.addSessionManagerListener(castSessionListener);

            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.tc_media_route_menu_item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_show_hide:
                toggleSidePanel();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports the watch time first; when that call returns true, the default back handling is
     * skipped.
     */
    @Override
    public void onBackPressed() {
        if (!PlaybackTimer.reportWatchTime(this, lastNavigationTime, System.currentTimeMillis())) {
            super.onBackPressed();
        }
    }

    /**
     * Returns the programme live now on the current channel, or null when the EPG is not loaded or
     * the position is outside the item list, since any exception from the lookup is swallowed.
     */
    private EpgItem currentEpgItem() {
        EpgItem currentEpgItem = null;
        if (epgChannels != null) {
            EpgChannelItem epgChannelItem = epgChannels.get(channelId - 1);
            int currentPos = epgChannelItem.getLiveProgramPosition(System.currentTimeMillis());
            try {
                currentEpgItem = epgChannelItem.epgItems.get(currentPos);
            } catch (Exception e) {
                // not interested
            }
        }
        return currentEpgItem;
    }

    /**
     * Assumes the channel with id n sits at list position n - 1 and that epgChannels is loaded.
     * Both callers run only after the EPG callback.
     */
    private EpgChannelItem currentChannelItem() {
        return epgChannels.get(channelId - 1);
    }

    private String getDeviceId() {
        return UserSession.getInstance().getDeviceId();
    }

    /**
     * Entry point for every playback start: releases the current player, closes the running watch
     * period, then fetches a fresh URL. The player is released before the request so the old
     * stream stops while the new one loads.
     */
    private void reloadStream() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        // Reports the interval from the previous reload until now, then starts a new interval.
        PlaybackTimer.reportWatchTime(this, lastNavigationTime, System.currentTimeMillis());
        lastNavigationTime = System.currentTimeMillis();

        loadPlayerUrl(new PlayerUrlCallback() {
            @Override
            public void onReady(PlayerUrl playerUrl) {
                // A URL that arrives once the screen is paused or going away starts no player, and
                // onResume reloads the stream. A player from an overlapping reload is released.
                if (paused || isFinishing() || isDestroyed()) {
                    return;
                }
                // Two reloads can overlap, so a player created by the earlier one is released
                // before starting the new player.
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
                if (castContext != null && CastDeviceUtils.isCasting(castContext)) {
                    startCast(playerUrl);
                } else {
                    startExoPlayer(playerUrl);
                }
            }
        });
    }

    /**
     * Builds cast metadata from the live programme and channel, plus tracking JSON and Widevine
     * license data, then starts a CastPlayer. JSON and config failures end in the error dialog
     * with codes 10001 and 10002.
     */
    private void startCast(PlayerUrl playerUrl) {
        EpgItem epgItem = currentEpgItem();

        ChromecastMetaData metaData = new ChromecastMetaData.Builder(playerUrl.url)
                .programTitle(epgItem != null ? epgItem.name : "")
                .episodeTitle(epgItem != null ? epgItem.getStartAndEndTimeString() : "")
                .contentId(getContentId())
                .imageUrl(epgChannels.get(channelId - 1).channelImage)
                .imageWidth(350)
                .imageHeight(102)
                .build();

        EpgChannelItem channel = currentChannelItem();
        CastItem castItem = new CastPlaybackListener.CastItemBuilder(playerUrl, channel).build(this);
        JSONObject json;

        try {
            // The cast item is turned into JSON and passed below as extra custom data next to the
            // license values.
            json = castItem.toJson();
        } catch (JSONException e) {
            onPlayerError(new VideoPlayer.PlayerException(10001));

            return;
        }

        ChromecastConfigData configData;
        try {
            configData = new ChromecastConfigData.Builder(metaData)
                    .license(playerUrl.licenseServerUrl)
                    .addCustomData("type", "widevine")
                    .addCustomData("X-Triple-AssetId", playerUrl.assetId)
                    .addCustomData("X-Triple-DeviceId", getDeviceId())
                    .addCustomData("X-Triple-TokenId", playerUrl.preAuthToken)
                    .addCustomData("X-Triple-Kid", playerUrl.kid)
                    .addCustomData("X-Triple-ReferenceId", playerUrl.referenceId)
                    .addCustomDataNonPrimaryDataTypes("convivaMetadata", json)
                    .build();
        } catch (CastException error) {
            onPlayerError(new VideoPlayer.PlayerException(10002));
            return;
        }

        // The duration is Integer.MAX_VALUE milliseconds, since a live stream has no fixed end.
        CastPlayer.Config castConfig = new CastPlayer.Config.Builder(configData).setDuration(2147483647L).build();

        try {
            videoPlayer = new CastPlayer(this, castConfig);
            videoPlayer.setPlayerListener(playerListener);
            videoPlayer.start();
        } catch (VideoPlayer.PlayerException error) {
            onPlayerError(error);
        }
    }

    /**
     * The content id is the video id when one is set, otherwise the channel id, e.g. videoId 42
     * gives "42" and videoId 0 with channelId 3 gives "3".
     */
    private String getContentId() {
        return videoId > 0 ? Integer.toString(videoId) : Integer.toString(channelId);
    }

    /**
     * Builds a media source for the URL and a Widevine DRM session manager whose license callback
     * carries the asset, device, user, token, reference and key ids, then starts an ExoVideoPlayer
     * on the surface. An unsupported DRM ends in error code 10000.
     */
    private void startExoPlayer(PlayerUrl playerUrl) {
        try {
            k bandwidthMeter = new k();
            // The same bandwidthMeter object is passed to both the media source and the player
            // config.
            i mediaSource = MediaSourceFactory.createMediaSource(this, playerUrl.url, bandwidthMeter);

            MediaDrmCallback mediaDrmCallback = WidevineCallback.Builder.forLicenseUrl(playerUrl.licenseServerUrl)
                    .assetId(playerUrl.assetId)
                    .deviceId(getDeviceId())
                    .userId(UserSession.getInstance().getUserId())
                    .deviceType("WV001")
                    .tokenId(playerUrl.preAuthToken)
                    .referenceId(playerUrl.referenceId)
                    .kid(playerUrl.kid)
                    .build();
            DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager =
                    DefaultDrmSessionManager.newWidevineInstance(mediaDrmCallback, null, new Handler(Looper.getMainLooper()), null);

            ExoVideoPlayer.Config config = new ExoVideoPlayer.Config.Builder(mediaSource)
                    .setDrmSessionManager(drmSessionManager)
                    .setBandwidthMeter(bandwidthMeter)
                    .build();

            videoPlayer = new ExoVideoPlayer(videoTexture, config);
            videoPlayer.setPlayerListener(playerListener);
            // One CastPlaybackListener is registered as both the playback listener and the stats
            // listener, and it reads the current channel item, so the EPG must be loaded.
            CastPlaybackListener playbackListener = new CastPlaybackListener(this, videoPlayer, playerUrl, currentChannelItem());
            videoPlayer.addPlaybackListener(playbackListener);
            ((ExoVideoPlayer) videoPlayer).setStatsListener(playbackListener);
            videoPlayer.start();
        } catch (UnsupportedDrmException e) {
            onPlayerError(new VideoPlayer.PlayerException(10000));
        }
    }

    /**
     * Every error is reported with its code, cause, channel and video. The dialog appears only
     * while the activity is alive, and its OK button closes the screen.
     */
    private void onPlayerError(VideoPlayer.PlayerException error) {
        Logger.report(new Exception(String.format(Locale.ROOT, "Error in Live: %d:%s, channelId: %d, videoId: %d",
                error.code, String.valueOf(error.getCause()), channelId, videoId), error));
        if (!isDestroyed() && !isFinishing()) {
            // The error code is formatted into the localized message, e.g. a DRM failure shows
            // code 10000.
            String message = String.format(getString(R.string.play_video_error), error.code);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        }
    }
}
