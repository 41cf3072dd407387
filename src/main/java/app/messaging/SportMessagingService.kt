/*
 * Receives push messages and token updates. Messages with a notification payload are shown as a
 * system notification, and each new token is passed to the device registration use case on a
 * background coroutine. Subclasses supply the AppComponent through createComponent, which onCreate
 * stores. The coroutine job is cancelled in onDestroy, which stops any registration still running.
 */
package app.messaging

import android.app.NotificationManager
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import nl.pelvelor.sport1.app.service.AppComponent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.resources.DrawableResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class SportMessagingService: FirebaseMessagingService() {

    companion object

    /**
     * Created in onCreate; the device registration is resolved lazily from it when first needed.
     */
    private lateinit var component: AppComponent
    /**
     * Reading this before onCreate has assigned component throws, because component is lateinit.
     */
    private val lazyRegisterDevice by lazy { component.registerDeviceUseCase() }


    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    override fun onCreate() {
        component = createComponent()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)


        // Messages without a notification payload produce no notification here.
        remoteMessage.notification?.apply {
            val bitmap = BitmapFactory.decodeResource(resources, DrawableResources.rsva_ic_notify)
            val builder = NotificationCompat.Builder(this@SportMessagingService, "Match Alerts")
                .setLargeIcon(bitmap)
                .setSmallIcon(DrawableResources.rsva_ic_notify)
                .setContentTitle(title)
                .setContentText(body)

            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The fixed id 0 makes each new alert replace the previous one instead of stacking.
            manager.notify(0, builder.build())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        scope.launch { getRegisterDevice()(token) }
    }

    abstract fun createComponent(): AppComponent

    private fun getRegisterDevice() = lazyRegisterDevice
}
