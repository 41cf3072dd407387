package app.contentindex

import app.content.BannerInfo
import app.content.ContentIndex
import app.mapping.Mapper
import nl.pelvelor.sport1.data.contentindex.model.BannerEntity
import nl.pelvelor.sport1.data.contentindex.model.ContentIndexEntity

/**
 * Maps the content index answer to [ContentIndex]. serverTime must be set (else
 * [app.mapping.MappingException]); a missing flag reads as false, a missing convivaUserId as empty,
 * the texts may be null.
 */
class ContentIndexMapper {

    fun map(entity: ContentIndexEntity) = ContentIndex(
        serverTime = Mapper.nonNull(entity.serverTime),
        updateRequired = entity.updateRequired ?: false,
        updatePromptInterval = entity.updatePromptInterval,
        appIsBlockedMessage = entity.appIsBlockedMessage,
        modalDialog = entity.modalDialog,
        proxyIsBlockedMessage = entity.proxyIsBlockedMessage,
        geoPurchaseAllowed = entity.geoPurchaseAllowed ?: false,
        geoPlaybackAllowed = entity.geoPlaybackAllowed ?: false,
        geoMessage = entity.geoMessage,
        hasSubscription = entity.hasSubscription ?: false,
        subscriptionValidity = entity.subscriptionValidity,
        convivaUserId = entity.convivaUserId ?: "",
        isLocalUser = entity.isLocalUser ?: false,
        banner = entity.banner?.let(::mapBanner),
    )

    private fun mapBanner(entity: BannerEntity) = BannerInfo(
        phoneBanner = entity.phoneBanner ?: "",
        tabletBanner = entity.tabletBanner ?: "",
        bannerUrl = entity.bannerUrl ?: "",
        campaign = entity.campaign ?: "",
    )
}
