/*
 * Immutable banner record with separate phone and tablet banner strings, a target URL and a
 * campaign.
 */
package app.content

data class BannerInfo(
    val phoneBanner: String,
    val tabletBanner: String,
    val bannerUrl: String,
    val campaign: String
) {
    /**
     * Replaces the generated data-class text so it starts with "Banner(" rather than the class
     * name.
     */
    override fun toString() = "Banner(phoneBanner=$phoneBanner, tabletBanner=$tabletBanner, bannerUrl=$bannerUrl, campaign=$campaign)"
}
