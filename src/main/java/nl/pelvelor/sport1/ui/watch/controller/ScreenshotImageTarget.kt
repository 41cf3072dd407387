package nl.pelvelor.sport1.ui.watch.controller

import coil.target.ImageViewTarget

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Wraps the screenshot ImageView and gates onStart on whether that view already holds a drawable.
 */
class ScreenshotImageTarget(
    private val imageView: ImageView,
) : ImageViewTarget(imageView) {

    /**
     * Returns the constructor's view, so the null check in onStart reads that same view.
     */
    override val view: ImageView get() = imageView

    // Only shows the placeholder when no image is displayed yet
    override fun onStart(placeholder: Drawable?) {
        if (view.drawable == null) {
            super.onStart(placeholder)
        }
    }
}
