/*
 * Builds the NavDirections used from the main screen. Companion functions return either an
 * ActionOnlyNavDirections holding only an action id, or one of two private data classes that pack
 * a single argument into a Bundle. The class is abstract with a private constructor, so only its
 * companion is used.
 */
package app.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources.R
import java.io.Serializable
import nl.pelvelor.sport1.ui.video.model.PlayerItem

abstract class MainFragmentDirections private constructor() {
  /**
   * equals and hashCode compare only playerItem, so two directions for equal items are equal.
   */
  private data class ActionMainFragmentToVideoGatewayFragment(
    private val playerItem: PlayerItem
  ) : NavDirections {
    override val actionId: Int = R.id.action_videoGateway

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage format is chosen by checking PlayerItem's class at runtime, Parcelable first
        // and then Serializable. If neither applies, reading arguments throws
        // UnsupportedOperationException, and this surfaces when navigate reads the Bundle.
        if (Parcelable::class.java.isAssignableFrom(PlayerItem::class.java)) {
          // The key "playerItem" must match the argument name that the destination reads.
          result.putParcelable("playerItem", this.playerItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PlayerItem::class.java)) {
          result.putSerializable("playerItem", this.playerItem as Serializable)
        } else {
          throw UnsupportedOperationException(PlayerItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) { return true }
      if (javaClass != other?.javaClass) { return false }

      other as ActionMainFragmentToVideoGatewayFragment

      if (playerItem != other.playerItem) { return false }

      return true
    }

    override fun hashCode(): Int {
      var result = playerItem?.hashCode() ?: 0
      return result
    }

    override fun toString(): String = ("ActionMainFragmentToVideoGatewayFragment(playerItem=" +
        playerItem + ")")
  }

  private data class ActionMainFragmentToIxneRexFragment(
    private val uefaId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_ixneRex

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Stored as a String under "uefaId", and the destination has to read the same key.
        result.putString("uefaId", this.uefaId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) { return true }
      if (javaClass != other?.javaClass) { return false }

      other as ActionMainFragmentToIxneRexFragment

      if (uefaId != other.uefaId) { return false }

      return true
    }

    override fun hashCode(): Int {
      var result = uefaId?.hashCode() ?: 0
      return result
    }

    override fun toString(): String =
        ("ActionMainFragmentToIxneRexFragment(uefaId=" + uefaId + ")")
  }

  companion object {
    /**
     * Each call returns a new object. The argument-free directions carry an empty Bundle, and the
     * NavController resolves their action id against the current destination.
     */
    fun toChangePassword(): NavDirections = ActionOnlyNavDirections(R.id.action_home)

    fun toConnectKpn(): NavDirections = ActionOnlyNavDirections(R.id.action_search)

    fun toSearch(): NavDirections = ActionOnlyNavDirections(R.id.action_schedule)

    fun toNotifications(): NavDirections = ActionOnlyNavDirections(R.id.action_live)

    fun toProvider(): NavDirections = ActionOnlyNavDirections(R.id.action_overview)

    fun toDeleteAccount(): NavDirections = ActionOnlyNavDirections(R.id.action_replay)

    fun toRegister(): NavDirections = ActionOnlyNavDirections(R.id.action_news)

    fun toFaq(): NavDirections = ActionOnlyNavDirections(R.id.action_profile)

    fun toSubscription(): NavDirections = ActionOnlyNavDirections(R.id.action_settings)

    /**
     * toVideoGateway and toIxneRex are the only directions with arguments, and their Bundles are
     * rebuilt on every read of arguments.
     */
    fun toVideoGateway(playerItem: PlayerItem): NavDirections = ActionMainFragmentToVideoGatewayFragment(playerItem)

    fun toIxneRex(uefaId: String): NavDirections = ActionMainFragmentToIxneRexFragment(uefaId)
  }
}
