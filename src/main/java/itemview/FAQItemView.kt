/*
 * Shows one FAQ entry as a vertical row, with the question always visible and the answer and arrow
 * showing its expanded state.
 */
package itemview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.binding.TextImageViewBinding
import faq2.FaqItem

/** One question; tapping it shows or hides its answer. */
class FAQItemView(context: Context) : LinearLayout(context) {

    private val binding: TextImageViewBinding

    init {
        orientation = VERTICAL
        binding = TextImageViewBinding.inflate(LayoutInflater.from(context), this)
        // The answer's visibility is the expanded state, so each tap flips whatever it currently
        // is.
        setOnClickListener { setExpanded(!binding.subtitleView.isVisible) }
    }

    fun setData(item: FaqItem) {
        binding.titleView.text = item.question
        binding.subtitleView.text = item.answer
        // Each bind collapses the item, so a view given new data starts closed.
        setExpanded(false)
    }

    private fun setExpanded(expanded: Boolean) {
        binding.subtitleView.isVisible = expanded
        // The arrow turns 180 degrees while open and back to 0 when closed.
        binding.imageView.rotation = if (expanded) 180f else 0f
    }
}
