/*
 * Pairs a drawable with a flag saying whether it should be visible.
 */
package app.ui.images

import android.graphics.drawable.Drawable

data class DrawableResult(val drawable: Drawable, val visible: Boolean)
