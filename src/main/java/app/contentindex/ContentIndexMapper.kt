package app.contentindex

import app.content.BannerInfo
import app.content.ContentIndex
import app.mapping.Mapper
import nl.pelvelor.sport1.data.contentindex.model.BannerEntity
import nl.pelvelor.sport1.data.contentindex.model.ContentIndexEntity

/**
 * Maps the content index answer to [ContentIndex]; serverTime, the flags and convivaUserId must be
 * set (else [app.mapping.MappingException]), the texts may be null.
 */
class ContentIndexMapper {

    fun map(entity: ContentIndexEntity) = ContentIndex(
        serverTime = Mapper.nonNull(entity.serverTime),
        updateRequired = Mapper.nonNull(entity.updateRequired),
        updatePromptInterval = entity.updatePromptInterval,
        appIsBlockedMessage = entity.appIsBlockedMessage,
        modalDialog = entity.modalDialog,
        proxyIsBlockedMessage = entity.proxyIsBlockedMessage,
        geoPurchaseAllowed = Mapper.nonNull(entity.geoPurchaseAllowed),
        geoPlaybackAllowed = Mapper.nonNull(entity.geoPlaybackAllowed),
        geoMessage = entity.geoMessage,
        hasSubscription = Mapper.nonNull(entity.hasSubscription),
        subscriptionValidity = entity.subscriptionValidity,
        convivaUserId = Mapper.nonNull(entity.convivaUserId),
        isLocalUser = Mapper.nonNull(entity.isLocalUser),
        banner = entity.banner?.let(::mapBanner),
    )

    private fun mapBanner(entity: BannerEntity) = BannerInfo(
        phoneBanner = entity.phoneBanner ?: "",
        tabletBanner = entity.tabletBanner ?: "",
        bannerUrl = entity.bannerUrl ?: "",
        campaign = entity.campaign ?: "",
    )
}
