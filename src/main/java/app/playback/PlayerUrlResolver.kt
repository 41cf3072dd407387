/*
 * Builds a DrmPlayerUrl from a PlayerUrlEntity plus the caller's device token, wrapped in a
 * Result. A MappingException raised while mapping becomes a failure with its reason instead of
 * propagating; other exceptions are not caught.
 */
package app.playback

import outcome.Result
import app.mapping.Mapper
import app.mapping.MappingException
import nl.pelvelor.sport1.data.player.model.PlayerUrlEntity

class PlayerUrlResolver {

    /**
     * deviceToken goes unchanged into deviceId, independent of the entity's fields.
     */
    fun resolve(entity: PlayerUrlEntity, deviceToken: String): Result<DrmPlayerUrl> {
        return try {
            // Only url is required; every other absent field becomes an empty string, and
            // licenseServerUrl is stored as licenseUrl.
            val mapped = DrmPlayerUrl(
                streamUrl = Mapper.nonNull(entity.url),
                assetId = entity.assetId ?: "",
                kid = entity.kid ?: "",
                certificateUrl = entity.certificateUrl ?: "",
                tokenId = entity.preAuthToken ?: "",
                licenseUrl = entity.licenseServerUrl ?: "",
                referenceId = entity.referenceId ?: "",
                deviceId = deviceToken,
            )
            Result.success(mapped)
        } catch (e: MappingException) {
            Result.failure(e.reason)
        }
    }
}
