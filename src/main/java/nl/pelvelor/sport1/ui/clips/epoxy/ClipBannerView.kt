/*
 * Displays a banner item as a clickable image in a clip list. Construction inflates the image
 * layout into this view and sizes its frame to half the parent width on wide layouts or the full
 * width otherwise. setModel then loads the image, wires the click and sets list layout params with
 * equal margins on all sides.
 */
package nl.pelvelor.sport1.ui.clips.epoxy

import app.clip.model.BannerListItem
import app.binding.ImageItemBinding
import app.resources.DimenResources
import app.resources.DrawableResources
import app.resources.IntegerResources
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import coil.load

class ClipBannerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    companion object {
        private const val WIDE_IMAGE_CONSTRAINT_PERCENTAGE = 0.5f
        private const val DEFAULT_IMAGE_CONSTRAINT_PERCENTAGE = 1.0f
    }

    private val binding: ImageItemBinding = ImageItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read once at construction, and declared before the init block so it already holds its value
     * when the width is applied.
     */
    private val wideLayout: Boolean = resources.getBoolean(IntegerResources.wideLayout)

    /**
     * Read only when a click happens, so it may be assigned before or after setModel.
     */
    var clickListener: ((BannerListItem) -> Unit)? = null

    init {
        applyImageWidthPercentage()
    }

    private fun applyImageWidthPercentage() {
        // Sets the frame's constraint percent width; for example, 0.5 makes the frame span half of
        // this layout on wide screens.
        binding.frame.updateLayoutParams<LayoutParams> {
            matchConstraintPercentWidth = imageConstraintPercentageWidth
        }
    }

    // Fraction of the parent width taken by the banner container
    private val imageConstraintPercentageWidth: Float
        get() = if (wideLayout) {
            WIDE_IMAGE_CONSTRAINT_PERCENTAGE
        } else {
            DEFAULT_IMAGE_CONSTRAINT_PERCENTAGE
        }

    fun setModel(model: BannerListItem) {
        binding.image.load(model.imageUrl) {
            placeholder(DrawableResources.placeholder)
            error(DrawableResources.placeholder)
        }

        binding.root.setOnClickListener {
            clickListener?.invoke(model)
        }

        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val margin = resources.getDimensionPixelOffset(DimenResources.margin)
            setMargins(margin, margin, margin, margin)
        }
    }

}
