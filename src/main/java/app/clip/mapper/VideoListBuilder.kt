/*
 * Flattens a video model into list rows, inserting at most one banner after the leading clips.
 */
package app.clip.mapper

import android.content.res.Resources
import app.clip.model.VideoModel
import app.content.BannerInfo
import app.resources.LayoutResources
import items.ClipListItem

class VideoListBuilder(
    resources: Resources,
    private val bannerModelMapper: BannerModelMapper
) {

    private val bannerInterval = resources.getInteger(LayoutResources.bannerInterval)

    /**
     * The banner goes after twice the resource interval; with an interval of 3, it comes after six
     * clips.
     */
    private val spacing: Int
        get() = bannerInterval * 2

    fun buildItems(
        videoModel: VideoModel,
        banner: BannerInfo?
    ): List<ClipListItem> {
        val videoList = ArrayList<ClipListItem>()
        val frontClips = videoModel.clips.take(spacing)
        videoList.addAll(frontClips)
        // An empty clip list gets no banner. With fewer clips than the spacing, the banner lands
        // after all of them.
        if (videoList.isNotEmpty() && banner != null) {
            val bannerModel = bannerModelMapper.toBannerModel(banner)
            videoList.add(bannerModel)
        }
        val remainingClips = videoModel.clips.drop(spacing)
        videoList.addAll(remainingClips)
        return videoList
    }

    companion object

}
