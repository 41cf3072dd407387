/*
 * Builds viewing-analytics metadata for a PlayerItem, as a JSONObject for cast custom data and as
 * plain maps for live, VOD and missed playback. Most fields come from the item's PlayerType:
 * Channel and PayPerView count as live, Clip and Empty as on-demand. The JSON builder works all of
 * this out from the item. The three map builders each fix the live flag, content type and protocol
 * themselves. Carrier and connection type are read from system services through the held Context
 * on every call, so they reflect the device state at that moment.
 */
package app.cast

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.playback.DrmPlayerUrl
import app.playback.MissedPlayerUrl
import conviva.proxy.StreamType
import java.util.Locale
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import nl.pelvelor.sport1.ui.video.model.PlayerType
import org.json.JSONObject
import telephony.TelephonyProvider

class ContentInfoMapper(private val context: Context) {

    /**
     * Returns the JSON placed under the metadata key of cast custom data. Each call reads the
     * current carrier and network again.
     */
    fun buildConvivaMetadata(
        item: PlayerItem,
        hasSubscription: Boolean,
        convivaUserId: String
    ): JSONObject {
        // Live-type items are identified by channelId and on-demand items by videoId, so the same
        // PlayerItem field is not used for every type.
        val contentId =
            when (item.playerType) {
                is PlayerType.Channel, is PlayerType.PayPerView -> item.channelId
                is PlayerType.Clip, is PlayerType.Empty -> item.videoId
            }

        // Conviva.isLive gets the StreamType value's string form, while the plain isLive key gets
        // "true" or "false" from isLiveStream. The two keys are produced differently even though
        // both follow the PlayerType.
        return JSONObject().putAllEntries(
            "Conviva.assetName" to formatAssetName(contentId.toString(), item.name),
            "Conviva.isLive" to getStreamType(item).toString(),
            "Conviva.viewerId" to convivaUserId,
            "isLive" to isLiveStream(item).toString(),
            "channel" to getChannelName(item),
            "contentId" to contentId.toString(),
            "contentType" to getContentType(item),
            "affiliate" to AFFILIATE,
            "streamProtocol" to getStreamProtocol(item),
            "carrier" to getCarrierName(),
            "connectionType" to getConnectionType(),
            "playerVendor" to PLAYER_TYPE_INTERNAL,
            "playerVersion" to PLAYER_VERSION,
            "accessType" to getAccessType(item, hasSubscription)
        )
    }

    /**
     * Map for local live playback. The live flag is the Boolean true rather than a string, the
     * protocol is always MPEG-DASH, and the channel name is the item's name.
     */
    fun buildLiveTrackingMap(
        playerUrl: DrmPlayerUrl,
        liveVideo: PlayerItem,
        convivaUserId: String,
        hasSubscription: Boolean
    ): Map<String, Any> {
        return mapOf(
            "Conviva.streamUrl" to playerUrl.streamUrl,
            "Conviva.assetName" to formatAssetName(liveVideo.channelId.toString(), liveVideo.name),
            "Conviva.isLive" to true,
            "Conviva.playerName" to PLAYER_NAME,
            "Conviva.viewerId" to convivaUserId,
            "contentId" to liveVideo.channelId.toString(),
            "contentType" to CONTENT_TYPE_LIVE,
            "affiliate" to AFFILIATE,
            "carrier" to getCarrierName(),
            "connectionType" to getConnectionType(),
            "streamProtocol" to STREAM_PROTOCOL_MPEG_DASH,
            "playerVendor" to PLAYER_TYPE_INTERNAL,
            "playerVersion" to PLAYER_VERSION,
            "accessType" to getAccessTypeLabel(hasSubscription = hasSubscription),
            "channel" to liveVideo.name
        )
    }

    /**
     * Map for on-demand clips. Unlike the live and missed maps, the access type takes the item's
     * paidOrFree into account, so free clips report "free".
     */
    fun buildVodTrackingMap(
        item: PlayerItem,
        url: String,
        convivaUserId: String,
        hasSubscription: Boolean
    ): Map<String, Any> {
        return mapOf(
            "Conviva.streamUrl" to url,
            "Conviva.assetName" to formatAssetName(item.videoId.toString(), item.name),
            "Conviva.isLive" to false,
            "Conviva.playerName" to PLAYER_NAME,
            "Conviva.viewerId" to convivaUserId,
            "contentId" to item.videoId.toString(),
            "contentType" to CONTENT_TYPE_VOD,
            "affiliate" to AFFILIATE,
            "carrier" to getCarrierName(),
            "connectionType" to getConnectionType(),
            "streamProtocol" to VOD_PROTOCOL,
            "playerVendor" to PLAYER_TYPE_INTERNAL,
            "playerVersion" to PLAYER_VERSION,
            "accessType" to getAccessTypeLabel(item.paidOrFree, hasSubscription),
            "channel" to "none"
        )
    }

    /**
     * Map for missed replays. It is VOD content but reports the MPEG-DASH protocol, and like the
     * live map it ignores paidOrFree when choosing the access type.
     */
    fun buildMissedTrackingMap(
        missedUrl: MissedPlayerUrl,
        item: PlayerItem,
        convivaUserId: String,
        hasSubscription: Boolean
    ): Map<String, Any> {
        return mapOf(
            "Conviva.streamUrl" to missedUrl.streamUrl,
            "Conviva.assetName" to formatAssetName(item.videoId.toString(), item.name),
            "Conviva.isLive" to false,
            "Conviva.playerName" to PLAYER_NAME,
            "Conviva.viewerId" to convivaUserId,
            "contentId" to item.videoId.toString(),
            "contentType" to CONTENT_TYPE_VOD,
            "affiliate" to AFFILIATE,
            "carrier" to getCarrierName(),
            "connectionType" to getConnectionType(),
            "streamProtocol" to STREAM_PROTOCOL_MPEG_DASH,
            "playerVendor" to PLAYER_TYPE_INTERNAL,
            "playerVersion" to PLAYER_VERSION,
            "accessType" to getAccessTypeLabel(hasSubscription = hasSubscription),
            "channel" to "none"
        )
    }

    /**
     * Locale.ROOT keeps the output independent of the device locale. For example, id "42" and name
     * "Match" give "[42] Match".
     */
    private fun formatAssetName(contentId: String, name: String): String {
        return String.format(Locale.ROOT, "[%s] %s", contentId, name)
    }

    /**
     * Falls back to an empty string when TelephonyProvider returns no manager.
     */
    private fun getCarrierName(): String {
        return TelephonyProvider.getTelephonyManager(context)?.networkOperatorName ?: ""
    }

    /**
     * Any active network with cellular transport reports "mobile". Wi-Fi, Ethernet, and no active
     * network at all (null capabilities) all report "fixed".
     */
    private fun getConnectionType(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        val activeNetwork = capabilities?.run {
            when {
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> true
                else -> false
            }
        } ?: false

        return if (activeNetwork) "mobile" else "fixed"
    }

    private fun getContentType(playerItem: PlayerItem): String =
        when (playerItem.playerType) {
            is PlayerType.Clip, is PlayerType.Empty -> CONTENT_TYPE_VOD
            is PlayerType.Channel, is PlayerType.PayPerView -> CONTENT_TYPE_LIVE
        }

    /**
     * Channel and PayPerView ignore paidOrFree and give only "subscription" or "paid". Clip and
     * Empty go through getAccessTypeLabel, so a free clip can give "free".
     */
    private fun getAccessType(playerItem: PlayerItem, hasSubscription: Boolean): String =
        when (playerItem.playerType) {
            is PlayerType.Channel -> if (hasSubscription) ACCESS_TYPE_SUBSCRIPTION else "paid"
            is PlayerType.Empty,
            is PlayerType.Clip -> getAccessTypeLabel(playerItem.paidOrFree, hasSubscription)
            is PlayerType.PayPerView -> if (hasSubscription) ACCESS_TYPE_SUBSCRIPTION else "paid"
        }

    /**
     * paidOrFree wins over the subscription: (true, any) gives "free", (false, true) gives
     * "subscription", and (false, false) gives "paid".
     */
    private fun getAccessTypeLabel(paidOrFree: Boolean = false, hasSubscription: Boolean = false) =
        if (paidOrFree) {
            "free"
        } else {
            if (hasSubscription) {
                ACCESS_TYPE_SUBSCRIPTION
            } else {
                "paid"
            }
        }

    /**
     * Like the other when blocks here, this lists every PlayerType case with no else branch, so
     * adding a new case stops compilation until each mapping handles it.
     */
    private fun getStreamType(playerItem: PlayerItem): StreamType =
        when (playerItem.playerType) {
            is PlayerType.Channel, is PlayerType.PayPerView -> StreamType.LIVE
            is PlayerType.Clip, is PlayerType.Empty -> StreamType.VOD
        }

    private fun getStreamProtocol(playerItem: PlayerItem): String =
        when (playerItem.playerType) {
            is PlayerType.Channel, is PlayerType.PayPerView -> STREAM_PROTOCOL_MPEG_DASH
            is PlayerType.Clip, is PlayerType.Empty -> VOD_PROTOCOL
        }

    private fun isLiveStream(playerItem: PlayerItem): Boolean =
        when (playerItem.playerType) {
            is PlayerType.Channel, is PlayerType.PayPerView -> true
            is PlayerType.Clip, is PlayerType.Empty -> false
        }

    /**
     * Only live-type items report a channel; on-demand items use the literal "none", the same
     * value the VOD and missed maps use.
     */
    private fun getChannelName(playerItem: PlayerItem): String =
        when (playerItem.playerType) {
            is PlayerType.Channel, is PlayerType.PayPerView -> playerItem.name
            is PlayerType.Clip, is PlayerType.Empty -> "none"
        }

    /**
     * Adds pairs in order and returns the receiver for chaining. A null value removes the key
     * instead of storing it.
     */
    private fun JSONObject.putAllEntries(vararg entries: Pair<String, Any?>): JSONObject {
        entries.forEach { put(it.first, it.second) }
        return this
    }

    /**
     * These constants are shared by the JSON builder and all three maps, so changing one changes
     * every output.
     */
    companion object {
        private const val AFFILIATE = "NL"
        private const val PLAYER_NAME = "Acme Arena Android"
        private const val PLAYER_TYPE_INTERNAL = "internal"
        private const val PLAYER_VERSION = "1.4.1"
        private const val CONTENT_TYPE_LIVE = "live"
        private const val CONTENT_TYPE_VOD = "vod"
        private const val VOD_PROTOCOL = "PDL"
        private const val ACCESS_TYPE_SUBSCRIPTION = "subscription"
        private const val STREAM_PROTOCOL_MPEG_DASH = "MPEG-DASH"
    }
}
