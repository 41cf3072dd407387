package videodisplay

import androidx.media3.exoplayer.source.MediaSource
import com.google.android.gms.cast.MediaInfo
import nl.pelvelor.sport1.ui.video.model.PlayerItem

/** What the player screen shows for an item. */
sealed class VideoDisplay {
    /**
     * Playable: [mediaSource] for local playback, [mediaInfo] for Cast, [source] the Conviva
     * content info.
     */
    data class Player(
        val playerItem: PlayerItem,
        val mediaSource: MediaSource?,
        val mediaInfo: MediaInfo?,
        val source: Map<String, Any>,
    ) : VideoDisplay()

    data class Blocked(val blockedData: BlockedData) : VideoDisplay()

    data class Error(val message: String) : VideoDisplay()

    /** A failed call without a server message; [code] is the HTTP status. */
    data class NetworkError(val code: Int) : VideoDisplay()
}

/** The blocked dialog: two buttons only when both texts exist, [url] opened by the action. */
data class BlockedData(
    val title: String?,
    val message: String?,
    val actionText: String?,
    val cancelText: String?,
    val url: String?,
)
