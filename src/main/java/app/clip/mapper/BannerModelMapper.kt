/*
 * Builds a banner list item, keeping the banner's link and campaign. The tablet or phone image is
 * chosen from a boolean resource that is read on each call.
 */
package app.clip.mapper

import android.content.res.Resources
import app.clip.model.BannerListItem
import app.content.BannerInfo
import app.resources.IntegerResources

class BannerModelMapper(private val resources: Resources) {

    private fun pickBannerImage(banner: BannerInfo): String {
        val useTabletBanner = resources.getBoolean(IntegerResources.useTabletBanner)
        return if (useTabletBanner) banner.tabletBanner else banner.phoneBanner
    }

    fun toBannerModel(banner: BannerInfo): BannerListItem {
        return BannerListItem(pickBannerImage(banner), banner.bannerUrl, banner.campaign)
    }

}
