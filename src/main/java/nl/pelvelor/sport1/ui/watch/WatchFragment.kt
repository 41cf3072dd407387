/*
 * Shows the channel grid for the watch screen and turns a tap on a channel into navigation, a
 * purchase request or a dialog. Channel data and loading state come from the shared EPG view model
 * and are pushed into the Epoxy controller and the retry and spinner views. The view binding lives
 * only from onViewCreated to onDestroyView. The injected view models, mapper and clock are looked
 * up lazily on first use. The list is refreshed on every resume and whenever retry is pressed.
 */
package nl.pelvelor.sport1.ui.watch

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.EpoxyListBinding
import app.cast.PlayerItemMapper
import app.epg.guide.EpgViewModel
import app.purchase.PurchaseViewModel
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.session2.SessionHolder
import contentindex.ServerClockSync
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.ui.watch.controller.ChannelDisplayController
import channels.ActionType
import channels.ChannelListState as ChannelDisplay
import channels.ChannelDisplayItem
import ui.helpers.observeOnce

class WatchFragment : Fragment(app.resources.StyleResources.fragment_watch) {
    /**
     * Non-null only between onViewCreated and onDestroyView; every use goes through a safe call,
     * so UI updates that arrive without a view do nothing.
     */
    private var binding: EpoxyListBinding? = null

    // Activity-scoped view models supplied by the injected component
    private val watchViewModel: EpgViewModel by lazy {
        // Resolved on first access, not at construction; if no session exists yet the property
        // throws instead of returning null.
        val injector = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        // The factory ignores modelClass and always returns the component's channels view model,
        // so the unchecked cast holds only because get below asks for EpgViewModel.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                injector.component.channelsViewModel() as T
        }
        // Scoped to the activity, so fragments of the same activity share one instance and the
        // factory runs only when the store has none; requireActivity throws if the fragment is not
        // attached.
        ViewModelProvider(requireActivity(), factory).get(EpgViewModel::class.java)
    }
    /**
     * Same lookup pattern, with the navigation view model through which every screen change from
     * this fragment is sent.
     */
    private val navViewModel: NavigationViewModel by lazy {
        val injector = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                injector.component.navigationViewModel() as T
        }
        ViewModelProvider(requireActivity(), factory).get(NavigationViewModel::class.java)
    }
    /**
     * Same pattern again; the PURCHASE action starts its purchases on this shared instance.
     */
    private val purchaseViewModel: PurchaseViewModel by lazy {
        val injector = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                injector.component.purchaseViewModel() as T
        }
        ViewModelProvider(requireActivity(), factory).get(PurchaseViewModel::class.java)
    }
    /**
     * Taken straight from the component with no view model store, so each fragment instance gets
     * its own reference on first use.
     */
    private val playerItemMapper: PlayerItemMapper by lazy {
        val injector = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        injector.component.playerItemMapper()
    }
    /**
     * Read only in the PLAY branch, where its result is passed as the time for the live player
     * item.
     */
    private val getServerTime: ServerClockSync by lazy {
        val injector = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        injector.component.serverClockSync()
    }

    /**
     * Created with the fragment, so it outlives individual views and is reattached to each new
     * RecyclerView in setupRecyclerView.
     */
    private val channelController = ChannelDisplayController(
        onClickListener = ::onChannelClicked
    )

    /**
     * The message text comes from the clicked channel's geo object.
     */
    private fun showGeoDialog(geoMessage: String) {
        val builder = AlertDialog.Builder(requireContext(), app.resources.TextAppearanceResources.AlertDialogTheme)
        builder.setTitle(app.resources.StringResources.dialog_title)
            .setMessage(geoMessage)
            .setPositiveButton(app.resources.StringResources.dialog_ok, ::dismissGeoDialog)
        builder.create()
        builder.show()
    }

    private fun dismissGeoDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Runs inside lifecycleScope, so the work is tied to the fragment and is cancelled when the
     * fragment is destroyed.
     */
    private fun onChannelClicked(channelDisplayItem: ChannelDisplayItem) {
        lifecycleScope.launch {
            when (channelDisplayItem.actionType) {
                ActionType.LOGIN -> {
                    navViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Provider))
                }

                ActionType.GO_ONLY -> {
                    showGoOnlyDialog()
                }

                ActionType.PURCHASE -> {
                    // A channel with no event sends id 0.
                    purchaseViewModel.purchaseStream(channelDisplayItem.event?.id ?: 0)
                }

                ActionType.PURCHASED -> {
                    showPurchaseDialog()
                }

                ActionType.PLAY -> {
                    // Only allowed channels play: with a non-null uefaId the IxneRex screen opens;
                    // with a null one a live player item is built from the EPG channel, server
                    // time, free/paid flag and multi-day EPG, and video navigation starts.
                    if (channelDisplayItem.geoObject.allowed) {
                        val uefaId = channelDisplayItem.uefaId
                        when {
                            uefaId != null -> {
                                val screen = Screen.IxneRex(uefaId)
                                navViewModel.navigate(NavigationEvent.NavigateFragment(screen))
                            }

                            else -> {
                                val epgTime = getServerTime.sync()
                                val playerItem = playerItemMapper.createLivePlayerItem(
                                    channelDisplayItem.epgChannelItem,
                                    epgTime,
                                    channelDisplayItem.freeOrPaid,
                                    channelDisplayItem.multiDayEpg
                                )

                                navViewModel.navigate(NavigationEvent.NavigateVideo(playerItem))
                            }
                        }
                    } else {
                        // A blocked channel with a null message gets no feedback at all.
                        channelDisplayItem.geoObject.message?.apply {
                            showGeoDialog(this)
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Confirmation-only dialog with a single OK button that just dismisses it.
     */
    private fun showPurchaseDialog() {
        AlertDialog.Builder(requireContext(), app.resources.TextAppearanceResources.AlertDialogTheme)
            .setTitle(app.resources.StringResources.dialog_title)
            .setMessage(app.resources.StringResources.purchased_message)
            .setPositiveButton(app.resources.StringResources.dialog_ok, ::dismissPurchaseDialog)
            .create()
            .show()
    }

    private fun dismissPurchaseDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun observeViewModels() {
        // Observed with the view lifecycle owner so that observers are tied to the current view
        // and not to the fragment instance.
        watchViewModel.uiState.observeOnce(viewLifecycleOwner) { listState ->
            showChannels(listState)

        }
        watchViewModel.loading.observeOnce(viewLifecycleOwner) { isLoading ->
            showLoader(isLoading)
        }
    }

    private fun setupRecyclerView() {
        // Read from resources, so the value can differ by configuration. The controller gets the
        // same count so that its span lookup matches the grid.
        val spanCount = resources.getInteger(app.resources.LayoutResources.channel_span_count)
        val layoutManager = GridLayoutManager(context, spanCount)

        channelController.setSpanCount(spanCount)

        layoutManager.spanSizeLookup = channelController.spanSizeLookup

        binding?.recyclerView?.apply {
            this.layoutManager = layoutManager
            setController(channelController)
        }
    }

    private fun setupRetryButton() {
        binding?.retryPlaceholder?.setOnRetryClick {
            // The refreshed result comes back through the uiState and loading observers; it is not
            // returned here.
            watchViewModel.refresh()
        }
    }

    /**
     * Success shows the grid and hands the channels to the controller; Idle hides the grid and
     * shows the retry placeholder.
     */
    private fun showChannels(listState: ChannelDisplay) {
        binding?.also {
            when (listState) {
                is ChannelDisplay.Success -> {
                    it.recyclerView.visibility = View.VISIBLE
                    it.retryPlaceholder.visibility = View.GONE

                    channelController.setData(listState.channels)
                }

                ChannelDisplay.Idle -> {
                    it.recyclerView.visibility = View.GONE
                    it.retryPlaceholder.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Settings goes to the subscription screen; Cancel only dismisses.
     */
    private fun showGoOnlyDialog() {
        val builder = AlertDialog.Builder(requireContext(), app.resources.TextAppearanceResources.AlertDialogTheme)
        builder.setTitle(app.resources.StringResources.dialog_title)
            .setMessage(app.resources.StringResources.go_only_message)
            .setPositiveButton(app.resources.StringResources.dialog_settings, ::onGoOnlySettingsClicked)
            .setNegativeButton(app.resources.StringResources.dialog_cancel, ::dismissGoOnlyDialog)
        builder.create()
        builder.show()
    }

    private fun onGoOnlySettingsClicked(dialog: DialogInterface, which: Int) {
        // Navigation is requested before the dialog is dismissed.
        navViewModel.navigate(NavigationEvent.NavigateSubscription())
        dialog.dismiss()
    }

    private fun dismissGoOnlyDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun showLoader(show: Boolean) {
        binding?.loadingSpinner?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the destroyed view is not kept alive by the fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, including the first one right after the view is created.
        watchViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before the setup calls below, because they reach views through
        // binding and would silently do nothing while it is null.
        binding = EpoxyListBinding.bind(view)

        setupRetryButton()
        setupRecyclerView()
        observeViewModels()
    }
}
