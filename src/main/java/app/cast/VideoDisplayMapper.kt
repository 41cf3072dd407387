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
 * Conviva content info. streamToken is the Conviva user id, isLoading whether the user has a
 * subscription.
 */
class VideoDisplayMapper(
    private val dashMediaSourceFactory: DashMediaSourceFactory,
    private val videoErrorMapper: VideoErrorMapper,
    private val contentInfoMapper: ContentInfoMapper,
    private val castMediaInfoFactory: CastMediaInfoFactory,
) {

    /** A clip: [stringEventState] is its url; no DRM. */
    fun createDisplayItem(
        playerItem: PlayerItem,
        stringEventState: String,
        streamToken: String,
        isLoading: Boolean,
    ): VideoDisplay = VideoDisplay.Player(
        playerItem = playerItem,
        mediaSource = createMediaSource(stringEventState),
        mediaInfo = castMediaInfoFactory.buildVodMediaInfo(playerItem, stringEventState, isLoading, streamToken),
        source = contentInfoMapper.buildVodTrackingMap(playerItem, stringEventState, streamToken, isLoading),
    )

    /** A live channel or event stream: DRM DASH. */
    fun createDrmDisplay(
        easyPlayerResponse: DrmPlayerUrl,
        playerItem: PlayerItem,
        streamToken: String,
        isLoading: Boolean,
        @Suppress("UNUSED_PARAMETER") serverTime: Long,
    ): VideoDisplay = VideoDisplay.Player(
        playerItem = playerItem,
        mediaSource = dashMediaSourceFactory.createDashMediaSource(easyPlayerResponse),
        mediaInfo = castMediaInfoFactory.buildLiveMediaInfo(easyPlayerResponse, playerItem, isLoading, streamToken),
        source = contentInfoMapper.buildLiveTrackingMap(easyPlayerResponse, playerItem, streamToken, isLoading),
    )

    /** A missed item: no DRM. */
    fun createMissedDisplay(
        missedUrl: MissedPlayerUrl,
        playerItem: PlayerItem,
        streamToken: String,
        isLoading: Boolean,
    ): VideoDisplay = VideoDisplay.Player(
        playerItem = playerItem,
        mediaSource = createMediaSource(missedUrl.streamUrl),
        mediaInfo = castMediaInfoFactory.buildMissedMediaInfo(missedUrl, playerItem, isLoading, streamToken),
        source = contentInfoMapper.buildMissedTrackingMap(missedUrl, playerItem, streamToken, isLoading),
    )

    /** The media type follows the url's ending (DASH, HLS or progressive). */
    private fun createMediaSource(url: String): MediaSource =
        DefaultMediaSourceFactory(DefaultHttpDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(url))
}
