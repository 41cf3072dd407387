package app.playback

/** The url of a missed item; it is not DRM-protected. */
data class MissedPlayerUrl(val streamUrl: String)
