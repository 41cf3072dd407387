package app.playback

/** A DRM-protected stream: its DASH url and what the licence request needs. */
data class DrmPlayerUrl(
    val streamUrl: String,
    val assetId: String,
    val kid: String,
    val certificateUrl: String,
    val tokenId: String,
    val licenseUrl: String,
    val referenceId: String,
    val deviceId: String,
)
