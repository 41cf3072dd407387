/*
 * Appends the time in whole seconds as a "buster" query parameter to a URL.
 */
package app.epg

import android.net.Uri

class CacheBusterMapper {

    fun appendCacheBuster(url: String, time: Long): String {
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("buster", (time / 1000).toString())
            .toString()
    }
}
