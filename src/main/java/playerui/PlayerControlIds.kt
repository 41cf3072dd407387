package playerui

import app.resources.R

/** The ids of the player's own buttons in the controller layout (R.layout.player_controls). */
object PlayerControlIds {
    val play = R.id.player_play
    val pause = R.id.player_pause
    val rewind = R.id.player_rewind
    val forward = R.id.player_forward
}
