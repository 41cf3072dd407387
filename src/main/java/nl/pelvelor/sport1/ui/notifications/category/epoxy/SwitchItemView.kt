/*
 * Binds a PushCategoryParentSwitchModel to a toggle row that shows parentLabel and the subscribed
 * state. Taps on the divider forward the model to clickListener, and the row has no disabled
 * state.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ToggleRowBinding
import app.category.PushCategoryItem

class SwitchItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var clickListener: ((PushCategoryItem) -> Unit)? = null
    private val binding = ToggleRowBinding.inflate(LayoutInflater.from(context), this)

    fun setModel(model: PushCategoryItem.PushCategoryParentSwitchModel) {
        binding.label.setText(model.parentLabel)
        binding.toggle.isChecked = model.subscribed
        // The listener gets the model with its pre-tap subscribed value; the toggle is then
        // flipped locally so the row changes without waiting for a rebind.
        binding.divider.setOnClickListener {
            clickListener?.invoke(model)
            binding.toggle.isChecked = !binding.toggle.isChecked
        }
    }
}
