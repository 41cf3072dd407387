package app.playback

import playerurl.DrmPlayerUrl
import outcome.Result
import mapping.Mapper
import mapping.MappingException
import nl.pelvelor.sport1.data.player.model.PlayerUrlEntity

class PlayerUrlResolver {

    fun resolve(entity: PlayerUrlEntity, deviceToken: String): Result<DrmPlayerUrl> {
        return try {
            // Only url is required; every other absent field becomes an empty string, and
            // licenseServerUrl is stored as authServer.
            val mapped = DrmPlayerUrl(
                url = Mapper.requireValue(entity.url),
                assetId = entity.assetId ?: "",
                kid = entity.kid ?: "",
                certificateUrl = entity.certificateUrl ?: "",
                preAuthToken = entity.preAuthToken ?: "",
                authServer = entity.licenseServerUrl ?: "",
                referenceId = entity.referenceId ?: "",
                deviceToken = deviceToken,
            )
            Result.success(mapped)
        } catch (e: MappingException) {
            Result.failure(e.reason)
        }
    }
}
