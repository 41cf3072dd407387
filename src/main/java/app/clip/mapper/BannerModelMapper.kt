package app.clip.mapper

import android.content.res.Resources
import app.clip.model.BannerListItem
import app.content.BannerInfo
import app.resources.IntegerResources

class BannerModelMapper(private val resources: Resources) {

    /**
     * When the tablet flag is true this returns tabletBanner, otherwise phoneBanner.
     */
    private fun pickBannerText(result: BannerInfo): String {
        // The flag comes from resources, so the choice follows the device configuration.
        val resourcesBoolean = resources.getBoolean(IntegerResources.useTabletBanner)
        val phone = result.tabletBanner
        val highRes = result.phoneBanner
        return if (resourcesBoolean) phone else highRes
    }

    fun toBannerModel(banner: BannerInfo): BannerListItem {
        val bannerText = pickBannerText(banner)
        val bannerUrl = banner.bannerUrl
        val campaignName = banner.campaign
        return BannerListItem(bannerText, bannerUrl, campaignName)
    }

}
