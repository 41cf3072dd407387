/*
 * Builds the navigation actions the video gateway fragment follows. Login and register are bare
 * action IDs with no arguments, while toVideoAction wraps a PlayerItem in a private NavDirections
 * that puts it into the arguments bundle under "playerItem". Equality and hashCode depend only on
 * the item, so two actions for equal items are equal.
 */
package nl.pelvelor.sport1.ui.gateway

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import app.resources.R as res
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way to get directions.
 */
internal class VideoGatewayDirections private constructor() {

    companion object {
        fun loginAction(): NavDirections = ActionOnlyNavDirections(res.id.login)

        fun registerAction(): NavDirections = ActionOnlyNavDirections(res.id.register)

        fun toVideoAction(playerItem: PlayerItem): NavDirections = ToVideoAction(playerItem)
    }

    private class ToVideoAction(private val playerItem: PlayerItem) : NavDirections {

        override val actionId: Int = res.id.action_videoGatewayFragment_to_videoFragment

        /**
         * Rebuilt on every read, so each read makes a new Bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The item's type is checked at runtime on each read, Parcelable first and then
                // Serializable. If PlayerItem is neither, reading arguments throws
                // UnsupportedOperationException, so the failure shows up at navigation time and
                // not at construction.
                if (Parcelable::class.java.isAssignableFrom(PlayerItem::class.java)) {
                    result.putParcelable("playerItem", this.playerItem as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PlayerItem::class.java)) {
                    result.putSerializable("playerItem", this.playerItem as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        PlayerItem::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToVideoAction) return false

            if (playerItem != other.playerItem) return false

            return true
        }

        override fun hashCode(): Int {
            return playerItem.hashCode()
        }

        override fun toString(): String {
            return "ActionVideoGatewayFragmentToVideoFragment(playerItem=$playerItem)"
        }
    }
}
