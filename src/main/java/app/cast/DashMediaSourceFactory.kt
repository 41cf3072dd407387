package app.cast

import android.content.Context
import android.content.res.Configuration
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import app.datasource.DataSourceFactories.HttpDataSourceFactory
import app.drm.DashResolver
import app.drm.DataSourceFactory
import app.drm.DrmCallback
import app.drm.DrmDataSourceFactory
import app.drm.DrmRequest
import app.media.MediaUri
import app.playback.DrmPlayerUrl

/**
 * Builds a DRM-protected DASH source for local playback, whose license request carries the player
 * URL's ids as headers.
 */
class DashMediaSourceFactory(private val context: Context) {

    fun createDashMediaSource(playerUrl: DrmPlayerUrl): DashMediaSource {
        // One HTTP factory serves the manifest, the segments and the license request.
        val httpDataSourceFactory = HttpDataSourceFactory()
        val chunkSourceFactory = DefaultDashChunkSource.Factory(httpDataSourceFactory)
        val dashResolver = createDashResolver(playerUrl, httpDataSourceFactory)

        val mediaUrl = MediaUri.fromUri(playerUrl.streamUrl)

        return DashMediaSource
            .Factory(chunkSourceFactory, httpDataSourceFactory)
            .setDrmSessionManagerProvider(dashResolver)
            .createMediaSource(mediaUrl)
    }

    private fun createDashResolver(
        drmPlayerUrl: DrmPlayerUrl,
        httpDataSourceFactory: HttpDataSourceFactory
    ): DashResolver {
        // The license request is built inside the lambda, so a new one is created each time the
        // resolver invokes it.
        val dashResolver = DashResolver {
            val drmRequest = createLicenseRequest(drmPlayerUrl, httpDataSourceFactory)
            createDataSourceFactory(drmRequest)
        }
        return dashResolver
    }

    /**
     * Same header names and rights id as the Cast license headers in CastMediaInfoFactory; change
     * both together.
     */
    private fun createLicenseRequest(playerUrl: DrmPlayerUrl, httpDataSourceFactory: HttpDataSourceFactory): DrmRequest {
        return playerUrl.run {
            DrmRequest(licenseUrl, httpDataSourceFactory).apply {
                addHeader(AZDRM_HEADER_ASSED_ID, assetId)
                addHeader(AZDRM_HEADER_DEVICE_ID, deviceId)
                addHeader(AZDRM_HEADER_DEVICE_INFO, getDeviceInfo())
                addHeader(AZDRM_HEADER_DEVICE_RIGTHS_ID, DEVICE_RIGHTS_ID)
                addHeader(AZDRM_HEADER_TOKEN_ID, tokenId)
                addHeader(AZDRM_HEADER_REFERENCE_ID, referenceId)
                addHeader(AZDRM_HEADER_KID, kid)
            }
        }
    }

    private fun createDataSourceFactory(drmCallback: DrmCallback): DataSourceFactory {
        return DrmDataSourceFactory.Builder().build(drmCallback)
    }

    private fun getDeviceInfo(): String {
        // Large and xlarge screen layouts report tablet. Small, normal and undefined sizes report
        // phone.
        val screenSizeMask = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val isTablet = screenSizeMask >= Configuration.SCREENLAYOUT_SIZE_LARGE

        return if (isTablet) {
            CONTENT_TYPE_ANDROID_TABLET
        } else {
            CONTENT_TYPE_ANDROID_PHONE
        }
    }

    companion object {
        private const val AZDRM_HEADER_TOKEN_ID = "X-Triple-TokenId"
        private const val AZDRM_HEADER_DEVICE_ID = "X-Triple-DeviceId"
        private const val AZDRM_HEADER_DEVICE_INFO = "X-Triple-DeviceInfo"
        private const val AZDRM_HEADER_DEVICE_RIGTHS_ID = "X-Triple-DeviceRightsId"
        private const val AZDRM_HEADER_REFERENCE_ID = "X-Triple-ReferenceId"
        private const val AZDRM_HEADER_ASSED_ID = "X-Triple-AssetId"
        private const val AZDRM_HEADER_KID = "X-Triple-Kid"
        private const val CONTENT_TYPE_ANDROID_PHONE = "androidPhone"
        private const val CONTENT_TYPE_ANDROID_TABLET = "androidTablet"
        private const val DEVICE_RIGHTS_ID = "WV001"
    }
}
