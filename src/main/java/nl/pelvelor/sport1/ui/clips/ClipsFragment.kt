/*
 * Shows video clips as a grid under a row of category tabs, with banners and a retry placeholder,
 * and turns clicks into navigation, tracking or an external link. onViewCreated binds the view,
 * sets up the grid, asks CategoryViewModel to load categories and clips, and observes both
 * streams. Categories become tabs, and picking a tab calls selectCategory. Each ClipsDisplay state
 * toggles the views and feeds ClipsController. The nullable binding is shared by every handler and
 * only exists between onViewCreated and onDestroyView, so each handler returns early without it.
 */
package nl.pelvelor.sport1.ui.clips

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.cast.PlayerItemMapper
import com.google.android.material.tabs.TabLayout
import app.binding.TabRecyclerBinding
import ui.helpers.onTabSelected
import ui.helpers.observeOnce
import app.session2.SessionHolder
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.clips.epoxy.ClipsController
import app.clip.model.BannerListItem
import app.clip.model.CategoryModel
import nl.pelvelor.sport1.ui.clips.model.ClipModel
import nl.pelvelor.sport1.ui.clips.model.ClipsDisplay
import app.resources.R
import viewmodel.CategoryViewModel

class ClipsFragment : Fragment(R.layout.tab_recycler) {

    /**
     * The controller is created with the fragment and lives past onDestroyView, so the same
     * instance is attached to each new RecyclerView in setupGrid.
     */
    private val clipsController = ClipsController(
        ::onClipClicked,
        ::onBannerClicked,
    )
    /**
     * Resolved on first access through an activity-scoped ViewModelProvider, so fragments in the
     * same activity get the same instance. It needs an attached activity and a non-null session,
     * or checkNotNull throws IllegalStateException.
     */
    private val navigationViewModel: NavigationViewModel by lazy {
        val session =
            checkNotNull(SessionHolder.getSession()) { "BroomInjector is not initialized, please call BroomInjector.initialize() first." }
        val viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                session.component().navigationViewModel() as T
        }
        ViewModelProvider(requireActivity(), viewModelFactory).get(NavigationViewModel::class.java)
    }
    private val categoryViewModel: CategoryViewModel by lazy {
        val session =
            checkNotNull(SessionHolder.getSession()) { "BroomInjector is not initialized, please call BroomInjector.initialize() first." }
        val viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return session.component().categoryViewModel() as T
            }
        }
        ViewModelProvider(requireActivity(), viewModelFactory).get(CategoryViewModel::class.java)
    }
    /**
     * Not a ViewModel, so it is taken straight from the session component, with the same
     * null-session failure as the view models above.
     */
    private val playerItemMapper: PlayerItemMapper by lazy {
        val session =
            checkNotNull(SessionHolder.getSession()) { "BroomInjector is not initialized, please call BroomInjector.initialize() first." }
        session.component().playerItemMapper()
    }

    /**
     * Nulled in onDestroyView so the fragment does not hold views after they are destroyed.
     */
    private var binding: TabRecyclerBinding? = null

    /**
     * Content and Empty differ only in titleView. Loading keeps the recycler visible under the
     * progress bar, and only Error hides the list and shows the retry placeholder.
     */
    private fun applyDisplayState(display: ClipsDisplay) {
        val binding = binding ?: return
        when (display) {
            is ClipsDisplay.Content -> {
                binding.frameLayout.isVisible = true
                binding.recyclerView.isVisible = true
                binding.progressBar.isVisible = false
                binding.retryPlaceholder.isVisible = false
                binding.titleView.isVisible = false
            }

            is ClipsDisplay.Loading -> {
                binding.frameLayout.isVisible = true
                binding.recyclerView.isVisible = true
                binding.progressBar.isVisible = true
                binding.retryPlaceholder.isVisible = false
                binding.titleView.isVisible = false
            }

            is ClipsDisplay.Error -> {
                binding.frameLayout.isVisible = false
                binding.recyclerView.isVisible = false
                binding.progressBar.isVisible = false
                binding.retryPlaceholder.isVisible = true
                binding.titleView.isVisible = false
            }

            is ClipsDisplay.Empty -> {
                binding.frameLayout.isVisible = true
                binding.recyclerView.isVisible = true
                binding.progressBar.isVisible = false
                binding.retryPlaceholder.isVisible = false
                binding.titleView.isVisible = true
            }
        }
    }

    private fun setupRetryButton() {
        binding?.retryPlaceholder?.setOnRetryClick {
            categoryViewModel.retry()
        }
    }

    /**
     * Tracks the campaign before opening the banner URL with a generic ACTION_VIEW intent.
     */
    private fun onBannerClicked(banner: BannerListItem) {
        categoryViewModel.track(TrackingEvent.OpenBanner(banner.campaign))

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.url)))
    }

    private fun showGeoDialog(geoMessage: String) {
        val builder = AlertDialog.Builder(requireContext(), R.style.dialogTheme)
        builder.setTitle(R.string.geoTitle)
            .setMessage(geoMessage)
            .setPositiveButton(R.string.positiveLabel) { dialog, _ ->
                dialog.dismiss()
            }
        builder.create()
        builder.show()
    }

    /**
     * Existing tabs are removed first, so each emission rebuilds the tab row from the full list.
     * The tag holds the id that onCategoryTabSelected reads back.
     */
    private fun onCategories(categories: List<CategoryModel>) {
        val binding = binding ?: return
        binding.tabLayout.removeAllTabs()
        categories.forEach { category ->
            binding.tabLayout.run {
                newTab().let { tab ->
                    tab.text = category.title
                    // The tag carries the category id, read back when a tab is selected
                    tab.tag = category.id
                    addTab(tab, categories.indexOf(category), false)
                }
            }
        }
        // For example, with three categories where only the second is selected, tab 1 is chosen,
        // and with none selected, tab 0 is chosen. The listener is attached only after this
        // selection, so this selection does not go through onCategoryTabSelected.
        categories.find { it.isSelected }?.let {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(categories.indexOf(it)))
        } ?: binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
        attachTabListener()
    }

    private fun onCategoryTabSelected(tab: TabLayout.Tab) {
        // The cast needs the tag to be an Int, as set in onCategories, and a tab with any other
        // tag throws ClassCastException.
        val categoryId = tab.tag as Int
        categoryViewModel.track(TrackingEvent.VodCategory(tab.text.toString()))
        categoryViewModel.selectCategory(categoryId)
    }

    private fun onClipClicked(clip: ClipModel) {
        // A clip that is not allowed and has a null message is ignored without any feedback.
        if (clip.geoObject.allowed) {
            navigationViewModel.navigate(NavigationEvent.NavigateVideo(playerItemMapper.createClipPlayerItem(clip)))
        } else {
            clip.geoObject.message?.let { showGeoDialog(it) }
        }
    }

    /**
     * Updates visibility first, then the content for that state. Loading leaves the controller's
     * data as it is, so earlier items stay under the progress bar.
     */
    private fun onClips(display: ClipsDisplay) {
        val binding = binding ?: return
        applyDisplayState(display)
        when (display) {
            is ClipsDisplay.Content -> {
                clipsController.setData(display.items)
                // Asks the list to lay out again after the new items are handed to the controller.
                binding.recyclerView.requestLayout()
            }
            is ClipsDisplay.Error -> {
                binding.retryPlaceholder.setPlaceholder(display.placeholder)
            }
            is ClipsDisplay.Empty -> {
                clipsController.setData(emptyList())
            }
            is ClipsDisplay.Loading -> Unit
        }
    }

    /**
     * Both use viewLifecycleOwner, so the observers are tied to this view and not to the fragment.
     */
    private fun observeViewModel() {
        categoryViewModel.categories.observeOnce(viewLifecycleOwner, ::onCategories)
        categoryViewModel.display.observeOnce(viewLifecycleOwner, ::onClips)
    }

    private fun attachTabListener() {
        val binding = binding ?: return
        binding.tabLayout.onTabSelected(::onCategoryTabSelected)
    }

    /**
     * The same span count goes to the controller and the layout manager, so the controller's
     * spanSizeLookup divides rows the way the grid expects.
     */
    private fun setupGrid() {
        val spanCount = resources.getInteger(R.integer.clips_span_count)
        val layoutManager = GridLayoutManager(context, spanCount)
        clipsController.setSpanCount(spanCount)
        layoutManager.spanSizeLookup = clipsController.spanSizeLookup
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.setController(clipsController)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * binding must be set before setupGrid and the later steps, because they read it and would
     * silently do nothing while it is null. The grid gets its controller before any data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TabRecyclerBinding.bind(view)
        setupGrid()
        categoryViewModel.loadCategories()
        categoryViewModel.loadClips()
        setupRetryButton()
        observeViewModel()
    }
}
