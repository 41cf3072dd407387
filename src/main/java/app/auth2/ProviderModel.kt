/*
 * Immutable provider record with an integer id, a name, a standard flag, web-login and image
 * strings.
 */
package app.auth2

data class ProviderModel(
    val id: Int,
    val name: String,
    val standard: Boolean,
    val webLogin: String,
    val imageUrl: String
)
