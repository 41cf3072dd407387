package testing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.resources.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendStub

/**
 * Runs the app as Android would under Robolectric: the backend stand-in on this machine, the app's
 * base URLs pointed at it (the `sport1.backend` setting), the launcher activity from the manifest.
 */
class AppDriver : AutoCloseable {
    val backend: BackendStub = BackendStub.start(0)

    init {
        System.setProperty("sport1.backend", backend.baseUrl())
    }

    /** Launches the activity the manifest names for MAIN/LAUNCHER. */
    fun launch(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, PackageManager.MATCH_ALL).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        return Robolectric.buildActivity(type, main).setup()
    }

    /** Runs the main looper (and lets background calls finish) until [done] holds. */
    fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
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
