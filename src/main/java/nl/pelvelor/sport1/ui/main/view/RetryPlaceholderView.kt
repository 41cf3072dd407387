/*
 * Shows a placeholder message with a button that runs a callback supplied by the caller, using a
 * layout binding inflated into this view.
 */
package nl.pelvelor.sport1.ui.main.view

import app.binding.ButtonTextBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

class RetryPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ButtonTextBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each call replaces the button's previous click listener, so only the latest callback runs.
     */
    fun setOnRetryClick(onRetryClick: () -> Unit) {
        binding.button.setOnClickListener {
            onRetryClick()
        }
    }

    fun setPlaceholder(text: String) {
        binding.textView.text = text
    }
}
