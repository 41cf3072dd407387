package app.cast

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import app.playback.DrmPlayerUrl
import app.playback.MissedPlayerUrl
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import videodisplay.VideoDisplay

/**
 * Builds the playable display of an item: the local media source, the Cast media info and the
 * Conviva content info.
 */
class VideoDisplayMapper(
    private val dashMediaSourceFactory: DashMediaSourceFactory,
    private val videoErrorMapper: VideoErrorMapper,
    private val contentInfoMapper: ContentInfoMapper,
    private val castMediaInfoFactory: CastMediaInfoFactory,
) {

    /** A clip at [url]; no DRM. */
    fun createDisplayItem(
        playerItem: PlayerItem,
        url: String,
        convivaUserId: String,
        hasSubscription: Boolean,
    ): VideoDisplay = VideoDisplay.Player(
        playerItem = playerItem,
        mediaSource = createMediaSource(url),
        mediaInfo = castMediaInfoFactory.buildVodMediaInfo(playerItem, url, hasSubscription, convivaUserId),
        source = contentInfoMapper.buildVodTrackingMap(playerItem, url, convivaUserId, hasSubscription),
    )

    /** A live channel or event stream: DRM DASH. */
    fun createDrmDisplay(
        playerUrl: DrmPlayerUrl,
        playerItem: PlayerItem,
        convivaUserId: String,
        hasSubscription: Boolean,
        @Suppress("UNUSED_PARAMETER") serverTime: Long,
    ): VideoDisplay = VideoDisplay.Player(
        playerItem = playerItem,
        mediaSource = dashMediaSourceFactory.createDashMediaSource(playerUrl),
        mediaInfo = castMediaInfoFactory.buildLiveMediaInfo(playerUrl, playerItem, hasSubscription, convivaUserId),
        source = contentInfoMapper.buildLiveTrackingMap(playerUrl, playerItem, convivaUserId, hasSubscription),
    )

    /** A missed item: no DRM. */
    fun createMissedDisplay(
        missedUrl: MissedPlayerUrl,
        playerItem: PlayerItem,
        convivaUserId: String,
        hasSubscription: Boolean,
    ): VideoDisplay = VideoDisplay.Player(
        playerItem = playerItem,
        mediaSource = createMediaSource(missedUrl.streamUrl),
        mediaInfo = castMediaInfoFactory.buildMissedMediaInfo(missedUrl, playerItem, hasSubscription, convivaUserId),
        source = contentInfoMapper.buildMissedTrackingMap(missedUrl, playerItem, convivaUserId, hasSubscription),
    )

    /** The media type follows the url's ending (DASH, HLS or progressive). */
    private fun createMediaSource(url: String): MediaSource =
        DefaultMediaSourceFactory(DefaultHttpDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(url))
}
