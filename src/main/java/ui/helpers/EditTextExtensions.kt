package ui.helpers

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun AppCompatEditText.addDebouncedTextListener(delayMillis: Long, onInput: (String) -> Unit) {
    var lastInput = ""
    // Only the latest job is kept; cancelling it drops any earlier input that is still pending.
    var job: Job? = null
    val scope = CoroutineScope(Dispatchers.Main.plus(SupervisorJob()))
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // An edit to new text cancels the pending job and starts a new one; an edit that keeps the
        // last seen text leaves the pending job to call onInput for it.
        override fun afterTextChanged(editable: Editable?) {
            editable?.toString()?.let { newText ->
                if (lastInput != newText) {
                    job?.cancel()
                    lastInput = newText
                    job = scope.launch {
                        delay(delayMillis)
                        if (lastInput == newText) onInput.invoke(newText)
                    }
                }
            }
        }

    })
}
