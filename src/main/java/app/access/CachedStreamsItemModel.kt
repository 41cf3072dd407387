package app.access

/**
 * Pairs the cached stream list with the login and subscription flags.
 */
data class CachedStreamsItemModel(
    val streams: List<StreamItem>,
    val isLoggedIn: Boolean,
    val hasSubscription: Boolean
)
