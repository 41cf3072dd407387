/*
 * Provides a navigation directions object for the nav_action action, which passes no arguments to
 * its destination.
 */
package app.catalog

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources.IdResources

abstract class MainGraphDirections {

    companion object {

        fun toMain(): NavDirections {
            return ActionOnlyNavDirections(IdResources.nav_action)
        }
    }
}
