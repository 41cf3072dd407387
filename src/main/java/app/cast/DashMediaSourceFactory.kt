/*
 * Creates a Media3 DASH media source for a DRM-protected stream described by a DrmPlayerUrl. A
 * single DefaultHttpDataSource.Factory is shared by the chunk source, the manifest loading and the
 * license callback. Each license request carries headers taken from the URL object, plus a
 * device-info value chosen from the current screen size. The DRM session manager is built lazily
 * inside a DrmSessionManagerProvider.
 */
package app.cast

import android.content.Context
import android.content.res.Configuration
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import app.playback.DrmPlayerUrl

class DashMediaSourceFactory(private val context: Context) {

    /**
     * The manifest, the media segments and the license requests all go through the same HTTP
     * factory, so any settings applied to it affect all three.
     */
    fun createDashMediaSource(playerUrl: DrmPlayerUrl): DashMediaSource {
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        val chunkSourceFactory = DefaultDashChunkSource.Factory(httpDataSourceFactory)
        val drmSessionManagerProvider = createDrmSessionManagerProvider(playerUrl, httpDataSourceFactory)

        // The MediaItem carries only the stream URI. DRM is supplied through the provider set on
        // the factory, not through the MediaItem's own DRM configuration.
        val mediaItem = MediaItem.fromUri(playerUrl.streamUrl)

        return DashMediaSource
            .Factory(chunkSourceFactory, httpDataSourceFactory)
            .setDrmSessionManagerProvider(drmSessionManagerProvider)
            .createMediaSource(mediaItem)
    }

    private fun createDrmSessionManagerProvider(
        drmPlayerUrl: DrmPlayerUrl,
        httpDataSourceFactory: DefaultHttpDataSource.Factory
    ): DrmSessionManagerProvider {
        // The license request is built inside the lambda, so a new one is created each time the
        // provider invokes it.
        return DrmSessionManagerProvider {
            // Header values are captured from drmPlayerUrl when the provider is created. Device
            // info is read again each time the lambda runs.
            val drmCallback = createLicenseRequest(drmPlayerUrl, httpDataSourceFactory)
            createDrmSessionManager(drmCallback)
        }
    }

    /**
     * Sends the license request to licenseUrl, with seven key-request headers holding the asset,
     * device, rights, token, reference and key ids.
     */
    private fun createLicenseRequest(playerUrl: DrmPlayerUrl, httpDataSourceFactory: DefaultHttpDataSource.Factory): HttpMediaDrmCallback {
        return playerUrl.run {
            HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory).apply {
                setKeyRequestProperty(AZDRM_HEADER_ASSED_ID, assetId)
                setKeyRequestProperty(AZDRM_HEADER_DEVICE_ID, deviceId)
                setKeyRequestProperty(AZDRM_HEADER_DEVICE_INFO, getDeviceInfo())
                setKeyRequestProperty(AZDRM_HEADER_DEVICE_RIGTHS_ID, DEVICE_RIGHTS_ID)
                setKeyRequestProperty(AZDRM_HEADER_TOKEN_ID, tokenId)
                setKeyRequestProperty(AZDRM_HEADER_REFERENCE_ID, referenceId)
                setKeyRequestProperty(AZDRM_HEADER_KID, kid)
            }
        }
    }

    private fun createDrmSessionManager(drmCallback: MediaDrmCallback): DrmSessionManager {
        // Uses DefaultDrmSessionManager.Builder with its defaults; only the callback is supplied.
        return DefaultDrmSessionManager.Builder().build(drmCallback)
    }

    private fun getDeviceInfo(): String {
        // The mask isolates the size bits of screenLayout. LARGE and XLARGE count as tablet, while
        // SMALL and NORMAL give the phone value.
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
