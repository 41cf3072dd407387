/*
 * Holds the JSON answer shapes the fake backend serves, as records whose component names become
 * the JSON keys; only ProviderEntity renames one, writing isDefault as "default". The records
 * carry data only and check nothing, so any component may be null, which Exchange.GSON then writes
 * as JSON null.
 */
package stubs.backend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON answers, one record per entity class of the app (nl/pelvelor/sport1/data/**). The app
 * reads them with Moshi's reflective adapter, so the component names are the JSON keys and must
 * match the Kotlin property names exactly. Times are epoch seconds.
 */
final class Entities {
    private Entities() {
    }

    // authentication
    record AuthenticationEntity(String authToken, String refreshToken) {}

    record ProviderEntity(Integer id, String name, String image,
                          @SerializedName("default") Boolean isDefault, String externalUrl) {}

    record ProvidersEntity(Integer count, List<ProviderEntity> providers) {}

    record ProviderFormEntity(String usernameTitle, String usernamePlaceholder, Boolean passwordHidden,
                              String passwordTitle, String passwordPlaceholder, String logo,
                              String authenticateUrl) {}

    record UserProviderDataEntity(String name, Boolean external) {}

    record UserDataEntity(UserProviderDataEntity provider) {}

    // content index
    record BannerEntity(String phoneBanner, String tabletBanner, String bannerUrl, String campaign) {}

    record ContentIndexEntity(Long serverTime, Boolean updateRequired, Integer updatePromptInterval,
                              String appIsBlockedMessage, String modalDialog, String proxyIsBlockedMessage,
                              Boolean geoPurchaseAllowed, Boolean geoPlaybackAllowed, String geoMessage,
                              Boolean hasSubscription, String subscriptionValidity, String convivaUserId,
                              Boolean isLocalUser, BannerEntity banner) {}

    // streams and epg
    record EventChannelEntity(Integer channelId, String channelName, String channelImageLight,
                              String channelImageDark, Boolean mainChannel) {}

    record StreamEventEntity(Integer id, List<EventChannelEntity> channels, Long startTime, Long stopTime) {}

    record StreamEntity(Integer id, String title, Integer competitionId, String competition,
                        String competitionLogo, Integer channelId, Long startTime, Long stopTime,
                        Long kickoffTime, Boolean free, Boolean paid, String uefaId, Boolean goOnly,
                        StreamEventEntity event) {}

    record StreamResponseEntity(List<StreamEntity> streams) {}

    record EpgItemEntity(Integer id, Integer channelId, String name, String description, String sport,
                         Long startTime, Long endTime, Boolean live, String stream, StreamEventEntity event) {}

    record EpgChannelItemEntity(Integer count, Integer channelId, String channelName, String channelImageLight,
                                String channelImageDark, String channelScreenshot, Boolean epgOnly,
                                List<EpgItemEntity> epgItems, Boolean multiDayEpg) {}

    record EpgChannelItemResponseEntity(List<EpgChannelItemEntity> epgChannels) {}

    // video
    record MediaItemEntity(Integer id, Boolean free, Boolean missed, String tag, Long duration, String category,
                           String categoryId, String title, String imageUrl, String imageUrlHigh,
                           String iphoneLow, String iphoneHigh, String ipadHigh, String videoUrl,
                           Long imported) {}

    record CategoryEntity(Integer id, String name) {}

    record MediaItemResponseEntity(List<MediaItemEntity> mediaItems, List<CategoryEntity> categories) {}

    // player
    record PlayerUrlEntity(String url, String assetId, String kid, String certificateUrl, String preAuthToken,
                           String licenseServerUrl, String referenceId) {}

    record MissedUrlEntity(String url) {}

    // faq
    record FAQItemEntity(String question, String answer) {}

    record FAQItemsResponseEntity(List<FAQItemEntity> faqs) {}

    // push
    record PushCategoryEntity(Integer categoryId, String label, String parentLabel, Boolean subscribed,
                              List<PushCategoryEntity> pushCategories) {}

    record PushCollectionEntity(String name, List<PushCategoryEntity> pushCategories) {}

    record PushTimePreferenceEntity(Integer pushTime, String timeLabel, Boolean active) {}

    record PushChannelPreferenceEntity(Integer channelId, String label, Boolean active) {}

    record PushSettingsEntity(List<PushCategoryEntity> activeCategories, List<PushCollectionEntity> pushCollections,
                              List<PushTimePreferenceEntity> pushTimePreferences,
                              List<PushChannelPreferenceEntity> pushChannelPreferences) {}
}
