/*
 * Groups server time, update prompts, block messages, geo permissions, subscription and user
 * flags, and an optional nested banner. Every field is nullable, so code reading it must handle
 * missing values.
 */
package nl.pelvelor.sport1.data.contentindex.model

data class ContentIndexEntity(
        val serverTime: Long?,
        val updateRequired: Boolean?,
        val updatePromptInterval: Int?,
        val appIsBlockedMessage: String?,
        val modalDialog: String?,
        val proxyIsBlockedMessage: String?,
        val geoPurchaseAllowed: Boolean?,
        val geoPlaybackAllowed: Boolean?,
        val geoMessage: String?,
        val hasSubscription: Boolean?,
        val subscriptionValidity: String?,
        val convivaUserId: String?,
        val isLocalUser: Boolean?,
        val banner: BannerEntity?
)
