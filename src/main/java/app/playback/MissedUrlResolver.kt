/*
 * Maps a MissedUrlEntity to a MissedPlayerUrl that holds its url as the stream URL. It returns
 * success, or a failure carrying the reason of any MappingException thrown while mapping.
 */
package app.playback

import outcome.Result
import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.player.model.MissedUrlEntity

class MissedUrlResolver {

    fun resolve(entity: MissedUrlEntity): Result<MissedPlayerUrl> {
        return try {
            val mapped = MissedPlayerUrl(streamUrl = Mapper.nonNull(entity.url))
            Result.success(mapped)
        } catch (e: MappingException) {
            Result.failure(e.reason)
        }
    }
}
