/*
 * Formats a version string from the version_format resource with the version name, the version
 * code and a flavor label.
 */
package app.version

import android.content.Context
import app.resources.R

/**
 * Builds a localized version text.
 */
class VersionTextBuilder(
    private val context: Context
) {

    fun format(
        versionName: String,
        versionCode: Int,
        flavor: String
    ): String {
        // A flavor equal to the default_flavor_name string is passed on as the label; any other
        // flavor yields an empty string.
        val defaultFlavorName = context.getString(R.string.default_flavor_name).takeIf {
            flavor == it
        }.orEmpty()

        return context.getString(
            R.string.version_format,
            versionName,
            versionCode,
            defaultFlavorName
        )
    }
}
