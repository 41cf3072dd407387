/*
 * Turns a base URL and a service interface into a working Retrofit implementation of that
 * interface.
 */
package api

import kotlin.reflect.KClass

class ApiFactory(private val retrofitFactory: RetrofitFactory) {
    fun <T : Any> createService(baseUrl: String, kClass: KClass<T>): T = retrofitFactory.createRetrofit(baseUrl).create(kClass.java)
}
