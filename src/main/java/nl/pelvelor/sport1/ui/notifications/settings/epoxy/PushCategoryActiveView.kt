/*
 * Shows one push category as a labelled switch row and reports taps on the row's divider view to a
 * callback, which receives the model bound at the last setModel call.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SwitchRowBinding
import app.category.PushCategoryModel

class PushCategoryActiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setClickListener runs; taps before then still flip the switch but notify nobody.
     */
    private var categoryClickListener: ((PushCategoryModel) -> Unit)? = null

    private val binding = SwitchRowBinding.inflate(LayoutInflater.from(context), this)

    fun setClickListener(listener: ((PushCategoryModel) -> Unit)?) {
        categoryClickListener = listener
    }

    fun setModel(model: PushCategoryModel) {
        binding.label.text = model.label
        binding.switchControl.isChecked = model.subscribed

        // Notify the listener first, then flip the switch locally.
        binding.divider.setOnClickListener {
            categoryClickListener?.invoke(model)
            // Flips from the switch's current state, not from model.subscribed, so repeated taps
            // alternate without rebinding.
            binding.switchControl.isChecked = !binding.switchControl.isChecked
        }
    }

}
