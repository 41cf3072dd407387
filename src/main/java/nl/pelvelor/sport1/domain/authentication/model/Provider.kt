package nl.pelvelor.sport1.domain.authentication.model

/** A TV/login provider; an empty [externalUrl] means the provider logs in with the standard form. */
data class Provider(
    val id: Int,
    val name: String,
    val image: String?,
    val default: Boolean,
    val externalUrl: String?
)
