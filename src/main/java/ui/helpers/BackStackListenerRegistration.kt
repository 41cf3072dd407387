package ui.helpers

import androidx.fragment.app.FragmentManager

/**
 * Helper class that holds a back stack listener reference. This instance can be used to unregister
 * the fragment manager's back stack listener when necessary.
 */
class BackStackListenerRegistration(
        private val fragmentManager: FragmentManager,
        private val backStackListener: FragmentManager.OnBackStackChangedListener
) {

    /**
     * Passes the same listener instance that setupWithNavController registered on this
     * fragmentManager.
     */
    fun unregister() = fragmentManager.removeOnBackStackChangedListener(backStackListener)
}
