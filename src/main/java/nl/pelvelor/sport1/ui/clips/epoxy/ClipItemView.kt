/*
 * Shows one clip as a row with a rounded thumbnail and four text fields, and passes taps to a
 * listener. The corner radius is read once at construction. Each setModel call reloads the image,
 * rewrites the texts and click handler, and replaces the layout params, so a reused view shows
 * only the latest model.
 */
package nl.pelvelor.sport1.ui.clips.epoxy

import app.binding.ItemDetailBinding
import app.resources.DimenResources
import app.resources.DrawableResources
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import coil.transform.RoundedCornersTransformation
import nl.pelvelor.sport1.ui.clips.model.ClipModel

class ClipItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val binding: ItemDetailBinding = ItemDetailBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The pixel size is rounded to whole pixels before it becomes the float radius that Coil's
     * transformation takes.
     */
    private val imageCornerRadius: Float = context.resources.getDimensionPixelSize(
        DimenResources.imageCornerRadius
    ).toFloat()

    var clickListener: ((ClipModel) -> Unit)? = null

    fun setModel(model: ClipModel) {
        binding.icon.load(model.imageUrl) {
            transformations(RoundedCornersTransformation(imageCornerRadius))
            placeholder(DrawableResources.placeholder)
            error(DrawableResources.placeholder)
        }

        // Fields go to views by this mapping, not by matching names, and a null tag leaves the
        // subtitle empty.
        binding.footer.text = model.title
        binding.subtitle.text = model.tag
        binding.detail.text = model.dateDisplay
        binding.title.text = model.durationDisplay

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
