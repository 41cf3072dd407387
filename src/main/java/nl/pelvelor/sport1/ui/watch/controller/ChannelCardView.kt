/*
 * Fills a reused card with one channel entry: a screenshot area, a logo or the channel name, the
 * current program title, an optional time slot and an optional progress bar. setItem does all the
 * work. It picks the placeholder drawable, then loads channelScreenshot through Coil. The load
 * runs at once when the screenshot view already has a settled size, and otherwise from a one-shot
 * CardLayoutListener after the next layout. Both paths build the same request, so a change to one
 * must be made to the other.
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

/**
 * Like ChannelTileView, but requests channelScreenshot itself through ScreenshotImageTarget, with
 * the chosen placeholder drawable passed to both placeholder and error.
 */
class ChannelCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the card layout with this view as parent; every child view used below comes from
     * this binding.
     */
    private val binding = CardListItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read once in pixels and reused as the corner radius for every screenshot request, including
     * the deferred ones built by CardLayoutListener.
     */
    private val cornerRadius =
        context.resources.getDimensionPixelSize(DimenResources.cornerRadius).toFloat()

    /**
     * Looked up only when the card is tapped, so the owner may assign it before or after setItem.
     */
    var listener: ((ChannelDisplayItem) -> Unit)? = null

    /**
     * Can run again on the same view with another item, so each branch below sets both visibility
     * and content instead of relying on what the previous item left.
     */
    fun setItem(item: ChannelDisplayItem) {
        val placeholderResId: Int
        // The title variant is used only for a multi-day EPG item without a screenshot:
        // multiDayEpg true with a null screenshot shows currentProgramTitle over
        // placeholderWithTitle, while any item that has a screenshot hides the title.
        if (item.multiDayEpg && item.channelScreenshot == null) {
            binding.channelThumbnailTitle.isVisible = true
            binding.channelThumbnailTitle.text = item.currentProgramTitle
            placeholderResId = DrawableResources.placeholderWithTitle
        } else {
            binding.channelThumbnailTitle.isVisible = false
            placeholderResId = DrawableResources.placeholderWithoutTitle
        }

        if (item.channelScreenshot == null) {
            // ScreenshotImageTarget skips onStart while a drawable is present, so clearing here stops a
            // previous item's image from staying and lets onStart apply. With a screenshot the old image
            // stays until the new one is set.
            binding.screenshot.setImageDrawable(null)
        }

        // The screenshot is loaded at the view's size, so wait for layout if needed
        if (binding.screenshot.isLaidOut && !binding.screenshot.isLayoutRequested) {
            val imageLoader = Coil.imageLoader(binding.screenshot.context)
            val requestBuilder = ImageRequest.Builder(binding.screenshot.context)
                .data(item.channelScreenshot)
                .target(ScreenshotImageTarget(binding.screenshot))
            requestBuilder.scale(Scale.FILL)
            requestBuilder.placeholder(placeholderResId)
            // The error drawable is the same as the placeholder, so a failed load looks the same
            // as one still in progress.
            requestBuilder.error(placeholderResId)
            // Width and height can be zero before layout, which is why this branch requires
            // isLaidOut and no pending layout request.
            requestBuilder.size(binding.screenshot.width, binding.screenshot.height)
            requestBuilder.transformations(RoundedCornersTransformation(cornerRadius))
            imageLoader.enqueue(requestBuilder.build())
        } else {
            // Defers the request until the view has been measured, so the listener reads a real
            // size.
            binding.screenshot.addOnLayoutChangeListener(
                CardLayoutListener(binding, item, placeholderResId, cornerRadius),
            )
        }

        // Replaces any earlier click handler and captures this item, so a tap reports the item
        // most recently set.
        this.setOnClickListener {
            listener?.invoke(item)
        }

        // Setup texts
        if (item.channelImageLight != null) {
            // When a light logo exists, the logo replaces the channel name text.
            binding.channelTitle.isVisible = false
            binding.channelImage.isVisible = true
            Coil.imageLoader(binding.channelImage.context).enqueue(
                ImageRequest.Builder(binding.channelImage.context)
                    .data(item.channelImageLight)
                    .target(binding.channelImage)
                    .build(),
            )
        } else {
            binding.channelTitle.isVisible = true
            binding.channelImage.isVisible = false
            binding.channelTitle.text = item.channelName
        }
        binding.badgeText.text = item.currentProgramTitle
        if (item.currentTimeSlot == null) {
            binding.time.isVisible = false
        } else {
            binding.time.isVisible = true
            binding.time.text = item.currentTimeSlot
        }
        if (item.progress == null) {
            binding.determinateProgressBar.isVisible = false
        } else {
            binding.determinateProgressBar.isVisible = true
            // Progress is treated as a fraction, scaled by 100 and truncated; for example, 0.456
            // becomes 45.
            binding.determinateProgressBar.progress = (item.progress * 100).toInt()
        }

        // Setup layout params
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            val margin = resources.getDimensionPixelOffset(DimenResources.margin)
            setMargins(margin, margin, margin, margin)
        }
        // New params are set on every call: full width, content height and the same margin on all
        // four sides, typed for a LinearLayout parent.
        this.layoutParams = layoutParams
    }

    /**
     * Keeps the values setItem computed, so the deferred request matches the immediate one.
     */
    private class CardLayoutListener(
        private val binding: CardListItemBinding,
        private val item: ChannelDisplayItem,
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
            // Removes itself first, so the request is enqueued once for this registration and not
            // on every later layout.
            view.removeOnLayoutChangeListener(this)
            val imageLoader = Coil.imageLoader(binding.screenshot.context)
            val requestBuilder = ImageRequest.Builder(binding.screenshot.context)
                .data(item.channelScreenshot)
                .target(ScreenshotImageTarget(binding.screenshot))
            requestBuilder.scale(Scale.FILL)
            requestBuilder.placeholder(placeholderResId)
            requestBuilder.error(placeholderResId)
            requestBuilder.size(binding.screenshot.width, binding.screenshot.height)
            requestBuilder.transformations(RoundedCornersTransformation(cornerRadius))
            imageLoader.enqueue(requestBuilder.build())
        }
    }
}
