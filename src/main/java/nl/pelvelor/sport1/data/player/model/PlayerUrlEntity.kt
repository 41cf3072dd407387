/*
 * Plain data holder of seven nullable strings, any of which may be absent.
 */
package nl.pelvelor.sport1.data.player.model

data class PlayerUrlEntity(
    val url: String?,
    val assetId: String?,
    val kid: String?,
    val certificateUrl: String?,
    val preAuthToken: String?,
    val licenseServerUrl: String?,
    val referenceId: String?
)
