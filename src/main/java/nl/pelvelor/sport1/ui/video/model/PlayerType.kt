/*
 * Sealed hierarchy of player modes, so a when over PlayerType can be exhaustive; each variant
 * carries only its own settings.
 */
package nl.pelvelor.sport1.ui.video.model

import java.io.Serializable

sealed class PlayerType: Serializable {
    data class Channel(val multiDayEpg: Boolean) : PlayerType()
    data class Clip(val url: String) : PlayerType()
    data class PayPerView(
        val startTime: Long,
        val endTime: Long
    ) : PlayerType()
    object Empty : PlayerType()
}
