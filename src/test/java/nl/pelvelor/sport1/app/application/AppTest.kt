/*
 * Checks that the application Robolectric creates is the app's App class, and that starting it
 * registered a notification channel with id and name Match Alerts and its description. No activity
 * is launched, so the channel comes from the application start alone.
 */
package nl.pelvelor.sport1.app.application

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startCreatesTheMatchAlertsChannel() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("Match Alerts")
        assertEquals("Match Alerts", channel.name)
        assertEquals("Alerts for the matches you follow", channel.description)
    }
}
