/*
 * Turns a navigation argument Bundle into a VideoFragmentArgs holding one required PlayerItem, and
 * throws instead of returning when that entry is absent, null or of an unsupported type.
 */
package app.video.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.pelvelor.sport1.ui.video.model.PlayerItem

data class VideoFragmentArgs(val playerItem: PlayerItem) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoFragmentArgs {
            // The bundle's class loader is set to this class's loader before reading, so a
            // parcelled PlayerItem can be rebuilt from the app's own classes.
            bundle.classLoader = VideoFragmentArgs::class.java.classLoader
            val __playerItem: PlayerItem?
            if (!bundle.containsKey("playerItem")) {
                throw IllegalArgumentException("Required argument \"playerItem\" is missing and does not have an android:defaultValue")
            } else {
                // A PlayerItem that is neither Parcelable nor Serializable cannot be read back
                // from a Bundle, so that case fails at once with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(PlayerItem::class.java) || Serializable::class.java.isAssignableFrom(PlayerItem::class.java)) {
                    __playerItem = bundle.get("playerItem") as PlayerItem?
                    if (__playerItem == null) {
                        throw IllegalArgumentException("Argument \"playerItem\" is marked as non-null but was passed a null value.")
                    }

                    return VideoFragmentArgs(__playerItem)
                } else {
                    throw UnsupportedOperationException(PlayerItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
        }
    }
}
