/*
 * A vertical LinearLayout of FAQ entries, with one FAQItemView created and filled through setData
 * per item. setItems replaces all children, so a second call shows only the new list and an empty
 * list leaves the view blank.
 */
package nl.pelvelor.sport1.ui.faq.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import faq2.FaqItem
import itemview.FAQItemView

class FAQItemContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setItems(items: List<FaqItem>) {
        removeAllViews()
        items.forEach { item -> addView(createItemView(item)) }
    }

    private fun createItemView(item: FaqItem): FAQItemView {
        return FAQItemView(context).apply {
            setData(item)
        }
    }
}
