/*
 * Immutable bundle of time, update, blocking, geo, subscription and banner fields; each nullable
 * field, banner included, may be absent, while the other fields must always be supplied.
 */
package app.content

data class ContentIndex(
    val serverTime: Long,
    val updateRequired: Boolean,
    val updatePromptInterval: Int?,
    val appIsBlockedMessage: String?,
    val modalDialog: String?,
    val proxyIsBlockedMessage: String?,
    val geoPurchaseAllowed: Boolean,
    val geoPlaybackAllowed: Boolean,
    val geoMessage: String?,
    val hasSubscription: Boolean,
    val subscriptionValidity: String?,
    val convivaUserId:String,
    val isLocalUser:Boolean,
    val banner:BannerInfo?
)
