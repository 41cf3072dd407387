/*
 * Assembles Retrofit instances that decode JSON with the shared Moshi instance.
 */
package api

import com.squareup.moshi.Moshi

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitFactory(
    private val moshi: Moshi,
    private val okHttpFactory: OkHttpFactory
) {

    /**
     * Each call builds a new OkHttp client, though all clients from one factory share its single
     * cache.
     */
    fun createRetrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .client(okHttpFactory.buildClient())
        .build()
}
