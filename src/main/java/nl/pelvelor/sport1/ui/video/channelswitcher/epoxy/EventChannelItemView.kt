/*
 * Renders an event channel in the switcher as a plain text row. setModel writes the channel name,
 * picks the selected or default background from isActive, and makes the row report taps with its
 * model.
 */
package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.TextItemBinding
import app.resources.DrawableResources
import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay

class EventChannelItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var clickListener: ((ChannelSwitcherItemDisplay) -> Unit)? = null

    private val binding = TextItemBinding.inflate(LayoutInflater.from(context), this)

    fun setModel(event: ChannelSwitcherItemDisplay.EventChannelItem) {
        with(binding) {
            textView.text = event.channelName
            background = ContextCompat.getDrawable(
                context,
                if (event.isActive) DrawableResources.backgroundSelected else DrawableResources.backgroundDefault
            )
            // No binding member matches here, so this call lands on the row itself and the whole
            // row is the tap target; clickListener is looked up at tap time.
            setOnClickListener {
                clickListener?.invoke(event)
            }
        }
    }
}
