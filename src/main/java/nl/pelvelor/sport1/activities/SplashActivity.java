package nl.pelvelor.sport1.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;

import com.b.b.a.g;
import com.google.android.gms.common.api.k;
import com.valraro.framework.ui.DialogHelper;
import com.valraro.tfchromecast.utils.CastAvailability;

import java.util.Collections;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.UserSession;
import nl.pelvelor.sport1.analytics.AnalyticsTracker;
import nl.pelvelor.sport1.net.WebCookies;
import nl.pelvelor.sport1.pojos.ContentIndex;
import nl.pelvelor.sport1.pojos.ServerResponse;
import nl.pelvelor.sport1.util.ConnectionChecker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Splash screen that waits for its startup loads before opening MainActivity. Each load raises
 * pendingCount when it starts and lowers it when it completes, and startMainActivity does nothing
 * while the count is above zero. The last load to finish is therefore the one that opens
 * MainActivity. A content index load that ends in a dialog keeps its count until the dialog is
 * answered, so the session load cannot open MainActivity past it.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Compared against zero only, so the count may go negative. Anything at or below zero lets
     * MainActivity start.
     */
    protected int pendingCount;
    /**
     * Makes sure the content index dialog is handled at most once. Any later successful response
     * goes straight to startMainActivity.
     */
    private boolean contentHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();

        // initCast runs here when the check returns true, and also from the callback when its
        // status passes. Every run of initCast starts both loads and so adds to pendingCount.
        boolean googlePlayServicesAvailable = CastAvailability.checkAvailability(this,
                new com.google.android.gms.c.a_2() {
                    @Override
                    public void a(com.google.android.gms.c.b_2 status) {
                        if (status.b()) {
                            initCast();
                        }
                    }
                });
        if (googlePlayServicesAvailable) {
            initCast();
        }

        // Tag the session with the user id
        final String userId = UserSession.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            final g tag = new g("#userId",
                    Collections.singletonList("ID " + userId));
            com.b.b.a.a_2.a().a(tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, "Splash");
    }

    /**
     * A cast setup failure is logged and swallowed so the session and content loads still start.
     * Those loads start only from here, so if initCast never runs the splash stays open.
     */
    private void initCast() {
        try {
            com.google.android.gms.cast.framework.b_2.a(this);
            final MediaRouteButton button = new MediaRouteButton(this);
            com.google.android.gms.cast.framework.a_2.a(this, button);
        } catch (final RuntimeException e) {
            b.a.a_2.b(e, "Failed to initialize cast context");
        }
        initSession();
        loadContentIndex();
    }

    private void initSession() {
        // Raised before the request starts, so a content index response that arrives first cannot
        // open MainActivity early.
        incrementPendingCount();
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.loadContainer(new k<com.google.android.gms.b.b_2>() {
            @Override
            public void a(com.google.android.gms.b.b_2 result) {
                // The count is lowered and MainActivity attempted whatever the status, so a failed
                // container load does not keep the splash open.
                decrementPendingCount();
                startMainActivity();
            }
        });
    }


    private void loadContentIndex() {
        // When offline, no request is made and pendingCount is raised for the error dialog, whose
        // Close finishes the activity.
        if (!ConnectionChecker.isConnected(this)) {
            // We don't have proper internet, show an error
            incrementPendingCount();
            showErrorDialog(getString(R.string.alert_connectivity_warning));
            return;
        }

        incrementPendingCount();
        b.a.a_2.b("Loading content index");
        Sport1Application.getInstance().getAlternateWebService().contentIndex(
                UserSession.getInstance().getSessionToken(),
                new Callback<ServerResponse<ContentIndex>>() {

                    @Override
                    public void success(ServerResponse<ContentIndex> serverResponse, Response response) {
                        // Returns without lowering pendingCount, so nothing later can start
                        // MainActivity from this activity.
                        if (isDestroyed() || isFinishing()) {
                            // this happens when the Activity has closed during loading
                            return;
                        }

                        // A null body takes the failure path, which keeps the count and shows the
                        // service error.
                        if (serverResponse == null) {
                            failure(null);
                        } else {
                            // Lowered before any branch, so the startMainActivity calls below see
                            // this load as done.
                            decrementPendingCount();
                            if (serverResponse.responseCode == 200) {
                                final String msg = serverResponse.responseObject.modalDialog;
                                final boolean updateRequired = serverResponse.responseObject.updateRequired;
                                if (!contentHandled) {
                                    contentHandled = true;
                                    if (msg != null) {
                                        // With updateRequired, the only action opens the store
                                        // listing and finishes the splash. MainActivity is never
                                        // started on this path. Either dialog keeps the count.
                                        incrementPendingCount();
                                        if (updateRequired) {
                                            DialogHelper.showSingleActionDialog(
                                                    SplashActivity.this,
                                                    getString(R.string.app_name),
                                                    msg,
                                                    getString(R.string.close),
                                                    getString(R.string.play_store),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, final int which) {
                                                            final Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                                                    .setData(Uri.parse("market://details?id=nl.pelvelor.sport1"));
                                                            startActivity(goToMarket);
                                                            if (SplashActivity.this != null) {
                                                                SplashActivity.this.finish();
                                                            }
                                                        }
                                                    }
                                            );
                                        } else {
                                            // Optional update: proceed continues to MainActivity.
                                            // The store button opens the listing but leaves the
                                            // splash open.
                                            DialogHelper.showTwoActionDialog(
                                                    getString(R.string.app_name),
                                                    msg,
                                                    getString(R.string.proceed),
                                                    getString(R.string.play_store),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, final int which) {
                                                            decrementPendingCount();
                                                            startMainActivity();
                                                        }
                                                    },
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, final int which) {
                                                            final Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                                                    .setData(Uri.parse("market://details?id=nl.pelvelor.sport1"));
                                                            startActivity(goToMarket);
                                                        }
                                                    },
                                                    SplashActivity.this
                                            );
                                        }
                                    } else {
                                        startMainActivity();
                                    }
                                } else {
                                    startMainActivity();
                                }
                                // Stored on every 200 response, even while a dialog is still
                                // showing.
                                UserSession.getInstance().setContentIndex(serverResponse.responseObject);
                            } else {
                                // Any non-200 code still continues to MainActivity, after null is
                                // passed to WebCookies.update.
                                WebCookies.update(SplashActivity.this, null);
                                startMainActivity();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        b.a.a_2.b(error, "Unable to load content index");
                        if (isDestroyed() || isFinishing()) {
                            // this happens when the Activity has closed during loading
                            return;
                        }
                        // Keeps the count and does not continue. The error dialog's Close button
                        // finishes the activity instead.
                        showErrorDialog(getString(R.string.alert_service_error));
                        UserSession.getInstance().setFreeMode(false);
                    }
                }
        );
    }

    private void startMainActivity() {
        //Only start the next activity, when all the pending requests have finished, otherwise wait
        if (pendingCount <= 0) {
            final Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    protected synchronized void decrementPendingCount() {
        pendingCount--;
    }


    protected synchronized void incrementPendingCount() {
        pendingCount++;
    }

    /**
     * The dialog cannot be cancelled, so Close is the only way out, and it finishes the activity.
     */
    private void showErrorDialog(String message) {
        if ((isDestroyed() || isFinishing())) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setCancelable(false)
                .show();
    }
}
