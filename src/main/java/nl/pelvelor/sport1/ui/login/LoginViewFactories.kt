package nl.pelvelor.sport1.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources.R as res

/**
 * Each direction carries only an action id and no arguments.
 */
abstract class LoginViewFactories {

    companion object {
        fun createLightTheme(): NavDirections = ActionOnlyNavDirections(app.resources.IdResources.lightThemeAction)
        fun createDarkTheme(): NavDirections = ActionOnlyNavDirections(app.resources.IdResources.darkThemeAction)
    }
}
