/*
 * Renders one active channel in the channel switcher as a card. setModel binds an
 * ActiveChannelItem into the inflated layout, choosing between the logo and the name, and shows
 * start time and progress only when they are present. Taps are forwarded to clickListener.
 */
package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy

import android.util.AttributeSet
import android.view.LayoutInflater
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import coil.load
import app.binding.CardItemBinding
import app.resources.DrawableResources
import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay

class ChannelItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Receives the bound model on tap; while null, taps do nothing.
     */
    var clickListener: ((ChannelSwitcherItemDisplay) -> Unit)? = null

    private val binding = CardItemBinding.inflate(LayoutInflater.from(context), this)

    fun setModel(model: ChannelSwitcherItemDisplay.ActiveChannelItem) {
        with(binding) {
            // Inside with(binding) this resolves to the item view itself, so the whole card
            // switches between the selected and default backgrounds according to isActive.
            background = ContextCompat.getDrawable(
                context,
                if (model.isActive) DrawableResources.backgroundSelected else DrawableResources.backgroundDefault
            )
            // Show the channel logo when there is one, otherwise the channel name
            if (model.channelImageLight != null) {
                channelTitle.isVisible = false
                channelSwitchLogo.isVisible = true
                channelSwitchLogo.load(model.channelImageLight)
            } else {
                channelTitle.isVisible = true
                channelSwitchLogo.isVisible = false
                channelTitle.text = model.channelName
            }
            titleText.text = model.currentProgramTitle
            channelSwitchTime.isVisible = model.currentStartTime != null
            channelSwitchTime.text = model.currentStartTime
            channelSwitchProgressBar.isVisible = model.progress != null
            // Progress is a fraction scaled to whole units, so 0.42 becomes 42; a null progress
            // writes 0 to a bar that is hidden anyway.
            channelSwitchProgressBar.progress = ((model.progress ?: 0f) * 100).toInt()
            // clickListener is read when the tap happens, so a listener assigned after setModel
            // still receives it.
            divider.setOnClickListener {
                clickListener?.invoke(model)
            }
        }
    }
}
