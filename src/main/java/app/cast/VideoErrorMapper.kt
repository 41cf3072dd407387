package app.cast

import nl.pelvelor.sport1.data.components.response.PlayerBlockedPopupEntity
import videodisplay.BlockedData
import videodisplay.VideoDisplay

/** Maps the server's blocked popup to the blocked display; fields map one to one. */
class VideoErrorMapper {

    fun map(entity: PlayerBlockedPopupEntity) = VideoDisplay.Blocked(
        BlockedData(
            title = entity.title,
            message = entity.text,
            actionText = entity.ok,
            cancelText = entity.cancel,
            url = entity.url,
        )
    )
}
