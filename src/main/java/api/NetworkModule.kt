/*
 * Supplies the networking objects: an OkHttp client, a Moshi instance and the SportApi service
 * built through ApiFactory.
 */
package api

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import okhttp3.OkHttpClient

import java.util.Date

class NetworkModule {


    fun provideOkHttpClient(okHttpFactory: OkHttpFactory): OkHttpClient {
        return okHttpFactory.buildClient()
    }

    /**
     * Date fields map to RFC 3339 strings with nulls passed through, while other Kotlin classes
     * fall back to the reflection-based adapter factory.
     */
    fun provideMoshi(): Moshi {
        return Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(KotlinJsonAdapterFactory())
            .build()
    }


    fun provideSportApi(
        apiFactory: ApiFactory,
    ): SportApi =
        apiFactory.createService(backendUrl("https://api.tvapp.example/api/v4/"), SportApi::class)

}
