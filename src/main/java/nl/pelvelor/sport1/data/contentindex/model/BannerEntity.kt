/*
 * Holds separate phone and tablet banner values, a bannerUrl and a campaign, each of which may be
 * null.
 */
package nl.pelvelor.sport1.data.contentindex.model

data class BannerEntity(
        val phoneBanner: String?,
        val tabletBanner: String?,
        val bannerUrl: String?,
        val campaign: String?
)
