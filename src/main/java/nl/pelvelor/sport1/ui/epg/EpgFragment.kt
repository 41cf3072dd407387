/*
 * Shows a programme guide as a row of day tabs above a carousel of channels, fed by an
 * EpgViewModel shared across the activity. onViewCreated binds the view, registers observers and
 * listeners, and then asks the view model to load channels. Day lists rebuild the tabs, and load
 * results switch between the progress, retry and carousel views before the models go to the
 * channel controller. A selected channel published by the view model leads to navigation to a
 * player or another screen. The binding is the shared view state: it is null outside the view
 * lifecycle, so every helper that touches views goes through binding?.let.
 */
package nl.pelvelor.sport1.ui.epg

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.CarouselTabBinding
import app.epg2.EpgViewModel
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.DimenResources
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.TextAppearanceResources
import app.session2.SessionHolder
import channels.ActionType
import contentindex.ServerClockSync
import kotlinx.coroutines.launch
import order.OrderViewModel
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.epg.epoxy.EpgChannelController
import nl.pelvelor.sport1.ui.epg.epoxy.EpgItemController
import app.epg.cache.EpgChannelData
import app.epg.cache.EpgDayItemModel
import app.epg.cache.EpgLoadResult as EpgDisplay
import app.epg.cache.EpgChannelItemModel
import app.epg.cache.EpgItemModel
import ui.helpers.observeOnce
import ui.helpers.onTabSelected

class EpgFragment : Fragment(StyleResources.epgFragment) {

    /**
     * Set in onViewCreated and cleared in onDestroyView. While it is null, the view helpers below
     * do nothing.
     */
    private var binding: CarouselTabBinding? = null

    /**
     * Scoped to the activity, so fragments in the same activity share this instance. First access
     * needs the fragment to be attached, and it throws if SessionHolder has no instance.
     */
    private val epgViewModel by lazy {
        SessionHolder.getSession()?.let { holder ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    holder.component.tvGuideViewModel() as T
            })[EpgViewModel::class.java]
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Built the same way as epgViewModel: it is scoped to the activity, created by a factory from
     * the session component, and throws IllegalStateException when there is no session.
     */
    private val navigationViewModel by lazy {
        SessionHolder.getSession()?.let { holder ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    holder.component.navigationViewModel() as T
            })[NavigationViewModel::class.java]
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Follows the same activity-scoped pattern. handleItemClick uses it only to start purchases.
     */
    private val orderViewModel by lazy {
        SessionHolder.getSession()?.let { holder ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    holder.component.orderViewModel() as T
            })[OrderViewModel::class.java]
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Resolved from the session component on first use, not through a ViewModelProvider. It throws
     * if there is no session at that point.
     */
    private val playerItemMapper by lazy {
        SessionHolder.getSession()?.let { it.component.playerItemMapper() }
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Supplies the timestamp that loadLiveChannel passes into each live player item.
     */
    private val getServerTime: ServerClockSync by lazy {
        SessionHolder.getSession()?.let { it.component.serverClockSync() }
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Must stay lazy because it captures channelClickListener, which is declared below. An eager
     * initializer here would run before that property is assigned and would pass null.
     */
    private val channelController by lazy { EpgChannelController(channelClickListener) }

    /**
     * Every carousel item click goes to handleItemClick.
     */
    private val channelClickListener = object : EpgItemController.ItemClickListener {
        override fun onItemClick(model: EpgItemModel) {
            handleItemClick(model)
        }
    }

    /**
     * Items from a multi-day guide are routed by their actionType. Other items only play when they
     * are currently playing, and otherwise show the login dialog. For example, a multi-day item
     * with PURCHASE and a null event calls purchase(0). Action types without a branch are ignored.
     */
    private fun handleItemClick(model: EpgItemModel) {
        if (model.multiDayEpg) {
            when (model.actionType) {
                ActionType.LOGIN -> navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Provider))
                ActionType.GO_ONLY -> showAccessDialog()
                // Falls back to id 0 when the item has no event.
                ActionType.PURCHASE -> orderViewModel.purchase(model.event?.id ?: 0)
                ActionType.PURCHASED -> showPurchasedDialog()
                // Only this path forwards freeOrPaid. The single-day path below relies on the
                // default of false.
                ActionType.PLAY -> startPlayback(model, freeOrPaid = model.freeOrPaid)
                else -> Unit
            }
        } else {
            // For single-day items, any programme that is not currently playing, whether past or
            // future, leads to the login dialog.
            when {
                model.isCurrentlyPlaying -> startPlayback(model)
                else -> {
                    model.isFutureItem
                    showLoginDialog()
                }
            }
        }
    }

    /**
     * Nothing here navigates to the player. The fragment opens video only when the view model
     * posts an EpgChannelData on selectedItemLive, which is handled in loadLiveChannel.
     */
    private fun startPlayback(model: EpgItemModel, freeOrPaid: Boolean = false) {
        if (model.geoObject.allowed) {
            epgViewModel.onItemSelected(model, freeOrPaid)
            epgViewModel.trackUserEvent(
                TrackingEvent.PlayLive(model.channelId, model.channelName, model.name)
            )
            return
        }

        // When the item is geo-blocked and has no message, the click has no visible effect.
        model.geoObject.message?.let { showGeoMessage(it) }
    }

    /**
     * Re-requests the day of the selected tab, using the offset stored as the tab tag in
     * onEpgDayItems. If no tab is selected, getTabAt returns null and nothing is requested.
     */
    private fun selectCurrentDay() {
        binding?.let {
            val currentTab = it.tabLayout.getTabAt(it.tabLayout.selectedTabPosition)
            currentTab?.let { epgViewModel.onDaySelected(currentTab.tag as Int) }
        }
    }

    /**
     * Loading and Success both fall through to show the carousel and hide the retry view, so
     * Loading shows the spinner over the carousel. Error returns early so the carousel stays
     * hidden. Any other subtype leaves all views unchanged.
     */
    private fun updateProgressState(display: EpgDisplay) {
        binding?.let { binding ->
            when (display) {
                EpgDisplay.Loading -> binding.progressBar.visibility = View.VISIBLE
                is EpgDisplay.Success -> binding.progressBar.visibility = View.GONE
                is EpgDisplay.Error -> {
                    binding.progressBar.visibility = View.GONE
                    binding.retryPlaceholder.visibility = View.VISIBLE
                    binding.carousel.visibility = View.GONE
                    return
                }
                else -> return
            }
            // Reached only by Loading and Success.
            binding.retryPlaceholder.visibility = View.GONE
            binding.carousel.visibility = View.VISIBLE
        }
    }

    private fun setupRetry() {
        // A retry reloads the currently selected day instead of calling loadChannels again.
        binding?.retryPlaceholder?.setOnRetryClick { selectCurrentDay() }
    }

    private fun showGeoMessage(geoMessage: String) {
        val builder = AlertDialog.Builder(requireContext(), TextAppearanceResources.dialogTheme)
            .setTitle(StringResources.dialogTitle)
            .setMessage(geoMessage)
            .setPositiveButton(StringResources.ok) { dialog, _ -> dialog.dismiss() }
        builder.create()
        builder.show()
    }

    /**
     * Visibility is updated before the content, so on Error the retry view is already visible when
     * its text is set.
     */
    private fun onEpgChannelItems(display: EpgDisplay) {
        updateProgressState(display)
        when (display) {
            is EpgDisplay.Success -> setChannelData(display.models)
            is EpgDisplay.Error -> showPlaceholder(display.message)
            EpgDisplay.Loading -> Unit
        }
    }

    /**
     * Rebuilds all tabs from scratch. Each tag holds the day offset as an Int, which the tab
     * listener and selectCurrentDay cast back. An empty list leaves the tab row empty.
     */
    private fun onEpgDayItems(epgDayItems: List<EpgDayItemModel>) {
        binding?.let { binding ->
            binding.tabLayout.removeAllTabs()
            epgDayItems.forEach { dayItem ->
                binding.tabLayout.newTab().apply {
                    tag = dayItem.offset
                    text = dayItem.title
                    binding.tabLayout.addTab(this)
                }
            }
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, so a pending server time sync is cancelled if the
     * fragment is destroyed.
     */
    private fun onLiveEpgChannelItem(data: EpgChannelData) {
        lifecycleScope.launch {
            loadLiveChannel(data)
        }
    }

    /**
     * Returns without doing anything when there is no channel item. A uefaId takes priority and
     * opens that screen instead of the player. Otherwise the method suspends for a server time
     * sync and then navigates to video with a freshly built live item.
     */
    private suspend fun loadLiveChannel(data: EpgChannelData) {
        val channelItem = data.epgChannelItem ?: return

        data.uefaId?.let {
            navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.IxneRex(it)))
            return
        }

        // The server time is synced on every selection, so the timestamp reflects the moment of
        // the click and not the time the guide loaded.
        val currentTime = getServerTime.sync()
        val playerItem = playerItemMapper.createLivePlayerItem(
            channel = channelItem,
            currentTimestamp = currentTime,
            freeToView = data.freeOrPaid,
            hasMultiDayEpg = data.multiDayEpg
        )
        navigationViewModel.navigate(NavigationEvent.NavigateVideo(playerItem))
    }

    private fun showPurchasedDialog() {
        AlertDialog.Builder(requireContext(), TextAppearanceResources.dialogTheme)
            .setTitle(StringResources.dialogTitle)
            .setMessage(StringResources.purchasedNoAccessMessage)
            .setPositiveButton(StringResources.ok, ::dismissPurchasedDialog)
            .create()
            .show()
    }

    private fun dismissPurchasedDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun setChannelData(epgChannelItems: List<EpgChannelItemModel>) {
        channelController.setData(epgChannelItems)
    }

    /**
     * All three observers are bound to viewLifecycleOwner. This must run after the binding is set,
     * because the handlers write to it.
     */
    private fun observeViewModel() = with(epgViewModel) {
        dayItemsLive.observeOnce(viewLifecycleOwner, ::onEpgDayItems)
        epgLive.observeOnce(viewLifecycleOwner, ::onEpgChannelItems)
        selectedItemLive.observeOnce(viewLifecycleOwner, ::onLiveEpgChannelItem)
    }

    private fun showPlaceholder(text: String) {
        binding?.let {
            // Only the text is set here. Visibility is handled by updateProgressState.
            it.retryPlaceholder?.setPlaceholder(text)
        }
    }

    /**
     * Sets up the channel carousel with its item spacing and controller.
     */
    private fun setupChannelList() = binding?.let { binding ->
        binding.carousel.run {
            setItemSpacingRes(DimenResources.carouselItemSpacing)
            setController(channelController)
        }
    }

    /**
     * Each tab selection sends that tab's day offset to the view model.
     */
    private fun setupTabListener() = binding?.let { binding ->
        binding.tabLayout.onTabSelected { tab ->
            epgViewModel.onDaySelected(tab.tag as Int)
        }
    }

    /**
     * Shows no dialog when the fragment is not attached. Confirming navigates to Notifications and
     * tracks EpgFollowOk. The cancel button and a cancel of the dialog each track EpgFollowCancel.
     */
    private fun showLoginDialog() = context?.let { context ->
        AlertDialog.Builder(context, TextAppearanceResources.dialogTheme).apply {
            setMessage(StringResources.loginRequiredMessage)
            setPositiveButton(StringResources.ok) { dialog, which ->
                onLoginDialogConfirmed(dialog, which)
            }
            setNegativeButton(StringResources.cancel) { dialog, which ->
                onLoginDialogCancelled(dialog, which)
            }
            setOnCancelListener {
                onLoginDialogDismissed(it)
            }
            create()
            show()
        }
    }

    private fun onLoginDialogConfirmed(dialog: DialogInterface, which: Int) {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Notifications))
        epgViewModel.trackUserEvent(TrackingEvent.EpgFollowOk)
    }

    private fun onLoginDialogCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        epgViewModel.trackUserEvent(TrackingEvent.EpgFollowCancel)
    }

    private fun onLoginDialogDismissed(dialog: DialogInterface) {
        epgViewModel.trackUserEvent(TrackingEvent.EpgFollowCancel)
    }

    /**
     * Open settings leads to the subscription screen, and cancel only closes the dialog.
     */
    private fun showAccessDialog() {
        AlertDialog.Builder(requireContext(), TextAppearanceResources.dialogTheme)
            .setTitle(StringResources.dialogTitle)
            .setMessage(StringResources.noAccessMessage)
            .setPositiveButton(StringResources.openSettings) { dialog, which -> onAccessDialogConfirmed(dialog, which) }
            .setNegativeButton(StringResources.cancel) { dialog, which -> onAccessDialogCancelled(dialog, which) }
            .also { it.create() }
            .show()
    }

    private fun onAccessDialogConfirmed(dialog: DialogInterface, which: Int) {
        navigationViewModel.navigate(NavigationEvent.NavigateSubscription())
        dialog.dismiss()
    }

    private fun onAccessDialogCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Drops the binding so the fragment does not keep the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The binding is set first so the observers and setup helpers can reach the views.
     * loadChannels runs last, after the observers are in place to receive its results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CarouselTabBinding.bind(view)

        // Inside this block, trackTvGuidePage and loadChannels resolve to the view model, while
        // the setup calls resolve to the fragment's own private methods.
        with(epgViewModel) {
            trackTvGuidePage()
            observeViewModel()
            setupTabListener()
            setupChannelList()
            setupRetry()
            loadChannels()
        }
    }
}
