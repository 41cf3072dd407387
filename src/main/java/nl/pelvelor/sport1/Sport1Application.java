/*
 * Runs app-wide startup in onCreate: initCrashReporting, Firebase, an HTTP cache, the app version
 * lookup, billing setup and two Retrofit web service clients for the primary and alternate
 * endpoints. Both clients share one OkHttpClient and one request interceptor, so every call
 * carries the same version, token and device query parameters. Billing readiness is exposed
 * through a flag that only the setup callback sets. Other code reaches these services through the
 * static instance and its getters.
 */
package nl.pelvelor.sport1;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.e.a.c.i;
import com.google.firebase.FirebaseApp;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.valraro.framework.support.FrameworkSupport;

import java.io.File;
import java.io.IOException;

import nl.pelvelor.sport1.billing.BillingHelper;
import nl.pelvelor.sport1.billing.BillingResult;
import nl.pelvelor.sport1.net.Sport1WebService;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class Sport1Application extends Application {
    /**
     * Read by the interceptor on every request; set in onCreate from the package version name, or
     * "1.0" if the lookup throws.
     */
    private String                appVersion;

    private BillingHelper billingHelper;
    /**
     * Stays false until the billing setup callback reports success; a failed setup leaves it
     * false.
     */
    private boolean billingReady;

    /**
     * Assigned as the last step of onCreate, after both web services exist, so callers that run
     * earlier get null.
     */
    private static Sport1Application instance = null;

    public static Sport1Application getInstance() {
        return instance;
    }

    private Sport1WebService      webService, alternateWebService;

    /**
     * Shared by both RestAdapters, so primary and alternate calls carry identical query parameters
     * and headers.
     */
    private RequestInterceptor    requestInterceptor = new RequestInterceptor() {
                                                         @Override
                                                         public void intercept(RequestFacade request) {
                                                             request.addQueryParam("appVersion", appVersion);
                                                             // UserSession values are read per request, so a
                                                             // token or device changed after startup is sent on
                                                             // the next call.
                                                             request.addQueryParam("appToken", UserSession.getInstance().getAppToken());
                                                             request.addQueryParam("device", UserSession.getInstance().getDevice());
                                                             // Asks for responses no older than 60 seconds, which
                                                             // the shared OkHttp cache can satisfy.
                                                             request.addHeader("Cache-Control", "public, max-age=60");
                                                         }
                                                     };

    @Override
    public void onCreate() {

        super.onCreate();
        initCrashReporting();

        // Install crash functionality
        b.a.a_2.a(new CrashReportingTree());
        FirebaseApp.initializeApp(this);

        // Install http cache
        OkHttpClient okHttpClient = new OkHttpClient();
        // getCacheDirectory returns null when external storage is unavailable; java.io.File then
        // treats the child alone as a relative "cache" path.
        File cacheDir = new File(getCacheDirectory(), "cache");
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes; if the constructor throws, the client is simply
            // used without a cache.
            Cache cache = new Cache(cacheDir, 10 * 1024 * 1024L);
            okHttpClient.setCache(cache);
        }
        catch (IOException e) {
            b.a.a_2.b(e, "could not create cache");
        }

        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);

            appVersion = info.versionName;
            b.a.a_2.b("App version is %s", appVersion);
        }
        catch (Exception e) {
            b.a.a_2.b(e, "Unable to get app version");
            // Keeps the appVersion query parameter non-null when the package lookup fails.
            appVersion = "1.0";
        }

        // Init billing helper
        String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
        billingHelper = new BillingHelper(this, base64PublicKey);

        // Disable debugging output
        billingHelper.enableDebugLogging(false);
        billingHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                b.a.a_2.a("Setup finished.");

                // On failure the callback returns early, so no purchases are queried.
                if (!result.isSuccess()) {
                    billingReady = false;
                    return;
                }

                billingReady = true;

                try {
                    // In-app items are queried before subscriptions; an exception from the first
                    // call skips the second.
                    billingHelper.queryPurchases("inapp");
                    billingHelper.queryPurchases("subs");
                }
                catch (Exception e) {
                    b.a.a_2.b(e, "Unable to query purchases");
                }

            }
        });

        // Init Web Service
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new OkClient(okHttpClient))
                        .setEndpoint(ApiEndpoints.PRIMARY_URL).setRequestInterceptor(requestInterceptor).build();
        // Both adapters wrap the same OkHttpClient, so they share its cache and connection
        // settings.
        webService = restAdapter.create(Sport1WebService.class);

        // Init alternate web service
        restAdapter = new RestAdapter.Builder().setClient(new OkClient(okHttpClient))
                        .setEndpoint(ApiEndpoints.ALTERNATE_URL).setRequestInterceptor(requestInterceptor).build();
        alternateWebService = restAdapter.create(Sport1WebService.class);

        instance = this;
    }

    /**
     * Initialize crash reporting
     */
    private void initCrashReporting() {
        i crashlyticsKit = new i.a_2()
                        .a(false).a();

        com.e.a.a_2 core = new com.e.a.a_2.a_3().a(crashlyticsKit).a();

        com.e.a.a.a_2 ndkKit = new com.e.a.a.a_2();

        a.a.a.a.c.a(new a.a.a.a.c.a_2(this).a(false)
                        .a(core, ndkKit)
                        .a());
    }

    public Sport1WebService getWebService() {
        return webService;
    }

    public Sport1WebService getAlternateWebService() {
        return alternateWebService;
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    /**
     * Returns the absolute path of the external files directory, creating it if missing, or null
     * when getExternalFilesDir gives null; the result of mkdir is not checked.
     */
    public String getCacheDirectory() {
        String cacheDirectory = null;
        File mediaStorageDir = getExternalFilesDir(null);

        if (mediaStorageDir != null) {

            // Create if it does not exist
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }

            cacheDirectory = mediaStorageDir.getAbsolutePath();
        }

        return cacheDirectory;
    }

    public boolean isSmallScreen() {
        // Masks out the size bits of screenLayout; every size below XLARGE counts as small,
        // including undefined (0), e.g. LARGE (3) < XLARGE (4) gives true.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public boolean isFrameworkSupported() {
        return FrameworkSupport.isSupported(this);
    }

    /**
     * Reflects only the setup outcome and is false before the callback has run.
     */
    public boolean isBillingReady() {
        return billingReady;
    }

    // Forwards warnings and errors to the crash reporter
    private static class CrashReportingTree extends b.a.a_2.a_3 {
        @Override
        protected void a(int priority, String tag, String message, Throwable t) {

            // Only WARN and ERROR pass; lower priorities such as DEBUG and INFO return early.
            if (priority != Log.ERROR && priority != Log.WARN) {
                return;
            }

            com.e.a.a_2.a(priority, tag, message);

            // The throwable is forwarded only when one was logged.
            if (t != null) {
                com.e.a.a_2.a(t);
            }
        }
    }
}
