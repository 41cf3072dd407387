package testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.resources.R
import com.google.firebase.messaging.FirebaseMessagingService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import storage2.DeviceStorage
import stubs.backend.BackendStub
import java.time.Duration
import java.util.UUID

/**
 * Runs the app as Android would under Robolectric: the backend stand-in on this machine, the app's
 * base URLs pointed at it (the `sport1.backend` setting), the launcher activity from the manifest.
 */
class AppDriver : AutoCloseable {
    val backend: BackendStub = BackendStub.start(0)
    private var deviceStarted = false

    init {
        System.setProperty("sport1.backend", backend.baseUrl())
    }

    /** Launches the activity the manifest names for MAIN/LAUNCHER, after the device's part. */
    fun launch(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        if (!deviceStarted) startDevice(app)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, PackageManager.MATCH_ALL).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        return Robolectric.buildActivity(type, main).setup()
    }

    /**
     * What a phone gives the app and Robolectric lacks: a hardware H.264 decoder for the player, and
     * Firebase's push token, which Firebase hands the manifest's messaging service on the first start.
     */
    private fun startDevice(app: Application) {
        deviceStarted = true
        // a decoder that passes the samples through, for the stand-in's avc1.42C01E video
        val avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)
        val baseline = MediaCodecInfo.CodecProfileLevel().apply {
            profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel4
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(DECODER).setIsHardwareAccelerated(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                .setProfileLevels(arrayOf(baseline))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build())
            .build())
        ShadowMediaCodec.addDecoder(DECODER, ShadowMediaCodec.CodecConfig(1 shl 18, 1 shl 18) { input, output -> output.put(input) })

        // the manifest's messaging service gets a new token, as Firebase gives on the first start
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        val messaging = Robolectric.buildService(Class.forName(service.name) as Class<FirebaseMessagingService>).create().get()
        messaging.onNewToken(UUID.randomUUID().toString())
        idleUntil(5_000) { DeviceStorage(app).isRegistered() }
    }

    /**
     * Runs the main looper until [done] holds, letting background calls finish; the looper clock
     * moves on as a phone's does, so timed work (the player's) runs.
     */
    fun idleUntil(timeoutMs: Long = 15_000, stepMs: Long = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    override fun close() {
        System.clearProperty("sport1.backend")
        backend.stop()
    }

    companion object {
        private const val DECODER = "device.avc.decoder"

        /** The fragment the activity's NavHost shows now. */
        fun currentScreen(activity: FragmentActivity): Fragment? =
            (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as? NavHostFragment)
                ?.childFragmentManager?.primaryNavigationFragment

        /** The texts on screen, in layout order. */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
