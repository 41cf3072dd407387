/*
 * A main top bar with two images. The first acts as an option button whose visibility can be
 * toggled. Setting its action also loads a placeholder drawable into the second image through an
 * image loader.
 */
package nl.pelvelor.sport1.ui.main.view

import coil.ImageLoader
import coil.disk.DiskCache
import coil.request.ImageRequest
import okhttp3.OkHttpClient
import app.resources.R
import app.binding.TwoImageBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class TopBarMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TwoImageBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every call builds a new image loader with its own disk cache and HTTP client, and the
     * placeholder loads asynchronously after the call returns.
     */
    fun setOptionAction(optionAction: () -> Unit) {
        binding.firstImage.setOnClickListener {
            optionAction()
        }

        // Image loader with its own disk cache in the app's cache directory
        val imageLoader = ImageLoader.Builder(context)
            .diskCache {
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve("image_cache"))
                    .build()
            }
            .okHttpClient { OkHttpClient.Builder().build() }
            .build()

        val drawable = ContextCompat.getDrawable(context, R.drawable.place_holder)
        imageLoader.enqueue(
            ImageRequest.Builder(binding.secondImage.context)
                .data(drawable)
                .target(binding.secondImage)
                .build()
        )
    }

    /**
     * Hiding uses GONE, so the first image and its option action take no layout space while
     * hidden.
     */
    fun setSearchVisible(isVisible: Boolean) {
        binding.firstImage.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
