/*
 * A ConstraintLayout that inflates an image-and-text layout into itself and styles it from XML
 * attributes when constructed. The init block reads a text and a color from the styled attributes,
 * applies them to the inner text view, and then sets a background drawable on the inflated root.
 */
package nl.pelvelor.sport1.ui.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ImageTextBinding
import app.resources.ColorResources
import app.resources.DrawableResources
import app.resources.StyleableResources

class CustomSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent. Kotlin runs property initializers and init blocks in
     * declaration order, so the binding exists before applyStyle uses it.
     */
    private val binding = ImageTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyStyle(context, attrs, defStyleAttr)
    }

    private fun applyStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // defStyleAttr is passed both as the default style attribute and as the default style
        // resource.
        context.obtainStyledAttributes(attrs, StyleableResources.attrs, defStyleAttr, defStyleAttr).apply {
            val text = getString(StyleableResources.text)
            val color = getColor(
                StyleableResources.color,
                ContextCompat.getColor(context, ColorResources.defaultColor)
            )

            // With no text attribute, neither text nor color is applied, so a color set on its own
            // has no effect.
            text?.let {
                binding.text.text = it
                binding.text.setTextColor(color)
            }

            binding.root.background = ContextCompat.getDrawable(context, DrawableResources.background)

            // Recycled last, after every value has been read from the TypedArray.
            recycle()
        }
    }
}
