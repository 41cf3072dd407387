/*
 * Hosts the channel switcher list together with a loading spinner and a retry placeholder.
 * setChannelSwitchState first toggles which of the three is visible for the LoadState, then fills
 * the list from a SuccessState or the placeholder from an ErrorState. setData records the current
 * channel and attaches the Epoxy adapter; the recorded id is only used when the next success state
 * arrives, to scroll that channel into view. Item taps flow from the controller through
 * onChannelSwitchClicked to the listener given to setClickListener.
 */
package nl.pelvelor.sport1.ui.video.channelswitcher.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerRetryBinding
import app.resources.DimenResources
import nl.pelvelor.sport1.ui.video.channelswitcher.epoxy.ChannelSwitchController
import ui.model.ChannelSwitchModel
import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay
import ui.model.LoadState

class CustomChannelSwitchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var clickListener: ((ChannelSwitcherItemDisplay) -> Unit)? = null

    private val binding = RecyclerRetryBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Clicks go through onChannelSwitchClicked rather than the listener itself, so
     * setClickListener can be called after construction.
     */
    private val channelController = ChannelSwitchController(channelSwitchClickListener = ::onChannelSwitchClicked)
    private var selectedChannelId: Int? = null

    init {
        val spacing = resources.getDimensionPixelSize(DimenResources.channelSwitchItemSpacing)

        // Each item gets spacing above and below, so neighbours end up two spacings apart: with a
        // spacing of 8 px the gap is 16 px.
        binding.channelSwitchContainer.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
            ) {
                outRect.top = spacing
                outRect.bottom = spacing
            }
        })
    }

    fun setChannelSwitchState(channelSwitchDisplay: LoadState) {
        setVisibility(channelSwitchDisplay)
        when (channelSwitchDisplay) {
            is LoadState.SuccessState -> showContent(channelSwitchDisplay)
            is LoadState.ErrorState -> showPlaceholder(channelSwitchDisplay)
            LoadState.EmptyState -> Unit
        }
    }

    private fun setVisibility(display: LoadState) {
        when (display) {
            is LoadState.SuccessState -> {
                binding.channelSwitchContainer.visibility = VISIBLE
                binding.channelSwitchLoadingSpinner.visibility = GONE
            }
            is LoadState.ErrorState -> {
                binding.channelSwitchContainer.visibility = GONE
                binding.channelSwitchLoadingSpinner.visibility = GONE
                binding.retryPlaceholder.visibility = VISIBLE

                binding.retryPlaceholder.setOnRetryClick {
                    display.retryAction.invoke()
                }
                // Returning early skips the final line, which keeps the retry placeholder visible
                // only in the error case.
                return
            }
            LoadState.EmptyState -> {
                binding.channelSwitchContainer.visibility = GONE
                binding.channelSwitchLoadingSpinner.visibility = VISIBLE
            }
        }

        binding.retryPlaceholder.visibility = GONE
    }

    private fun showContent(display: LoadState.SuccessState) {
        channelController.setData(display.items)

        // Scroll to the currently selected channel when it is in the list
        val index = display.items.indexOfFirst { it.channelId == selectedChannelId }.takeIf { it != -1 }
        index?.let { binding.channelSwitchContainer.scrollToPosition(it) }
    }

    private fun showPlaceholder(display: LoadState.ErrorState) {
        binding.retryPlaceholder.setPlaceholder(display.errorMessage)
    }

    fun setClickListener(clickListener: (ChannelSwitcherItemDisplay) -> Unit) {
        this.clickListener = clickListener
    }

    fun setData(channelSwitchModel: ChannelSwitchModel) {
        selectedChannelId = channelSwitchModel.currentChannelId
        updateAdapter()
    }

    private fun onChannelSwitchClicked(item: ChannelSwitcherItemDisplay) {
        clickListener?.invoke(item)
    }

    private fun updateAdapter() {
        // The list has no adapter until setData runs, so states arriving earlier feed the
        // controller but show no items.
        binding.channelSwitchContainer.adapter = channelController.adapter
    }
}
