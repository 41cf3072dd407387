/*
 * A detail-screen top bar that shows a title and runs a given back action when its image is
 * tapped.
 */
package nl.pelvelor.sport1.ui.main.view

import app.binding.TopBarDetailBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

class TopBarDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TopBarDetailBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The title and back action are always set together; calling again replaces both the text and
     * the earlier click listener.
     */
    fun setTitleAndBackAction(titleText: String, backAction: () -> Unit) {
        binding.textView.text = titleText

        binding.imageView.setOnClickListener {
            backAction()
        }
    }
}
