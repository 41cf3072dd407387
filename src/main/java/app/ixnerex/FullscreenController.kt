/*
 * Switches an activity between an immersive landscape mode and a portrait mode with visible system
 * bars. On Android R and later, it hides or shows the status and navigation bars through the
 * window's insets controller. Before hiding, it keeps the bar behaviour so that behaviour can be
 * put back. Older versions set decor view visibility flags instead. enterFullscreen and
 * exitFullscreen are used as a pair.
 */
package app.ixnerex

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

class FullscreenController(private val activity: Activity) {

    /**
     * Behaviour captured by hideSystemBars; null means there is nothing to restore.
     */
    private var savedBarsBehavior: Int? = null

    private fun hideSystemBars() {
        activity.window.insetsController?.run {
            hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            savedBarsBehavior = activity.window?.insetsController?.systemBarsBehavior
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    private fun showSystemBars() = with(activity.window) {
        insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        savedBarsBehavior?.let {
            insetsController?.systemBarsBehavior = it
            savedBarsBehavior = null
        }
    }

    fun enterFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hideSystemBars()
        } else {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    fun exitFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showSystemBars()
        } else {
            // Assigning this single flag clears the immersive, fullscreen and hide-navigation
            // flags set on entry.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
