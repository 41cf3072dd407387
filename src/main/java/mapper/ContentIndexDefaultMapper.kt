package mapper

import app.content.ContentIndex

/**
 * The content index used when none could be loaded: local time, nothing blocked, playback and
 * purchase allowed, no subscription.
 */
class ContentIndexDefaultMapper {

    fun defaultContentIndex() = ContentIndex(
        serverTime = System.currentTimeMillis() / 1000,
        updateRequired = false,
        updatePromptInterval = null,
        appIsBlockedMessage = null,
        modalDialog = null,
        proxyIsBlockedMessage = null,
        geoPurchaseAllowed = true,
        geoPlaybackAllowed = true,
        geoMessage = null,
        hasSubscription = false,
        subscriptionValidity = null,
        convivaUserId = "",
        isLocalUser = false,
        banner = null,
    )
}
