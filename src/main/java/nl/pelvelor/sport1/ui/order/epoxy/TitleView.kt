/*
 * Header view that inflates its layout into itself; setTitle writes a section title into the
 * binding's text field, replacing the one shown before.
 */
package nl.pelvelor.sport1.ui.order.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.HeaderBinding

class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: HeaderBinding

    init {
        binding = HeaderBinding.inflate(LayoutInflater.from(context), this@TitleView)
    }

    fun setTitle(text: String) {
        binding.text.setText(text)
    }
}
