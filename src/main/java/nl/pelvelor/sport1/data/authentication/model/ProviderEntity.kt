/*
 * Provider record in which every field is nullable, so any of them may be missing.
 */
package nl.pelvelor.sport1.data.authentication.model

data class ProviderEntity(
    val id: Int?,
    val name: String?,
    val image: String?,
    val default: Boolean?,
    val externalUrl: String?
)
