package api

import okhttp3.Cache
import okhttp3.OkHttpClient

import android.content.Context

import dagger.Lazy

import app.push.GetPushTokenUseCase
import app.device.DeviceIdentityStore

import java.io.File
import java.util.concurrent.TimeUnit

class OkHttpFactory(
    private val context: Context,
    private val appTokenRepository: DeviceIdentityStore,
    private val getPushToken: Lazy<GetPushTokenUseCase>
) {

    private val httpCache by lazy { Cache(File(context.cacheDir, "http_cache"), 10 * 1024 * 1024L) }

    fun buildClient() = OkHttpClient.Builder().apply {
        // One cache, shared by every client this factory builds, sits in its own folder of the app
        // cache directory and is capped at 10 MiB, that is 10 * 1024 * 1024 = 10,485,760 bytes.
        cache(httpCache)
        connectTimeout(30L, TimeUnit.SECONDS)
        readTimeout(30L, TimeUnit.SECONDS)
        writeTimeout(30L, TimeUnit.SECONDS)

        addInterceptor(HeaderInterceptor(context, appTokenRepository, getPushToken))

    }.build()

    companion object
}
