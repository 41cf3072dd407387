/*
 * Adapts FragmentManager back stack change events to restoreSelectedItem by forwarding stored
 * navigation state. The Ref holders are the same objects given to the item selection listener, so
 * both see the same flags and ids.
 */
package ui.helpers

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref
import androidx.navigation.NavController

internal class BackStackChangeListener(
        private val isOnFirstFragment: Ref.BooleanRef,
        private val fragmentManager: FragmentManager,
        private val firstFragmentTag: String?,
        private val bottomNavigationView: BottomNavigationView,
        private val firstFragmentGraphId: Ref.IntRef,
        private val selectedNavController: MutableLiveData<NavController>
) : FragmentManager.OnBackStackChangedListener {

    /**
     * Each change reselects the first tab when needed and resets a controller whose current
     * destination is null.
     */
    override fun onBackStackChanged() = restoreSelectedItem(
            isOnFirstFragment,
            fragmentManager,
            firstFragmentTag,
            bottomNavigationView,
            firstFragmentGraphId,
            selectedNavController
    )
}
