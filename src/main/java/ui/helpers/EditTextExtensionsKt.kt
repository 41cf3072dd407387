package ui.helpers

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import V5.I_2
import V5.M0_2
import V5.W_2
import V5.r0_2

fun AppCompatEditText.addDebouncedTextListener(delayMillis: Long, onInput: (String) -> Unit) {
    var lastInput = ""
    // Only the latest job is kept; cancelling it drops any earlier input that is still pending.
    var job: r0_2? = null
    val scope = I_2.a(W_2.c().w0(M0_2.b()))
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

        }

        // Each edit cancels the pending job. A new job starts only when the text differs from the
        // last seen value, and it calls onInput only if no newer text has replaced it.
        override fun afterTextChanged(editable: Editable?) {
            editable?.toString()?.let { newText ->
                job?.cancel()
                if (lastInput != newText) {
                    lastInput = newText
                    job = scope.d {
                        a(delayMillis)
                        if (lastInput == newText) onInput.invoke(newText)
                    }
                }
            }
        }

    })
}
