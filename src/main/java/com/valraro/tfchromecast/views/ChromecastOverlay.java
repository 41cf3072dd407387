/*
 * Shows Cast progress as an overlay that starts hidden: it inflates its layout, looks up the
 * shared CastContext, and hooks a session listener and a media listener into it. Session callbacks
 * show the connecting look, hide the overlay, or rebind the media listener to the current
 * RemoteMediaClient, while media callbacks call refreshState, which maps player state to the
 * buffering, casting or connected look. A partial wake lock is taken in the start and resume
 * handlers and released in the end and fail handlers or by detachFromCast, which undoes what
 * initialize attached.
 */
package com.valraro.tfchromecast.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.valraro.tfchromecast.R;
import com.valraro.tfchromecast.listeners.RemoteMediaListener;
import com.valraro.tfchromecast.listeners.SessionListener;
import com.valraro.tfchromecast.utils.CastAvailability;
import com.valraro.tfchromecast.utils.CastDeviceUtils;
import com.valraro.tfchromecast.utils.CastSessionHelper;
import com.valraro.tfchromecast.utils.CastUtils;

/**
 * UI widget that shows Cast status to the user in your app (overlay).
 */
public class ChromecastOverlay extends FrameLayout {
    private CastContext castContext;
    private SessionManager sessionManager;
    private RemoteMediaClient remoteMediaClient;
    /**
     * Created once in initialize and acquired without a timeout, so it stays held until one of the
     * release paths runs.
     */
    private PowerManager.WakeLock wakeLock;
    private FrameLayout drawableFrame;
    private ImageView icon;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView deviceNameView;
    private Drawable connectingDrawable;
    private Drawable connectedDrawable;
    private Drawable playDrawable;
    /**
     * True only after setCasting; every other show method and hide reset it.
     */
    private boolean casting;
    /**
     * Each override turns one session callback into an overlay change: the connecting look,
     * hiding, or rebinding mediaListener plus taking the wake lock.
     */
    protected SessionListener sessionListener = new SessionListener() {
        @Override
        public void a(Session session) {
            showConnecting();
        }

        @Override
        public void a(Session session, String sessionId) {
            // The field is cleared before the refetch, so when CastUtils returns null it ends up
            // null rather than still pointing at the old client.
            if (remoteMediaClient != null) {
                remoteMediaClient.b(mediaListener);
                remoteMediaClient = null;
            }
            remoteMediaClient = CastUtils.getRemoteMediaClient(castContext);
            if (remoteMediaClient != null) {
                remoteMediaClient.a(mediaListener);
            }
            // A partial wake lock keeps the CPU running while the screen is off, so casting work
            // continues until a hiding handler or detachFromCast releases it.
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }

        @Override
        public void a(Session session, int error) {
            hide();
        }

        @Override
        public void d(Session session, int reason) {
            // Hide Casting Overlay and reset
            hide();
            // isHeld is checked first because WakeLock.release throws when the lock is not held,
            // for example after detachFromCast has already released it.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        @Override
        public void b(Session session, String sessionId) {
            showConnecting();
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            // As on a start, mediaListener moves to the client of the resumed session.
            if (remoteMediaClient != null) {
                remoteMediaClient.b(mediaListener);
            }
            remoteMediaClient = CastUtils.getRemoteMediaClient(castContext);
            if (remoteMediaClient != null) {
                remoteMediaClient.a(mediaListener);
            }
            // Unlike the other rebinding handler, this one redraws from the player state at once
            // instead of waiting for a media callback.
            refreshState();
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }

        @Override
        public void c(Session session, int error) {
            hide();
        }

        @Override
        public void b(Session session) {
            // Hide Casting Overlay
            hide();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        @Override
        public void b(Session session, int error) {
            // Hide Casting Overlay and reset
            hide();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };
    /**
     * Two callbacks redraw through refreshState, so the overlay follows playback changes without
     * polling.
     */
    protected RemoteMediaListener mediaListener = new RemoteMediaListener() {

        @Override
        public void a() {
            refreshState();
        }

        @Override
        public void b() {
            refreshState();
        }

        // Left empty, so this callback leaves the overlay as it is.
        @Override
        public void c() {
        }
    };

    public ChromecastOverlay(Context context) {
        super(context);
        // Every constructor ends in initialize, so views, listeners and the wake lock are set up
        // whichever constructor inflation uses.
        initialize();
    }

    public ChromecastOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ChromecastOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChromecastOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Sets up the views, the Cast listeners, the drawables and the wake lock.
     */
    protected void initialize() {
        // Only the show methods and setCasting make the overlay visible again.
        setVisibility(GONE);

        // Must precede any show call, since those write to icon, titleView, deviceNameView and
        // progressBar with no null checks.
        getViews();

        casting = false;

        // May return early and leave castContext, sessionManager and remoteMediaClient null; the
        // rest of initialize runs either way.
        getChromecast();

        loadDrawables();

        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // Created but not acquired here; the class name is the lock's tag.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ChromecastOverlay.class.getName());
    }


    /**
     * Collects the needed views to configure the layout.
     */
    protected void getViews() {
        // inflate adds the layout as children of this frame; an id missing from
        // R.layout.chromecast_overlay leaves its field null.
        inflate(getContext(), R.layout.chromecast_overlay, this);
        drawableFrame = (FrameLayout) findViewById(R.id.drawable_frame);
        icon = (ImageView) findViewById(R.id.icon);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        titleView = (TextView) findViewById(R.id.title);
        deviceNameView = (TextView) findViewById(R.id.name);
    }

    /**
     * Obtains the Cast context and registers the session and media listeners.
     */
    protected void getChromecast() {
        // getContext() is cast to Activity, so the overlay must be built with an Activity context;
        // when Cast is unavailable nothing is attached and the Cast fields stay null.
        if (CastAvailability.isCastAvailable((Activity) getContext(), false, false)) {
            try {
                castContext = CastContext.getSharedInstance(getContext());
            } catch (RuntimeException ex) {
                setVisibility(GONE);
                return;
            }
            sessionManager = CastSessionHelper.getSessionManager(castContext);
            if (sessionManager != null) {
                sessionManager.a(sessionListener);
            }
            remoteMediaClient = CastUtils.getRemoteMediaClient(castContext);
            if (remoteMediaClient != null) {
                remoteMediaClient.a(mediaListener);
            }
        }
    }

    /**
     * Updates the UI controls based on the current state of the Chromecast context.
     */
    protected void refreshState() {
        // States outside 1 to 4 reach default and leave the overlay unchanged; state 1 with idle
        // reason 1 shows connected, and state 1 with any other reason shows buffering.
        switch (CastUtils.getPlayerState(castContext)) {
            // idle; reason 1 means playback finished
            case 1:
                if (CastUtils.getIdleReason(castContext) != 1) {
                    showBuffering();
                } else {
                    showConnected();
                }
                break;
            // buffering
            case 4:
                showBuffering();
                break;
            // playing or paused
            case 2:
            case 3:
                showCasting();
                break;
            default:
                break;
        }
    }

    /**
     * Setup the default drawables to be used for the various cast states.
     */
    protected void loadDrawables() {
        // Loaded once; the setters below swap these references without redrawing, so a replacement
        // appears on the next matching show call.
        connectingDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.mr_button_connecting_dark);
        connectedDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_mr_button_connected_22_dark);
        playDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.tc_ic_play_arrow_white_36dp);
    }

    /**
     * Override the default progress drawable with a custom implementation.
     */
    public void setProgressDrawable(Drawable drawable) {
        // Applied to the progress bar immediately, unlike the drawable setters that only store a
        // reference.
        progressBar.setProgressDrawable(drawable);
    }

    /**
     * Override the default connecting drawable with a custom implementation.
     */
    public void setConnectingDrawable(Drawable drawable) {
        connectingDrawable = drawable;
    }

    /**
     * Override the default connected drawable with a custom implementation.
     */
    public void setConnectedDrawable(Drawable drawable) {
        connectedDrawable = drawable;
    }

    /**
     * Override the default play drawable with a custom implementation.
     */
    public void setPlayDrawable(Drawable drawable) {
        playDrawable = drawable;
    }

    /**
     * Show Cast state as connecting.
     */
    public void showConnecting() {
        icon.setImageDrawable(connectingDrawable);
        titleView.setText(R.string.tc_overlay_connecting);
        // Shows the bare device name, while the other looks insert it into a formatted string
        // resource.
        deviceNameView.setText(CastDeviceUtils.getDeviceName(castContext));
        progressBar.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
        casting = false;
    }

    /**
     * Show Cast state as buffering a new video.
     */
    public void showBuffering() {
        titleView.setText(R.string.tc_overlay_buffering);
        // String.format places the device name into the pattern from getString.
        deviceNameView.setText(
                String.format(getContext().getString(R.string.tc_overlay_casting_to), CastDeviceUtils.getDeviceName(castContext)));
        icon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
        casting = false;
    }

    /**
     * Show Cast state as playing. Fetches the video title to populate the view.
     */
    public void showCasting() {
        // Reads the title under the Cast SDK's standard title metadata key and hands it to
        // setCasting.
        setCasting(CastUtils.getMetadataString(castContext, "com.google.android.gms.cast.metadata.TITLE"));
    }

    /**
     * Show Cast state as playing.
     */
    public void setCasting(String title) {
        // Uses connectedDrawable, which setConnectedDrawable can override.
        icon.setImageDrawable(connectedDrawable);
        // Public, so a caller can show the casting look with its own title.
        titleView.setText(title);
        deviceNameView.setText(
                String.format(getContext().getString(R.string.tc_overlay_casting_to), CastDeviceUtils.getDeviceName(castContext)));
        progressBar.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
        casting = true;
    }

    /**
     * Show Cast state as connected.
     */
    public void showConnected() {
        // The icon is playDrawable, which setPlayDrawable can override.
        icon.setImageDrawable(playDrawable);
        titleView.setText("");
        deviceNameView.setText(
                String.format(getContext().getString(R.string.tc_overlay_connected_to), CastDeviceUtils.getDeviceName(castContext)));
        icon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        casting = false;
    }

    /**
     * Hide the cast overlay, reset the cast state.
     */
    public void hide() {
        // Listeners stay attached, so a later callback can show the overlay again.
        setVisibility(GONE);
        casting = false;
    }

    /**
     * Hides the overlay, unregisters the listeners and releases the wake lock.
     */
    public void detachFromCast() {
        // The fields keep their references after this, and the wake lock is released only if it is
        // currently held.
        hide();
        if (sessionManager != null) {
            sessionManager.b(sessionListener);
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.b(mediaListener);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
