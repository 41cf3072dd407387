/*
 * Runs a clip search screen: typed text is debounced and sent to ClipsViewModel.search, and each
 * display state the view model publishes toggles between a result grid and a placeholder text.
 * Tapping a clip either asks the activity-scoped NavigationViewModel to play it, using a player
 * item built by PlayerItemMapper, or shows a geo-restriction dialog. Both view models and the
 * mapper are built lazily from the component of SessionHolder's session, so a session must exist
 * before any of them is first touched. onViewCreated must assign binding before its helpers run,
 * because each helper goes through binding? and silently does nothing while it is null.
 */
package nl.pelvelor.sport1.ui.clips

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.cast.PlayerItemMapper
import app.component.SdkComponent
import app.main.NavigationViewModel
import app.binding.SearchBinding
import app.navigation.NavigationEvent
import app.resources.IntegerResources
import app.resources.LayoutResources
import app.resources.StringResources
import app.resources.TextAppearanceResources
import app.session2.SessionHolder
import search.ClipsViewModel
import nl.pelvelor.sport1.ui.clips.model.ClipsDisplay
import nl.pelvelor.sport1.ui.clips.epoxy.ClipsController
import nl.pelvelor.sport1.ui.clips.model.ClipModel
import ui.helpers.addDebouncedTextListener
import ui.helpers.hideKeyboard
import ui.helpers.observeOnce
import ui.helpers.showKeyboard

class SearchFragment : Fragment(LayoutResources.fragment_search) {

    /**
     * Set in onViewCreated and cleared in onDestroyView; it is null whenever no view exists, even
     * while the fragment itself is alive.
     */
    private var binding: SearchBinding? = null

    /**
     * Scoped to the activity, so this instance outlives the fragment's view and is shared with
     * other users of the same activity-level provider.
     */
    private val navigationViewModel: NavigationViewModel by lazy {
        val factory = viewModelFactory { it.navigationViewModel() }
        ViewModelProvider(requireActivity(), factory).get(NavigationViewModel::class.java)
    }

    /**
     * Scoped to this fragment, unlike navigationViewModel.
     */
    private val clipsViewModel: ClipsViewModel by lazy {
        val factory = viewModelFactory { it.clipsViewModel() }
        ViewModelProvider(this, factory).get(ClipsViewModel::class.java)
    }

    private val clipsController = ClipsController({ clip -> onClipClicked(clip) }, { })

    /**
     * Resolved on first use, which is the first tap on an allowed clip; it throws there if no
     * session is set.
     */
    private val playerItemMapper: PlayerItemMapper by lazy {
        SessionHolder.getSession()?.let { it.component.playerItemMapper() }
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    // Builds a factory that takes its view model from the injected component.
    private fun viewModelFactory(provide: (SdkComponent) -> ViewModel): ViewModelProvider.Factory {
        // The session is read once, when the factory is built, and create ignores modelClass, so
        // provide must return the class being requested.
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                provide(session.component) as T
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SearchBinding.bind(view)
        setupGrid()
        observeViewModels()
        bindListeners()
        focusSearchField()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupGrid() {
        // The same column count goes to both the grid and the controller, so the controller's span
        // sizes match the grid's width.
        val columns = resources.getInteger(IntegerResources.clips_span_count)
        val layoutManager = GridLayoutManager(context, columns)
        clipsController.setSpanCount(columns)
        layoutManager.spanSizeLookup = clipsController.spanSizeLookup
        binding?.resultList?.apply {
            this.layoutManager = layoutManager
            setController(clipsController)
        }
    }

    private fun observeViewModels() {
        // Tied to viewLifecycleOwner, so updates stop reaching this fragment once its view is
        // destroyed.
        clipsViewModel.displayState.observeOnce(viewLifecycleOwner) { display ->
            onResults(display)
        }
    }

    private fun bindListeners() {
        binding?.apply {
            closeIcon.setOnClickListener {
                hideKeyboard()
                findNavController().navigateUp()
            }

            queryInput.apply {
                // Fires once typing pauses for 1000 ms; old results are cleared before every
                // search, and an empty query clears without searching.
                addDebouncedTextListener(1000L) { query ->
                    clipsViewModel.clear()
                    submitQuery(query)
                }

                // Losing focus both hides the keyboard and clears results.
                setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        hideKeyboard()
                        clipsViewModel.clear()
                    }
                }
            }
        }
    }

    private fun submitQuery(query: String) {
        if (query.isNotEmpty()) {
            clipsViewModel.search(query)
        }
    }

    private fun onResults(display: ClipsDisplay) {
        // Visibility is set first, then the content for that state; Loading changes neither, so
        // the previous screen stays.
        renderDisplayState(display)
        binding?.apply {
            when (display) {
                is ClipsDisplay.Content -> clipsController.setData(display.items)
                is ClipsDisplay.Error -> emptyText.setText(display.placeholder)
                is ClipsDisplay.Loading -> {
                }
                is ClipsDisplay.Empty -> emptyText.setText(StringResources.search_hint)
            }
        }
    }

    private fun onClipClicked(clip: ClipModel) {
        // A blocked clip with a null message does nothing at all.
        if (clip.geoObject.allowed) {
            navigationViewModel.navigate(NavigationEvent.NavigateVideoFromSearch(playerItemMapper.createClipPlayerItem(clip)))
        } else {
            // Show geo-restriction message
            clip.geoObject.message?.let(::showGeoDialog)
        }
    }

    private fun showGeoDialog(geoMessage: String) {
        val alertBuilder = AlertDialog.Builder(requireContext(), TextAppearanceResources.alert_dialog)
        alertBuilder.setTitle(StringResources.geo_restriction_title)
        alertBuilder.setMessage(geoMessage)
        alertBuilder.setPositiveButton(StringResources.ok) { dialog, _ ->
            dialog.dismiss()
        }
        alertBuilder.create()
        alertBuilder.show()
    }

    private fun focusSearchField() {
        binding?.apply {
            queryInput.requestFocus()
            // Opens the keyboard as soon as the screen appears, so the user can type at once.
            requireActivity().showKeyboard(queryInput)
        }
    }

    private fun hideKeyboard() {
        requireActivity().hideKeyboard()
    }

    private fun renderDisplayState(display: ClipsDisplay) {
        binding?.apply {
            when (display) {
                is ClipsDisplay.Content -> {
                    resultList.visibility = View.VISIBLE
                    emptyText.visibility = View.GONE
                }

                is ClipsDisplay.Error, ClipsDisplay.Empty -> {
                    resultList.visibility = View.GONE
                    emptyText.visibility = View.VISIBLE
                }

                ClipsDisplay.Loading -> {
                }
            }
        }
    }

    companion object
}
