/*
 * Turns a playback URL object and a PlayerItem into a Cast MediaInfo for one of three cases: live
 * DRM streams, missed replays and plain video on demand. Each public builder sets the stream URL,
 * a stream type and content type, a custom-data JSON object and title/image metadata from
 * CastMetadataMapper. The custom data always nests a mediaItem block, viewing metadata from
 * ContentInfoMapper and a zstConfig block. Only the live path adds the DRM license URL and license
 * headers. Every call builds new JSONObject instances and keeps no state between calls.
 */
package app.cast

import config.AnalyticsConfig
import app.playback.DrmPlayerUrl
import app.playback.MissedPlayerUrl
import com.google.android.gms.cast.MediaInfo
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import org.json.JSONObject

class CastMediaInfoFactory(
    private val castMetadataMapper: CastMetadataMapper,
    private val contentInfoMapper: ContentInfoMapper
) {

    /**
     * Builds MediaInfo for a live DRM channel: STREAM_TYPE_LIVE, a fixed DASH content type, and
     * custom data that carries the license URL and headers the receiver needs to fetch keys.
     */
    fun buildLiveMediaInfo(
        playerUrl: DrmPlayerUrl,
        item: PlayerItem,
        hasSubscription: Boolean,
        convivaUserId: String
    ): MediaInfo {
        val streamUrl = playerUrl.streamUrl
        val streamType = MediaInfo.STREAM_TYPE_LIVE
        // Live streams get the DASH content type whatever the URL ends with, unlike the missed and
        // VOD paths, which look at the URL's extension.
        val contentMime = CONTENT_MIME_DASH_XML
        val mediaItemJson = createDrmMediaItemJson(playerUrl, item, hasSubscription, convivaUserId)
        val metadata = castMetadataMapper.createMetadata(item)

        return MediaInfo.Builder(streamUrl)
            .setStreamType(streamType)
            .setContentType(contentMime)
            .setCustomData(mediaItemJson)
            .setMetadata(metadata)
            .build()
    }

    /**
     * Builds MediaInfo for a missed replay as a buffered stream, with no DRM fields in the custom
     * data and a content type chosen from the URL's extension.
     */
    fun buildMissedMediaInfo(
        missedUrl: MissedPlayerUrl,
        item: PlayerItem,
        hasSubscription: Boolean,
        convivaUserId: String
    ): MediaInfo {
        val streamUrl = missedUrl.streamUrl
        val streamType = MediaInfo.STREAM_TYPE_BUFFERED
        val contentMime = getMimeType(streamUrl)
        val mediaItemJson = createMediaItemJsonWithId(streamUrl, item, hasSubscription, convivaUserId)
        val metadata = castMetadataMapper.createMetadata(item)

        return MediaInfo.Builder(streamUrl)
            .setStreamType(streamType)
            .setContentType(contentMime)
            .setCustomData(mediaItemJson)
            .setMetadata(metadata)
            .build()
    }

    /**
     * Same result as buildMissedMediaInfo, but the stream URL is passed in as a String instead of
     * being read from a MissedPlayerUrl.
     */
    fun buildVodMediaInfo(
        item: PlayerItem,
        url: String,
        hasSubscription: Boolean,
        convivaUserId: String
    ): MediaInfo {
        val streamType = MediaInfo.STREAM_TYPE_BUFFERED
        val contentMime = getMimeType(url)
        val mediaItemJson = createMediaItemJsonWithId(url, item, hasSubscription, convivaUserId)
        val metadata = castMetadataMapper.createMetadata(item)

        return MediaInfo.Builder(url)
            .setStreamType(streamType)
            .setContentType(contentMime)
            .setCustomData(mediaItemJson)
            .setMetadata(metadata)
            .build()
    }

    /**
     * Picks the content type by suffix only: "clip.mp4" gives video/mp4, "index.m3u8" gives
     * application/x-mpegURL, and anything else, including "clip.mp4?token=x" because it no longer
     * ends in ".mp4", falls through to DASH.
     */
    private fun getMimeType(streamUrl: String): String =
        when {
            streamUrl.endsWith(VOD_MP4_EXTENSION) -> VOD_MIME_MP4
            streamUrl.endsWith(VOD_MPEF_URL_EXTENSION) -> VOD_MIME_MPEG
            else -> VOD_MIME_DASH
        }

    /**
     * Custom data for live casting. Key order is mediaItem, licenseHeaders, licenseUrl, viewing
     * metadata, then zstConfig.
     */
    private fun createDrmMediaItemJson(
        playerUrl: DrmPlayerUrl,
        playerItem: PlayerItem,
        hasSubscription: Boolean,
        convivaUserId: String
    ): JSONObject = JSONObject().apply {
        // For DRM streams the mediaId comes from the asset id of the URL object, not from the
        // PlayerItem.
        put(KEY_MEDIA_ITEM, createMediaItemJson(playerUrl.streamUrl, playerUrl.assetId))
        put(KEY_LICENSE_HEADERS, createLicenseHeaders(playerUrl))
        put(KEY_LICENSE_URL, playerUrl.licenseUrl)
        put(KEY_CONVIVA_METADATA, contentInfoMapper.buildConvivaMetadata(playerItem, hasSubscription, convivaUserId))
        put(KEY_ZST_CONFIG, createZstConfig())
    }

    /**
     * Custom data for non-DRM casting: the same mediaItem, metadata and zstConfig blocks, without
     * any license fields.
     */
    private fun createMediaItemJsonWithId(
        streamUrl: String,
        playerItem: PlayerItem,
        hasSubscription: Boolean,
        convivaUserId: String
    ): JSONObject = JSONObject().apply {
        put(KEY_MEDIA_ITEM, createMediaItemJsonBody(streamUrl, playerItem.videoId))
        put(KEY_CONVIVA_METADATA, contentInfoMapper.buildConvivaMetadata(playerItem, hasSubscription, convivaUserId))
        put(KEY_ZST_CONFIG, createZstConfig())
    }

    private fun createMediaItemJson(streamUrl: String, assetId: String): JSONObject {
        return JSONObject().apply {
            put(KEY_MEDIA_ITEM_URI, streamUrl)
            put(KEY_MEDIA_ITEM_MEDIA_ID, assetId)
        }
    }

    /**
     * A null videoId turns into an empty mediaId string, so the mediaId key is still written.
     */
    private fun createMediaItemJsonBody(streamUrl: String, videoId: Int?): JSONObject {
        val mediaId = videoId?.toString().orEmpty()
        return JSONObject().apply {
            put(KEY_MEDIA_ITEM_URI, streamUrl)
            put(KEY_MEDIA_ITEM_MEDIA_ID, mediaId)
        }
    }

    /**
     * The device-info header here is always the phone value, whatever the screen size. Entries
     * whose value is null are left out, because org.json's put with a null value removes the key
     * instead of storing it.
     */
    private fun createLicenseHeaders(playerUrl: DrmPlayerUrl): JSONObject = JSONObject().putAllEntries(
        AZDRM_HEADER_DEVICE_INFO to CONTENT_TYPE_ANDROID_PHONE,
        AZDRM_HEADER_DEVICE_ID to playerUrl.deviceId,
        AZDRM_HEADER_DEVICES_RIGHT_ID to AZDRM_DEVICES_RIGTH_ID,
        AZDRM_HEADER_KID to playerUrl.kid,
        AZDRM_HEADER_TOKEN_ID to playerUrl.tokenId,
        AZDRM_HEADER_ASSET_ID to playerUrl.assetId,
        AZDRM_HEADER_REFERENCE_ID to playerUrl.referenceId
    )

    /**
     * The customer key is read from AnalyticsConfig on every call, so each MediaInfo picks up
     * whatever that config returns at build time.
     */
    private fun createZstConfig(): JSONObject {
        return JSONObject().putAllEntries(
            KEY_ZST_CUSTOMER_KEY to AnalyticsConfig.instance.config(),
            KEY_ZST_GATEWAY_URL to "",
            KEY_ZST_LOG_LEVEL to ""
        ).apply {
            // The sender tags go in as a nested object under zstConfig, not as flat keys beside
            // the customer key.
            put(KEY_ZST_SENDER_TAGS, createSenderJson())
        }
    }

    private fun createSenderJson(): JSONObject {
        return JSONObject().putAllEntries(
            KEY_SENDER_NAME to "Android",
            KEY_SENDER_VERSION to "4.0.0"
        )
    }

    /**
     * Puts the pairs in argument order and returns the same object so calls can be chained. If a
     * key appears twice, the later pair overwrites the earlier one.
     */
    private fun JSONObject.putAllEntries(vararg entries: Pair<String, Any?>): JSONObject {
        entries.forEach { put(it.first, it.second) }
        return this
    }

    companion object {
        // Constants for MediaInfo
        private const val VOD_MP4_EXTENSION = ".mp4"
        private const val VOD_MPEF_URL_EXTENSION = ".m3u8"
        private const val VOD_MIME_MP4 = "video/mp4"
        private const val VOD_MIME_MPEG = "application/x-mpegURL"
        private const val VOD_MIME_DASH = "application/dash+xml"
        private const val CONTENT_MIME_DASH_XML = "application/dash+xml"

        // DRM license headers
        private const val AZDRM_HEADER_TOKEN_ID = "X-Triple-TokenId"
        private const val AZDRM_HEADER_DEVICE_ID = "X-Triple-DeviceId"
        private const val AZDRM_HEADER_DEVICE_INFO = "X-Triple-DeviceInfo"
        private const val AZDRM_HEADER_DEVICES_RIGHT_ID = "X-Triple-DeviceRightsId"
        private const val AZDRM_HEADER_KID = "X-Triple-Kid"
        private const val AZDRM_HEADER_ASSET_ID = "X-Triple-AssetId"
        private const val AZDRM_HEADER_REFERENCE_ID = "X-Triple-ReferenceId"
        private const val AZDRM_DEVICES_RIGTH_ID = "WV001"

        // Device types
        private const val CONTENT_TYPE_ANDROID_PHONE = "androidPhone"

        // JSON Keys - MediaItem
        private const val KEY_MEDIA_ITEM = "mediaItem"
        private const val KEY_MEDIA_ITEM_URI = "uri"
        private const val KEY_MEDIA_ITEM_MEDIA_ID = "mediaId"

        // JSON Keys - License
        private const val KEY_LICENSE_HEADERS = "licenseHeaders"
        private const val KEY_LICENSE_URL = "licenseUrl"

        // JSON Keys - Conviva
        private const val KEY_CONVIVA_METADATA = "convivaMetaData"

        // JSON Keys - ZST Config
        private const val KEY_ZST_CONFIG = "zstConfig"
        private const val KEY_ZST_CUSTOMER_KEY = "convivaCustomerKey"
        private const val KEY_ZST_GATEWAY_URL = "convivaGatewayUrl"
        private const val KEY_ZST_LOG_LEVEL = "convivaLogLevel"

        // JSON Keys - Sender
        private const val KEY_ZST_SENDER_TAGS = "convivaSenderTags"
        private const val KEY_SENDER_NAME = "senderName"
        private const val KEY_SENDER_VERSION = "senderVersion"
    }
}
