package model

/**
 * What the account screens show of the user: logged in or not, the name (the e-mail of a local
 * user, else the provider name) and whether the "connect KPN" row is offered.
 */
data class AccountInfo(
    val isLoggedIn: Boolean,
    val name: String?,
    val isDemo: Boolean
)
