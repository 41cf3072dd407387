package ui.helpers

import android.content.Intent
import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref
import androidx.navigation.NavController

internal fun onNavigationItemSelected(
        onItemSelected: (MenuItem) -> Unit,
        fragmentManager: FragmentManager,
        graphIdToTagMap: SparseArray<String>,
        selectedItemTag: Ref.ObjectRef<String?>,
        firstFragmentTag: String?,
        isOnFirstFragment: Ref.BooleanRef,
        selectedNavController: MutableLiveData<NavController>,
        item: MenuItem
):Boolean = handleItemSelected(onItemSelected, fragmentManager, graphIdToTagMap,
                selectedItemTag, firstFragmentTag, isOnFirstFragment, selectedNavController, item)

internal fun restoreSelectedItem(
        isOnFirstFragment: Ref.BooleanRef,
        fragmentManager: FragmentManager,
        firstFragmentTag: String?,
        bottomNavigationView: BottomNavigationView,
        firstFragmentGraphId: Ref.IntRef,
        selectedNavController: MutableLiveData<NavController>
) = applyInitialSelection(isOnFirstFragment, fragmentManager, firstFragmentTag,
                bottomNavigationView, firstFragmentGraphId, selectedNavController)

/**
 * Tags depend only on position, e.g. index 2 gives "bottomNavigation#2", so reordering navGraphIds
 * pairs existing fragments with other tabs.
 */
private fun getFragmentTag(index: Int): String {
    return "bottomNavigation#$index"
}

/**
 * Returns false when the back stack is empty.
 */
private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
    val backStackCount = backStackEntryCount
    for (index in 0 until backStackCount) {
        if (getBackStackEntryAt(index).name == backStackName) {
            return true
        }
    }
    return false
}

/**
 * isPrimaryNavFragment is true only for the first graph during setup.
 */
private fun attachNavHostFragment(
    fragmentManager: FragmentManager,
    fragment: NavHostFragment,
    isPrimaryNavFragment: Boolean
) {
    val transaction = fragmentManager.beginTransaction().attach(fragment)
    if (isPrimaryNavFragment) {
        transaction.setPrimaryNavigationFragment(fragment)
    }
    transaction.commitNow()
}

private fun detachNavHostFragment(
    fragmentManager: FragmentManager,
    fragment: NavHostFragment
) {
    fragmentManager.beginTransaction().detach(fragment).commitNow()
}

/**
 * Looking up by tag first lets fragments that survive recreation be reused instead of duplicated.
 * An existing fragment keeps its own graph, and navGraphId is then ignored.
 */
private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {

    // check if the fragment already exists
    val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    if (existingFragment != null) {
        return existingFragment
    }

    // Otherwise, create a new instance
    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction().add(containerId, navHostFragment, fragmentTag).commitNow()
    return navHostFragment
}

/**
 * Handles the selection of a menu item.
 *
 * This method is called when a menu item is selected. It performs the necessary actions
 * to handle the selection and updates the UI accordingly.
 *
 * @param onItemSelected The callback function to be executed when a menu item is selected.
 * @param fragmentManager The FragmentManager used to manage fragments.
 * @param graphIdToTagMap A map that associates menu item IDs with fragment tags.
 * @param selectedItemTag A reference to the currently selected item tag.
 * @param firstFragmentTag The tag of the first fragment in the stack.
 * @param isOnFirstFragment A reference to a boolean indicating whether the current fragment is the first fragment.
 * @param selectedNavController The LiveData object containing the currently selected NavController.
 * @param item The selected menu item.
 */
private fun handleItemSelected(
    onItemSelected: (MenuItem) -> Unit,
    fragmentManager: FragmentManager,
    graphIdToTagMap: SparseArray<String>,
    selectedItemTag: Ref.ObjectRef<String?>,
    firstFragmentTag: String?,
    isOnFirstFragment: Ref.BooleanRef,
    selectedNavController: MutableLiveData<NavController>,
    item: MenuItem): Boolean {

    // The callback runs before any check, so it fires even when the selection is refused below.
    onItemSelected.invoke(item)

    // Don't do anything if the state has already been saved.
    if (fragmentManager.isStateSaved) {
        // Returning false leaves the menu's selected item unchanged.
        return false
    }
    val newlySelectedItemTag = graphIdToTagMap[item.itemId]
    // Tapping the current tab again is refused here; reselection is handled by the separate
    // reselect listener.
    if (selectedItemTag.element == newlySelectedItemTag) {
        return false
    }
    // Pop everything above the first fragment (the "fixed start destination")
    fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    // The cast throws if item.itemId has no tag in graphIdToTagMap or no fragment carries that
    // tag.
    val selectedFragment = fragmentManager.findFragmentByTag(
        newlySelectedItemTag) as NavHostFragment

    // Exclude the first fragment tag because it's always in the back stack.
    if (firstFragmentTag != newlySelectedItemTag) {
        // Commit a transaction that cleans the back stack and adds the first fragment
        // to it, creating the fixed started destination.
        val transaction = fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)

        for (i in 0 until graphIdToTagMap.size()) {
            val key = graphIdToTagMap.keyAt(i)
            val tag = graphIdToTagMap.valueAt(i)
            if (tag != newlySelectedItemTag) {
                transaction.detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
            }
        }
        transaction
                .addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
    }

    // The shared state is updated only after a real switch, so the back stack listener judges
    // against the new tab.
    selectedItemTag.element = newlySelectedItemTag
    isOnFirstFragment.element = selectedItemTag.element == firstFragmentTag
    selectedNavController.setValue(selectedFragment.navController)
    return true
}

/**
 * Restores the selection in the bottom navigation view after the back stack has changed.
 *
 * @param isOnFirstFragment True if the current fragment is the first fragment in the bottom navigation, false otherwise.
 * @param fragmentManager The FragmentManager instance.
 * @param firstFragmentTag The tag of the first fragment.
 * @param bottomNavigationView The BottomNavigationView instance.
 * @param firstFragmentGraphId The ID of the graph associated with the first fragment.
 * @param selectedNavController The LiveData object representing the selected NavController.
 */
private fun applyInitialSelection(
    isOnFirstFragment: Ref.BooleanRef,
    fragmentManager: FragmentManager,
    firstFragmentTag: String?,
    bottomNavigationView: BottomNavigationView,
    firstFragmentGraphId: Ref.IntRef,
    selectedNavController: MutableLiveData<NavController>) {

    // Reselects the first tab when the user is not on it and its entry is no longer on the back
    // stack. The !! is reached only in that case.
    if (!isOnFirstFragment.element && !fragmentManager.isOnBackStack(firstFragmentTag!!)) {
        bottomNavigationView.setSelectedItemId(firstFragmentGraphId.element)
    }

    val navController = selectedNavController.value

    // Reset the graph if the current destination is not valid
    if (navController != null && navController.currentDestination == null) {
        navController.navigate(navController.graph.id)
    }
}

/**
 * Sets up the provided bottom navigation view with multiple navigation graphs.
 *
 * @param navGraphIds The IDs of the navigation graphs to be used.
 * @param fragmentManager The fragment manager.
 * @param containerId The ID of the container view.
 * @param intent The intent.
 * @param onItemSelected The callback for item selection.
 * @return A BackStackListenerRegistration object.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    onItemSelected: (MenuItem) -> Unit
): BackStackListenerRegistration {


    // First create a NavHostFragment for each NavHost and attach it to the container
    val graphIdToTagMap = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()

    val firstFragmentGraphId = Ref.IntRef()

    // Every graph gets a fragment; only the one matching selectedItemId is attached and the rest
    // are detached, so one tab shows.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = getFragmentTag(index)

        val navHostFragment = obtainNavHostFragment(
            fragmentManager,
            fragmentTag,
            navGraphId,
            containerId
        )

        // Obtain its id
        val graphId = navHostFragment.navController.graph.id

        // Index 0 sets the fixed start tab that back navigation from other tabs returns to.
        if (index == 0) {
            firstFragmentGraphId.element = graphId
        }

        // Save to the map
        graphIdToTagMap.put(graphId, fragmentTag)

        // Attach or detach nav host fragment depending on whether it's the selected item.
        if (selectedItemId == graphId) {
            // Update liveData with the selected graphId
            selectedNavController.setValue(navHostFragment.navController)
            attachNavHostFragment(
                fragmentManager,
                navHostFragment,
                index == 0)
        } else {
            detachNavHostFragment(
                fragmentManager,
                navHostFragment)
        }
    }

    // Now connect selecting an item with swapping Fragments
    val selectedItemTag = Ref.ObjectRef<String?>()
    // This is null when selectedItemId matches no graph.
    selectedItemTag.element = graphIdToTagMap[selectedItemId]
    val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId.element]
    val isOnFirstFragment = Ref.BooleanRef()
    isOnFirstFragment.element = selectedItemTag.element == firstFragmentTag

    // When a navigation item is selected
    setOnNavigationItemSelectedListener(BottomNavigationItemListener(
        onItemSelected, fragmentManager,
        graphIdToTagMap, selectedItemTag,
        firstFragmentTag, isOnFirstFragment,
        selectedNavController))

    reselect { item ->
        // Respond to navigation item reselection
        // Reset item stack for the selected navigation item tab
        val selectedFragment = fragmentManager.findFragmentByTag(
            graphIdToTagMap[item.itemId]
        ) as NavHostFragment?
        selectedFragment!!.navController.popBackStack(
            selectedFragment.navController.graph.startDestinationId,
            false
        )
    }

    // Universal link support
    syncSelectedItemWithFragments(
            fragmentManager, navGraphIds, containerId, intent)

    // Finally, ensure that we update our BottomNavigationView when the back stack changes
    val backStackListener = BackStackChangeListener(
            isOnFirstFragment,
            fragmentManager,
            firstFragmentTag,
            this,
            firstFragmentGraphId,
            selectedNavController)

    // The listener stays registered until unregister is called on the returned registration.
    fragmentManager.addOnBackStackChangedListener(backStackListener)

    return BackStackListenerRegistration(fragmentManager, backStackListener)
}


/**
 * Synchronizes the selected item in the bottom navigation view with the corresponding fragments.
 *
 * @param navGraphIds The IDs of the navigation graphs associated with each fragment.
 * @param fragmentManager The FragmentManager instance used to manage the fragments.
 * @param containerId The ID of the container view where the fragments are hosted.
 * @param intent The intent object used to trigger the navigation.
 */
private fun BottomNavigationView.syncSelectedItemWithFragments(
        fragmentManager: FragmentManager,
        navGraphIds: List<Int>,
        containerId: Int,
        intent: Intent) {
    // Tags match by index, so this returns the fragments created during setup.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = getFragmentTag(index)
        // Find or create the nav host fragment
        val navHostFragment = obtainNavHostFragment(
                fragmentManager,
                fragmentTag,
                navGraphId,
                containerId
        )

        // Handle Intent
        if (navHostFragment.navController.handleDeepLink(intent)
                && selectedItemId != navHostFragment.navController.graph.id) {
            setSelectedItemId(navHostFragment.navController.graph.id)
        }
    }
}

private fun BottomNavigationView.reselect(
    onItemReselected: BottomNavigationView.OnNavigationItemReselectedListener
) {
    setOnNavigationItemReselectedListener(onItemReselected)
}
