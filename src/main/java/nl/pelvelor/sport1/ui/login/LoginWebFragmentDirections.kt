/*
 * Navigation directions for leaving the web login screen; each factory wraps a single action id
 * and carries no arguments.
 */
package nl.pelvelor.sport1.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

abstract class LoginWebFragmentDirections {

    companion object {
        fun actionLoginWebToForgotPassword(): NavDirections = ActionOnlyNavDirections(app.resources.IdResources.lightThemeAction)
        fun actionLoginWebToRegister(): NavDirections = ActionOnlyNavDirections(app.resources.IdResources.darkThemeAction)
    }
}
