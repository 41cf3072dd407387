/*
 * Displays a push collection's name as a single text row; the click listener is set on the binding
 * root, so taps anywhere on it reach the caller, and setModel only updates the text.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SubtitleBinding
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel

class PushCollectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = SubtitleBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Passing null clears a previously set listener.
     */
    fun setClickListener(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    fun setModel(model: PushCollectionModel) {
        binding.text.text = model.name
    }

}
