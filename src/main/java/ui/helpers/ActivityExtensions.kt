/*
 * Activity helpers for the soft keyboard, the in-app review flow and a one-button alert dialog.
 * Keyboard calls go through the system InputMethodManager. The review helper chains two Play Core
 * tasks and launches the review only after the request task succeeds.
 */
package ui.helpers

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import app.resources.StringResources
import app.resources.TextAppearanceResources
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The decor view's window token is used, so no particular focused view is needed; flags 0 sets
    // no extra hide conditions.
    inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

fun Activity.showKeyboard(editText: AppCompatEditText) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT marks this as an implicit request rather than a forced one.
    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * onComplete runs only when both callbacks fire and task.isSuccessful is true; otherwise it is never
 * invoked.
 */
fun Activity.showRatingPopup(onComplete: () -> Unit) {
    val manager = ReviewManagerFactory.create(this)
    val request = manager.requestReviewFlow()
    request.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            // Launching needs the ReviewInfo that only a successful request provides.
            val flow = manager.launchReviewFlow(this, reviewInfo)
            flow.addOnCompleteListener { _ ->
                // No matter the result of the review flow, we continue our app flow.
                onComplete.invoke()
            }
        }
    }
}

fun Activity.showDialog(title: String, message: String) {
    // The dialog uses the app's dialog theme, and its single positive button only dismisses it.
    AlertDialog.Builder(this, TextAppearanceResources.dialogTheme).run {
        // Inside run, this is the Builder, so dialog names the builder, not an AlertDialog.
        val dialog = this
        setTitle(title)
            .setMessage(message)
            .setPositiveButton(StringResources.dialogPositiveButton) { dialog, _ ->
                dialog.dismiss()
            }
        dialog.create()
        dialog.show()
    }
}
