/*
 * Binds a PushCategoryListModel to an icon row, showing its label and colouring the label and icon
 * from the disabled flag. Only enabled rows forward a tap on the divider view to clickListener.
 * Both branches set colours and the listener, so a recycled row never keeps state from a previous
 * model.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.IconRowBinding
import app.category.PushCategoryItem
import app.resources.ColorResources

class CategoryInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read at tap time, so a listener assigned after setModel still receives the click.
     */
    var clickListener: ((PushCategoryItem) -> Unit)? = null
    private val binding = IconRowBinding.inflate(LayoutInflater.from(context), this)

    fun setModel(model: PushCategoryItem.PushCategoryListModel) {
        binding.label.setText(model.label)
        if (model.disabled) {
            binding.label.setTextColor(
                ContextCompat.getColor(context, ColorResources.disabled_text)
            )

            binding.icon.setColorFilter(
                ContextCompat.getColor(context, ColorResources.disabled_text)
            )

            // Clearing the listener makes a disabled row inert even if it was clickable for an
            // earlier model.
            binding.divider.setOnClickListener(null)
        } else {
            binding.label.setTextColor(
                ContextCompat.getColor(context, ColorResources.enabled_text)
            )

            binding.icon.setColorFilter(
                ContextCompat.getColor(context, ColorResources.enabled_text)
            )

            binding.divider.setOnClickListener { clickListener?.invoke(model) }
        }
    }
}
