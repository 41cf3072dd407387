/*
 * Runs the main screen: it binds the layout, connects a top bar search action and a five-tab
 * bottom navigation to a child fragment container, and reacts to events from four view models.
 * Each view model is built lazily from the current session's component; one is scoped to this
 * fragment and three to the hosting activity. onViewCreated sets the binding first, then sets up
 * both bars, subscribes to rating, content index and order events, and only then asks for the
 * content index. onDestroyView unregisters the back stack listener and drops the binding.
 */
package nl.pelvelor.sport1.ui.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.MainActivityBinding
import app.session2.SessionHolder
import ui.helpers.BackStackListenerRegistration
import ui.helpers.observeOnce
import ui.helpers.setupWithNavController
import ui.helpers.showDialog
import ui.helpers.showRatingPopup
import app.main.ContentIndexViewModel
import app.main.NavigationViewModel
import app.main.RatingViewModel
import app.rating.model.RatingType
import app.navigation.NavigationEvent
import app.navigation.Screen
import order.OrderViewModel
import app.resources.IdResources
import app.resources.PluralsResources
import app.resources.StringResources
import app.resources.StyleResources

class MainFragment : Fragment(StyleResources.mainFragmentLayout) {

    /**
     * Non-null only between onViewCreated and onDestroyView. Every use goes through a safe call,
     * so nothing happens when the view is gone.
     */
    private var binding: MainActivityBinding? = null

    // View models are created by the injector's component on first access
    private val notifyViewModel by lazy {
        // First access throws IllegalStateException when no session exists, so this must not be
        // touched before SessionHolder has one.
        val session = SessionHolder.getSession()

        if (session == null) {
            error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        } else {
            // Scoped to this fragment, while the other three use requireActivity(). This instance
            // ends with the fragment, and the others are shared with anything that asks the
            // activity's provider for the same class.
            ViewModelProvider(
                this,
                object : ViewModelProvider.Factory {
                    // Ignores modelClass and always returns the component's instance. The provider
                    // calls this only when its store has no ContentIndexViewModel yet.
                    override fun <T: ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return session.component.mainViewModel() as T
                    }
                },
            )[ContentIndexViewModel::class.java]
        }
    }
    private val navigationViewModel by lazy {
        val session = SessionHolder.getSession()

        if (session == null) {
            error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        } else {
            ViewModelProvider(
                requireActivity(),
                object : ViewModelProvider.Factory {
                    override fun <T: ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return session.component.navigationViewModel() as T
                    }
                },
            )[NavigationViewModel::class.java]
        }
    }
    private val ratingViewModel by lazy {
        val session = SessionHolder.getSession()

        if (session == null) {
            error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        } else {
            ViewModelProvider(
                requireActivity(),
                object : ViewModelProvider.Factory {
                    override fun <T: ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return session.component.ratingViewModel() as T
                    }
                },
            )[RatingViewModel::class.java]
        }
    }
    private val orderViewModel by lazy {
        val session = SessionHolder.getSession()

        if (session == null) {
            error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        } else {
            ViewModelProvider(
                requireActivity(),
                object : ViewModelProvider.Factory {
                    override fun <T: ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return session.component.orderViewModel() as T
                    }
                },
            )[OrderViewModel::class.java]
        }
    }

    /**
     * Returned by setupWithNavController and kept only so that onDestroyView can unregister it.
     */
    private var backStackListenerRegistration: BackStackListenerRegistration? = null

    private fun setupTopBar() {
        binding?.topBar?.setOptionAction(::showSearchPage)
    }

    private fun onItemSelected(item: MenuItem) {
        // The search action is visible only while the search tab is the selected item; selecting
        // any other tab hides it.
        binding?.topBar?.setSearchVisible(item.itemId == IdResources.searchTab)

        // Selecting the EPG tab asks the rating model whether a prompt is due. Any resulting
        // prompt comes back through ratingTriggers, which observeViewModels handles.
        if (item.itemId == IdResources.epgTab) {
            ratingViewModel.triggerEpgRatingIfDue()
        }
    }

    private fun observeViewModels() {
        ratingViewModel.ratingTriggers.observeOnce(viewLifecycleOwner) { trigger ->
            onRatingTriggerEvent(trigger)
        }
        notifyViewModel.contentIndex.observeOnce(viewLifecycleOwner) { text ->
            showNotifyDialog(text)
        }
        orderViewModel.orderCheckEvents.observeOnce(viewLifecycleOwner) {
            onOrderRouting(it)
        }

    }

    /**
     * The Unit payload carries no data. Any order check event switches the bottom navigation to
     * the order tab.
     */
    private fun onOrderRouting(unit: Unit) {
        binding?.bottomNavigation?.selectedItemId = IdResources.orderTab
    }

    private fun onRatingTriggerEvent(trigger: RatingType) {
        // The rating request is sent only from the popup's callback, with the same trigger type
        // that opened the popup.
        requireActivity().showRatingPopup {
            ratingViewModel.requestRating(trigger)
        }
    }

    private fun setupBottomNavigation() {
        // This list is passed unchanged to setupWithNavController, in this order.
        val tabIds = listOf(
            PluralsResources.firstTab,
            PluralsResources.secondTab,
            PluralsResources.thirdTab,
            PluralsResources.fourthTab,
            PluralsResources.fifthTab
        )

        binding?.let {
            backStackListenerRegistration = it.bottomNavigation.setupWithNavController(
                tabIds,
                childFragmentManager,
                IdResources.fragmentContainer,
                requireActivity().intent,
                ::onItemSelected
            )
        }
    }

    private fun showNotifyDialog(text: String) {
        requireActivity().showDialog(requireContext().getString(StringResources.notifyDialogTitle), text)
    }

    /**
     * navigationViewModel is first read here, on a tap of the top bar option, so it is not built
     * until search is opened.
     */
    private fun showSearchPage() {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Search))
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView and before the binding is cleared, so the
        // listener is removed while its views still exist.
        backStackListenerRegistration?.unregister()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the setup calls, which reach the views through the binding and would
        // otherwise do nothing.
        binding = MainActivityBinding.bind(view)
        setupTopBar()
        setupBottomNavigation()

        observeViewModels()
        // Runs after the observers are registered, so the content index this load produces goes to
        // showNotifyDialog. notifyViewModel was already built earlier, inside observeViewModels.
        notifyViewModel.loadContentIndex()
    }
}
