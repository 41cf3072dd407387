package app.playback

import playerurl.MissedPlayerUrl
import outcome.Result
import mapping.Mapper
import mapping.MappingException
import nl.pelvelor.sport1.data.player.model.MissedUrlEntity

class MissedUrlResolver {

    fun resolve(entity: MissedUrlEntity): Result<MissedPlayerUrl> {
        return try {
            val mapped = MissedPlayerUrl(url = Mapper.requireValue(entity.url))
            Result.success(mapped)
        } catch (e: MappingException) {
            Result.failure(e.reason)
        }
    }
}
