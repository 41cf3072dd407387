/*
 * Fills a reused tile with one channel entry; the texts, logo, time, progress and margins are
 * handled the same way as in ChannelCardView. Unlike that class, the screenshot area never shows
 * channelScreenshot. The chosen placeholder drawable itself is loaded through Coil, so it gets
 * FILL scaling and rounded corners at the view's size. That load runs at once when the view
 * already has a settled size, and otherwise from a one-shot TileLayoutListener after the next
 * layout. Both paths build the same request.
 */
package nl.pelvelor.sport1.ui.watch.controller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import app.binding.CardListItemBinding
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import app.resources.DimenResources
import app.resources.DrawableResources

import channels.ChannelDisplayItem

class ChannelTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the card layout with this tile as parent; all child views used below come from this
     * binding.
     */
    private val binding = CardListItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read once in pixels and reused for every placeholder request, including the deferred ones.
     */
    private val cornerRadius =
        context.resources.getDimensionPixelSize(DimenResources.cornerRadius).toFloat()

    /**
     * Looked up at click time, so assigning it after setItem still takes effect.
     */
    var listener: ((ChannelDisplayItem) -> Unit)? = null

    fun setItem(channelDisplayItem: ChannelDisplayItem) {
        val placeholderResId: Int
        // placeholderWithTitle, with the program title shown, is used only when multiDayEpg is
        // true and there is no screenshot; in every other case placeholderWithoutTitle is used and
        // the title is hidden.
        if (channelDisplayItem.multiDayEpg && channelDisplayItem.channelScreenshot == null) {
            binding.channelThumbnailTitle.isVisible = true
            binding.channelThumbnailTitle.text = channelDisplayItem.currentProgramTitle
            placeholderResId = DrawableResources.placeholderWithTitle
        } else {
            binding.channelThumbnailTitle.isVisible = false
            placeholderResId = DrawableResources.placeholderWithoutTitle
        }

        // The placeholder is loaded at the screenshot's size, so wait for layout if needed
        if (binding.screenshot.isLaidOut && !binding.screenshot.isLayoutRequested) {
            val imageLoader = Coil.imageLoader(binding.screenshot.context)
            // The drawable resource is the request data, so Coil scales it and rounds its corners
            // like any loaded image.
            val requestBuilder = ImageRequest.Builder(binding.screenshot.context)
                .data(placeholderResId)
                .target(binding.screenshot)
            requestBuilder.scale(Scale.FILL)
            // These are zero before layout, hence the isLaidOut and isLayoutRequested check above.
            requestBuilder.size(binding.screenshot.width, binding.screenshot.height)
            requestBuilder.transformations(RoundedCornersTransformation(cornerRadius))
            imageLoader.enqueue(requestBuilder.build())
        } else {
            // Waits for measurement, so the size read in the listener is real.
            binding.screenshot.addOnLayoutChangeListener(
                TileLayoutListener(binding, placeholderResId, cornerRadius),
            )
        }

        // Setup click listener
        this.setOnClickListener {
            // Captures this item; each setItem call replaces the earlier handler.
            listener?.invoke(channelDisplayItem)
        }

        // Setup texts
        if (channelDisplayItem.channelImageLight != null) {
            // When a light logo exists, the logo is shown in place of the name text.
            binding.channelTitle.isVisible = false
            binding.channelImage.isVisible = true
            Coil.imageLoader(binding.channelImage.context).enqueue(
                ImageRequest.Builder(binding.channelImage.context)
                    .data(channelDisplayItem.channelImageLight)
                    .target(binding.channelImage)
                    .build(),
            )
        } else {
            binding.channelTitle.isVisible = true
            binding.channelImage.isVisible = false
            binding.channelTitle.text = channelDisplayItem.channelName
        }
        binding.badgeText.text = channelDisplayItem.currentProgramTitle
        if (channelDisplayItem.currentTimeSlot == null) {
            binding.time.isVisible = false
        } else {
            binding.time.isVisible = true
            binding.time.text = channelDisplayItem.currentTimeSlot
        }
        if (channelDisplayItem.progress == null) {
            binding.determinateProgressBar.isVisible = false
        } else {
            binding.determinateProgressBar.isVisible = true
            // Scaled by 100 and truncated; for example, a progress of 0.999 becomes 99.
            binding.determinateProgressBar.progress = (channelDisplayItem.progress * 100).toInt()
        }

        // Setup layout params
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            val margin = resources.getDimensionPixelOffset(DimenResources.margin)
            setMargins(margin, margin, margin, margin)
        }
        // Replaced on each call: full width, content height and an equal margin on every side,
        // typed for a LinearLayout parent.
        this.layoutParams = layoutParams
    }

    /**
     * Carries only the placeholder and radius from setItem, because the tile never loads the
     * item's screenshot.
     */
    private class TileLayoutListener(
        private val binding: CardListItemBinding,
        private val placeholderResId: Int,
        private val cornerRadius: Float,
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            // Unregisters before loading, so the request runs once per registration.
            view.removeOnLayoutChangeListener(this)
            val imageLoader = Coil.imageLoader(binding.screenshot.context)
            val requestBuilder = ImageRequest.Builder(binding.screenshot.context)
                .data(placeholderResId)
                .target(binding.screenshot)
            requestBuilder.scale(Scale.FILL)
            requestBuilder.size(binding.screenshot.width, binding.screenshot.height)
            requestBuilder.transformations(RoundedCornersTransformation(cornerRadius))
            imageLoader.enqueue(requestBuilder.build())
        }
    }
}
