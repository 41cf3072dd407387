package nl.pelvelor.sport1.domain.authentication.model

/** The provider the logged-in user belongs to. */
data class UserProvider(val name: String, val external: Boolean)
