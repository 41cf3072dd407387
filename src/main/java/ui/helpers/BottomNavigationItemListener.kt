/*
 * Bridges bottom navigation item selections to onNavigationItemSelected, passing along the graph
 * id to tag map and the shared selection state.
 */
package ui.helpers

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref
import androidx.navigation.NavController

internal class BottomNavigationItemListener(
        private val onItemSelected: (MenuItem) -> Unit,
        private val fragmentManager: FragmentManager,
        private val graphIdToTagMap: SparseArray<String>,
        private val selectedItemTag: Ref.ObjectRef<String?>,
        private val firstFragmentTag: String?,
        private val isOnFirstFragment: Ref.BooleanRef,
        private val selectedNavController: MutableLiveData<NavController>
) : BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Returning false when state is saved or the tab is unchanged tells the view not to show the
     * item as newly selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean = onNavigationItemSelected(
            onItemSelected, fragmentManager, graphIdToTagMap,
            selectedItemTag, firstFragmentTag,
            isOnFirstFragment, selectedNavController, item)
}
