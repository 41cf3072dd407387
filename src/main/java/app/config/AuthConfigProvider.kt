package app.config

import android.content.Context
import app.resources.R

/**
 * The HTTP basic-auth credentials the web-login host may ask for (res/values/account_strings.xml).
 */
class AuthConfigProvider(private val context: Context) {

    data class Credentials(val username: String, val password: String)

    fun getCredentials(): Credentials = Credentials(
        username = context.getString(R.string.web_login_auth_username),
        password = context.getString(R.string.web_login_auth_password)
    )
}
