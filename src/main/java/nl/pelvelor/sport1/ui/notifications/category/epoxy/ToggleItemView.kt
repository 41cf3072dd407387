/*
 * Binds a PushCategorySwitchModel to a checkbox row. An enabled row mirrors subscribed and
 * forwards divider taps to clickListener, then flips its checkbox. A disabled row is shown greyed,
 * checked and locked.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.CheckRowBinding
import app.category.PushCategoryItem
import app.resources.ColorResources

class ToggleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var clickListener: ((PushCategoryItem) -> Unit)? = null
    private val binding = CheckRowBinding.inflate(LayoutInflater.from(context), this)

    fun setModel(model: PushCategoryItem.PushCategorySwitchModel) {
        binding.label.setText(model.label)
        // Overwritten in both branches below, so this only sets an initial value.
        binding.checkBox.isChecked = model.subscribed
        if (model.disabled) {
            binding.label.setTextColor(
                ContextCompat.getColor(context, ColorResources.disabled_text)
            )
            // A disabled row always shows checked whatever subscribed holds; for example
            // subscribed=false with disabled=true ends up checked, not enabled and with no click
            // listener.
            binding.checkBox.isChecked = true
            binding.checkBox.isEnabled = false
            binding.divider.setOnClickListener(null)
        } else {
            binding.label.setTextColor(
                ContextCompat.getColor(context, ColorResources.enabled_text)
            )
            binding.checkBox.isChecked = model.subscribed
            binding.checkBox.isEnabled = true
            // As in the switch row, the model goes out with its pre-tap subscribed value, then the
            // checkbox is inverted locally.
            binding.divider.setOnClickListener {
                clickListener?.invoke(model)
                binding.checkBox.isChecked = !binding.checkBox.isChecked
            }
        }
    }
}
