/*
 * Shows one provider's logo as a clickable grid cell. The frame binding is inflated into this
 * layout when the view is built. setModel loads the model's image URL with Coil, and
 * setClickListener attaches the click handler to the binding root.
 */
package nl.pelvelor.sport1.ui.login.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import app.binding.ImageFrameBinding
import app.auth2.ProviderModel

/**
 * A View which shows a provider's logo.
 */
class ProviderItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ImageFrameBinding = ImageFrameBinding.inflate(LayoutInflater.from(context), this)

    fun setModel(model: ProviderModel) {
        binding.image.load(model.imageUrl) {
            // The image is requested at a fixed 400 by 300 pixel target instead of a size measured
            // from the view.
            size(IMAGE_WIDTH, IMAGE_HEIGHT)
        }
    }

    fun setClickListener(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    private companion object {
        const val IMAGE_WIDTH: Int = 400
        const val IMAGE_HEIGHT: Int = 300
    }
}
