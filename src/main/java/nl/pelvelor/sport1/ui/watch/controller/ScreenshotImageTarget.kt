package nl.pelvelor.sport1.ui.watch.controller

import O1.b_2

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Wraps the screenshot ImageView and gates k on whether that view already holds a drawable.
 */
class ScreenshotImageTarget(
    private val imageView: ImageView,
) : b_2(imageView) {

    /**
     * Returns the constructor's view, so the null check in k reads that same view.
     */
    override fun a(): ImageView = imageView

    // Only shows the placeholder when no image is displayed yet
    override fun k(drawable: Drawable?) {
        if (a().drawable == null) {
            super.k(drawable)
        }
    }
}
