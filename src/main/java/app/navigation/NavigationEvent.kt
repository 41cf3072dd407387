/*
 * Closed set of navigation requests, so a `when` over NavigationEvent can cover every case without
 * an else branch.
 */
package app.navigation

import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel
import nl.pelvelor.sport1.ui.video.model.PlayerItem

sealed class NavigationEvent {
    /**
     * A plain class rather than an object, so each instance is distinct and compares by identity.
     */
    class NavigateSubscription: NavigationEvent()
    object NavigateHome: NavigationEvent()
    data class NavigateVideo(
        val mediaItem: PlayerItem
    ): NavigationEvent()
    data class NavigateVideoFromSearch(
        val mediaItem: PlayerItem
    ): NavigationEvent()
    /**
     * Screen.IxneRex carries a uefaId; every other Screen is a singleton.
     */
    data class NavigateFragment(
        val type: Screen
    ): NavigationEvent()
    object NavigateBack: NavigationEvent()
    data class NavigateCategories(
        val pushCollectionModel: PushCollectionModel
    ): NavigationEvent()
    data class NavigateChangePassword(
        val userEmail: String
    ): NavigationEvent()
    data object NavigateConnectKpn: NavigationEvent()
}
