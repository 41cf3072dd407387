/*
 * Wraps an EditText and an error message in a ConstraintLayout for email entry. Callers mark the
 * field invalid with setEmailError, read inputText and set hint. Any text change clears the error
 * again through the watcher installed in init.
 */
package nl.pelvelor.sport1.ui.login

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.EditTextBinding
import app.resources.DrawableResources

public class EmailInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate attaches the layout's views directly to this view as its children.
     */
    private val binding: EditTextBinding = EditTextBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The watcher fires on every text change, so setEmailError(true) followed by one typed
     * character hides the message and restores the normal background.
     */
    init {
        this.binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onEmailTextChanged(s, start, before, count)
        })
    }

    private fun onEmailTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        this.clearEmailError()
    }

    public fun clearEmailError() {
        binding.textView.visibility = View.GONE
        binding.editText.background = ContextCompat.getDrawable(context, DrawableResources.inputBackground)
    }

    // The error background is always applied; the flag only controls the "invalid" message.
    public fun setEmailError(hasEmailError: Boolean) {
        binding.textView.visibility = if (hasEmailError) View.VISIBLE else View.GONE
        binding.editText.background = ContextCompat.getDrawable(context, DrawableResources.inputBackgroundError)
    }

    public var hint: CharSequence?
        get() = binding.editText.hint
        set(hint) {
            binding.editText.hint = hint
        }

    /**
     * Read fresh on each access, so it always reflects the current text, or an empty string when
     * the field is empty.
     */
    public val inputText: String
        get() = binding.editText.text.toString()
}
