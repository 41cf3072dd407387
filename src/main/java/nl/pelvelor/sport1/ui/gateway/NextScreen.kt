/*
 * The destinations the video gateway can choose: an error, login, register, or the player with its
 * item.
 */
package nl.pelvelor.sport1.ui.gateway

import nl.pelvelor.sport1.ui.video.model.PlayerItem

sealed class NextScreen {

    object ShowError : NextScreen()
    object Login : NextScreen()
    object Register : NextScreen()
    data class Player(val item: PlayerItem) : NextScreen()
}
