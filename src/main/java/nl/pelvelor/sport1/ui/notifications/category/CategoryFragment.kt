/*
 * Shows one level of push notification categories in a recycler and lets the user drill into
 * sub-categories or switch subscriptions. After the view is bound, row clicks from
 * PushCategoryController go to PushCategoriesViewModel. The view model's categories, title and
 * emptyState streams then feed the list, the heading and page closing. Observers are registered
 * before loadCategory hands the navigation argument's collection to the view model. The binding
 * lives only between onViewCreated and onDestroyView, so the helpers reach it through safe calls
 * and do nothing outside that span.
 */
package nl.pelvelor.sport1.ui.notifications.category

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.session2.Session
import app.session2.SessionHolder
import app.binding.TopBarRecyclerBinding
import ui.helpers.observeOnce
import androidx.navigation.NavArgsLazy
import notifications.CategoryFragmentArgs
import notifications.PushCategoriesViewModel
import nl.pelvelor.sport1.ui.notifications.category.epoxy.PushCategoryController
import app.category.PushCategoryItem
import app.resources.LayoutResources
import app.resources.StringResources

class CategoryFragment : Fragment(LayoutResources.fragment_category) {

    //region View Binding
    private var binding: TopBarRecyclerBinding? = null
    //endregion

    //region Private vals
    private val navArgsLazy: NavArgsLazy<CategoryFragmentArgs> =
        NavArgsLazy(CategoryFragmentArgs::class) {
            // Evaluated only when navArgs is first read, in loadCategory, so a fragment opened
            // without an arguments bundle fails there rather than at construction.
            arguments ?: throw IllegalStateException("Fragment $this has null arguments")
        }
    private val navArgs by navArgsLazy
    /**
     * The session is read on first access, not at construction. If SessionHolder has no session
     * then, that access throws.
     */
    private val viewModelLazy: Lazy<PushCategoriesViewModel> = lazy {
        // ViewModelProvider returns the instance already stored for this fragment if there is one,
        // so the factory only runs for the first creation.
        SessionHolder.getSession()?.let {
            ViewModelProvider(this, ViewModelProviderFactory(it)).get(PushCategoriesViewModel::class.java)
        }?: throw IllegalStateException(
            "BroomInjector is not initialized, please call BroomInjector.initialize() first."
        )
    }
    private val viewModel by viewModelLazy
    /**
     * Created with the fragment, so it outlives view recreation; setupRecycler reattaches its
     * adapter to each new RecyclerView.
     */
    private val controller = PushCategoryController()
    //endregion

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the destroyed view hierarchy from being held; later
        // safe-call helpers then become no-ops.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must precede the setup calls below, which all read the binding and would silently skip
        // their work while it is null.
        binding = TopBarRecyclerBinding.bind(view)
        setupTopBar()
        setupClickListener()
        setupRecycler()
        observeViewModel()
        loadCategory()
    }

    /**
     * The Unit parameter only matches the emptyState stream's type; each emission leaves the page
     * by navigating up.
     */
    private fun closePage(unit: Unit) {
        findNavController()
            .navigateUp()
    }

    private fun setupTopBar() {
        binding?.topBar?.apply {
            val title = this@CategoryFragment.requireContext().getString(StringResources.notifications_title)
            // The back action does not navigate itself; it goes to the view model, and the
            // fragment leaves only through closePage.
            setTitleAndBackAction(title, backAction = this@CategoryFragment::onBackClicked)
        }
    }

    private fun onBackClicked() {
        viewModel.restorePreviousPage()
    }

    private fun onPageTitle(title: String) {
        binding?.textView?.setText(title)
    }

    private fun onPushCategories(display: List<PushCategoryItem>) {
        controller.setData(display)
    }

    private fun onPushCategoryClicked(pushCategoryModel: PushCategoryItem) {
        // A list row with no subCategory ignores the tap. A parent switch toggles and then asks
        // for the list to be refreshed for the same id. A plain switch only toggles.
        when (pushCategoryModel) {
            is PushCategoryItem.PushCategoryListModel -> {
                pushCategoryModel.subCategory?.let {
                    viewModel.setCategories(it, pushCategoryModel.label)
                }
            }

            is PushCategoryItem.PushCategoryParentSwitchModel -> {
                // The subscribed value passed is the one the row was bound with, read before the
                // row view flips its own control.
                viewModel.toggleCategory(pushCategoryModel.categoryId, pushCategoryModel.subscribed)
                viewModel.refreshCategoryList(pushCategoryModel.categoryId)
            }
            is PushCategoryItem.PushCategorySwitchModel -> {
                viewModel.toggleCategory(pushCategoryModel.categoryId, pushCategoryModel.subscribed)
            }
        }
    }

    private fun setupRecycler() {
        binding?.recyclerView?.adapter = controller.adapter
    }

    private fun observeViewModel() {
        viewModel.categories.observeOnce(this, ::onPushCategories)
        viewModel.title.observeOnce(this, ::onPageTitle)
        viewModel.emptyState.observeOnce(this, ::closePage)
    }

    private fun setupClickListener() {
        // Assigned before the data flows in, so rows built from the first list already report
        // clicks.
        controller.pushCategoryClickListener = ::onPushCategoryClicked
    }

    private fun loadCategory() {
        viewModel.setPushCollection(navArgs.pushCollection)
    }

    // Creates the view model from the injected SDK component.
    private class ViewModelProviderFactory(
        private val session: Session
    ): ViewModelProvider.Factory {
        /**
         * Any requested class is answered with the component's PushCategoriesViewModel cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return session.component()
                .pushCategoriesViewModel() as T
        }
    }
}
