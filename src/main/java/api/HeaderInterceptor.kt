/*
 * Adds app identity headers to every outgoing OkHttp request before passing it down the chain. For
 * each request it reads the app version from the package info, gets or creates a device id, works
 * out the OS level and whether the device is a phone or tablet, then blocks to fetch a push token.
 * The push token is attached only when one is present.
 */
package api

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import dagger.Lazy
import kotlinx.coroutines.runBlocking

import app.push.GetPushTokenUseCase
import app.device.DeviceIdentityStore

class HeaderInterceptor(
    private val context: Context,
    private val appTokenRepository: DeviceIdentityStore,
    private val getPushToken: Lazy<GetPushTokenUseCase>,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(addHeaders(chain))
    }

    private fun getOsVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    private fun getDeviceType(): String {
        // Large and extra-large screen size buckets count as tablets; small and normal ones count
        // as phones.
        return if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            "androidTablet"
        } else {
            "androidPhone"
        }
    }

    private fun addHeaders(chain: Interceptor.Chain): Request {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName can be null, in which case the !! below throws a NullPointerException before
        // the request is sent.
        val appVersion = info.versionName
        val appToken = appTokenRepository.getOrCreateUniqueId()
        val osVersion = getOsVersion()
        val deviceType = getDeviceType()
        val originalRequest = chain.request()

        val requestUrl = originalRequest.url
        val url = requestUrl.newBuilder().build()
        // runBlocking holds the OkHttp calling thread until the push token use case finishes, and
        // this happens on every request.
        val pushToken = runBlocking { getPushToken.get().invoke() }

        // Request customization: add request headers
        val requestBuilder = originalRequest.newBuilder()
            .url(url)
            .header("Cache-Control", "public, max-age=60")
            .header("X-APP-TOKEN", appToken)
            .header("X-APP-VERSION", appVersion!!)
            .header("X-OS-VERSION", osVersion)
            .header("X-DEVICE", deviceType)

        pushToken?.let {
            requestBuilder.header("X-PUSH-TOKEN", it)
        }

        return requestBuilder.build()
    }

    companion object {
        private const val messagePrefix = "decompiling"
        private const val messageSuffix = "is wrong"
    }
}
