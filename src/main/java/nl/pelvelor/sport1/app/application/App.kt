/*
 * Application entry point that sets up SDKs, the analytics client and logging, then registers a
 * notification channel for match alerts. The order in onCreate is fixed: SDK and logging setup
 * first, then channel creation.
 */
package nl.pelvelor.sport1.app.application

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.di.ResourceIds
import app.setup.AppSetup
import config.AnalyticsConfig
import com.conviva.sdk.ConvivaAnalytics as AnalyticsClient
import sdk.SdkInitializer
import timber.log.Timber as Logger

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        initSdks()
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from API 26 (O) on, so older devices register nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppSetup.prepare()

            // The channel id is fixed. Creating a channel that already exists does not reset the
            // user's settings for it.
            NotificationChannel(
                "Match Alerts",
                getString(ResourceIds.notificationChannelNameId), NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = getString(ResourceIds.notificationChannelDescriptionId)
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(this)
            }
        }
    }

    private fun initSdks() {
        SdkInitializer.initialize(this)

        // Extra metadata for the analytics client at init, with heartbeatInterval set to 5.
        val metadata = mapOf("heartbeatInterval" to 5)
        AnalyticsClient.init(this,
            AnalyticsConfig.instance.config(), metadata)

        // This tree discards every message, so all logger calls produce no output.
        Logger.plant(NoOpLogTree())
    }

    private class NoOpLogTree : Logger.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // no-op
        }
    }
}
