/*
 * Builds the push service with Robolectric and checks its two entry points. A new token is sent to
 * the backend. This is observed by asking the backend's push settings endpoint with that token in
 * a header: 400 before registration, 200 after. A received message becomes exactly one
 * notification on the Match Alerts channel, with the message's title and body as its extras.
 */
package nl.pelvelor.sport1.app.service

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppDriver
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    /** The answer code of the stand-in's push settings for the device that registered [pushToken]. */
    private fun AppDriver.settingsStatusFor(pushToken: String): Int {
        // responseCode performs the request and blocks until the backend answers.
        val connection = URL(backend.baseUrl() + "/api.tvapp.example/api/v4/push/settings").openConnection() as HttpURLConnection
        connection.setRequestProperty("X-PUSH-TOKEN", pushToken)
        return connection.responseCode
    }

    @Test
    fun aNewTokenIsRegisteredWithTheBackend() = AppDriver().use { driver ->
        val service = Robolectric.buildService(InjectZSTPushService::class.java).create().get()
        // Checked before onNewToken, so the later 200 can only follow the service's registration.
        assertEquals(400, driver.settingsStatusFor("token-1"))

        service.onNewToken("token-1")
        // Polled with idleUntil, so the registration request may finish after onNewToken has
        // returned.
        assertTrue(driver.idleUntil { driver.settingsStatusFor("token-1") == 200 })
    }

    @Test
    fun aMessageIsShownOnTheMatchAlertsChannel() {
        val service = Robolectric.buildService(InjectZSTPushService::class.java).create().get()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("gcm.n.e" to "1", "gcm.n.title" to "Goal!", "gcm.n.body" to "FC North 1 - 0 FC South"))
            .build()

        service.onMessageReceived(message)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also fails the test if more than one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Match Alerts", shown.channelId)
        assertEquals("Goal!", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("FC North 1 - 0 FC South", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
    }
}
