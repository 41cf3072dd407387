/*
 * Runs the notification settings screen: a list of push collections, the push categories the user
 * follows, and two single-choice preferences, one for channel and one for time.
 * NotificationSettingsViewModel streams feed handlers that update the view binding and the two
 * list controllers. User actions go back to that view model as updates, unsubscribes and tracking
 * events, while a collection tap goes to the activity's navigation view model. Both view models
 * are built lazily from the SessionHolder session, and the settings are reloaded each time the
 * fragment resumes.
 */
package nl.pelvelor.sport1.ui.notifications

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.ListScreenBinding
import app.session2.SessionHolder
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.notifications.ui.NotificationSettingsViewModel
import app.resources.R
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import app.category.PushCategoryModel
import nl.pelvelor.sport1.ui.notifications.settings.epoxy.PushCategoryActiveController
import nl.pelvelor.sport1.ui.notifications.settings.epoxy.PushCollectionsController
import nl.pelvelor.sport1.ui.notifications.settings.model.ChannelPreferenceModel
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionDisplay
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel
import nl.pelvelor.sport1.ui.notifications.settings.model.TimePreferenceModel
import ui.helpers.observeOnce

class NotificationsFragment : Fragment(R.layout.notifications_layout) {

    /**
     * Built on first access and throws IllegalStateException when SessionHolder has no session.
     * The factory ignores modelClass and returns the component's settings view model.
     * ViewModelProvider calls create only when no instance is stored for this fragment yet, so an
     * existing instance is reused.
     */
    private val notificationsViewModel: NotificationSettingsViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return session.component.notificationSettingsViewModel() as T
            }
        })[NotificationSettingsViewModel::class.java]
    }

    /**
     * Scoped to the hosting activity through requireActivity(), so it must not be touched before
     * the fragment is attached. The activity, not this screen, acts on the navigation events it
     * receives.
     */
    private val navigationViewModel: NavigationViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return session.component.navigationViewModel() as T
            }
        })[NavigationViewModel::class.java]
    }

    /**
     * Non-null only from onViewCreated until onDestroyView. Every access uses a safe call, so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: ListScreenBinding? = null

    private val pushCollectionsController = PushCollectionsController()
    private val pushCategoryActiveController = PushCategoryActiveController()

    /**
     * These hold the last option lists the view model emitted and feed the dialogs. While a list
     * is still empty, a tap on its section shows no dialog.
     */
    private var timeOptions: List<TimePreferenceModel> = emptyList()
    private var channelOptions: List<ChannelPreferenceModel> = emptyList()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated, so the screen
        // refreshes when the user returns from another screen.
        notificationsViewModel.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before the setup calls below, because each of them reaches views
        // through binding?.
        binding = ListScreenBinding.bind(view)
        setupTopBar()
        observeViewModel()
        setClickListeners()
        setRetryListener()
        setListeners()
        setAdapters()
    }

    private fun observeViewModel() {
        notificationsViewModel.collections.observeOnce(owner = this) { display ->
            onPushCollection(display)
        }
        notificationsViewModel.categories.observeOnce(owner = this) { categories ->
            onActivePushCategories(categories)
        }
        notificationsViewModel.timePreferences.observeOnce(owner = this) { options ->
            onPreferenceTimeOptions(options)
        }
        notificationsViewModel.channelPreferences.observeOnce(owner = this) { options ->
            onPreferenceChannelOptions(options)
        }
    }

    private fun setClickListeners() {
        binding?.secondSection?.setOnClickListener {
            if (timeOptions.isNotEmpty()) {
                val options = timeOptions.map { it.label }.toTypedArray()
                // indexOfFirst returns -1 when no option is selected, and the single-choice dialog
                // then opens with nothing checked.
                val selected = timeOptions.indexOfFirst { it.isSelected }
                showOptionsDialog(options, R.string.time_dialog_title, selected, ::onPreferenceTimeChoice)
            }
        }

        binding?.firstSection?.setOnClickListener {
            if (channelOptions.isNotEmpty()) {
                val options = channelOptions.map { it.label }.toTypedArray()
                val selected = channelOptions.indexOfFirst { it.isSelected }
                showOptionsDialog(options, R.string.channel_dialog_title, selected, ::onPreferenceChannelChoice)
            }
        }
    }

    private fun showOptionsDialog(
        options: Array<String>,
        titleRes: Int,
        selectedIndex: Int,
        onSelect: (Int) -> Unit
    ) {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(titleRes)
        // which is a position in options, which keeps the order of the stored list, so onSelect
        // can index back into timeOptions or channelOptions. The dialog closes right after a
        // choice.
        builder.setSingleChoiceItems(options, selectedIndex) { dialog, which ->
            onSelect(which)
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialogInterface, _ ->
            dialogInterface.cancel()
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onPreferenceTimeOptions(options: List<TimePreferenceModel>) {
        // The label changes only when some option is marked selected; otherwise the earlier text
        // stays. The list is stored either way for the dialog.
        options.find { it.isSelected }?.label?.let {
            binding?.footerText?.text = it
        }
        timeOptions = options
    }

    private fun onPreferenceChannelOptions(options: List<ChannelPreferenceModel>) {
        options.find { it.isSelected }?.label?.let {
            binding?.firstSectionText?.text = it
        }
        channelOptions = options
    }

    private fun onPreferenceTimeChoice(index: Int) {
        // The label is shown at once, without waiting for the view model to emit new options. The
        // time event is tracked by id converted to a string, while the channel event below uses
        // the label.
        val option = timeOptions[index]
        notificationsViewModel.updateTimePreference(option.id)
        binding?.footerText?.text = option.label
        notificationsViewModel.trackEvent(
            TrackingEvent.FollowTime(option.id.toString())
        )
    }

    private fun onPreferenceChannelChoice(index: Int) {
        val option = channelOptions[index]
        notificationsViewModel.updateChannelPreference(option.id)
        binding?.firstSectionText?.text = option.label
        notificationsViewModel.trackEvent(
            TrackingEvent.FollowChannel(option.label)
        )
    }

    private fun onBackClicked() {
        val navController = findNavController()
        navController.navigateUp()
    }

    private fun onPushCollection(displayState: PushCollectionDisplay) {
        // The controller is emptied first, so it holds collections only in the Content state.
        pushCollectionsController.setData(emptyList())
        applyDisplayState(displayState)
        when (displayState) {
            is PushCollectionDisplay.Content -> pushCollectionsController.setData(displayState.collections)
            is PushCollectionDisplay.Error -> binding?.retryPlaceholder?.setPlaceholder(displayState.placeholder)
            // Loading needs no work here, because applyDisplayState has already shown the progress
            // bar.
            PushCollectionDisplay.Loading -> Unit
        }
    }

    private fun onPushCollectionClicked(pushCollection: PushCollectionModel) {
        navigationViewModel.navigate(NavigationEvent.NavigateCategories(pushCollection))
    }

    private fun onActivePushCategoryClicked(pushCategoryModel: PushCategoryModel) {
        // Only the category id is sent. The followed list changes on screen only when the view
        // model emits categories again.
        notificationsViewModel.unsubscribeCategory( pushCategoryModel.categoryId)
    }

    private fun setListeners() {
        // The function references are bound to this fragment, so the controllers call back into
        // it.
        pushCollectionsController.pushCollectionClickListener = ::onPushCollectionClicked
        pushCategoryActiveController.pushCategoryActiveClickListener = ::onActivePushCategoryClicked
    }

    private fun setAdapters() {
        binding?.primaryList?.adapter = pushCollectionsController.adapter
        binding?.secondaryList?.adapter = pushCategoryActiveController.adapter
    }

    /**
     * Each state shows exactly one of three things: the container with the primary list, the retry
     * placeholder, or the progress bar. The container and the primary list always share the same
     * visibility.
     */
    private fun applyDisplayState(displayState: PushCollectionDisplay) {
        binding?.let { binding ->
            when (displayState) {
                is PushCollectionDisplay.Content -> {
                    binding.container.visibility = View.VISIBLE
                    binding.primaryList.visibility = View.VISIBLE
                    binding.retryPlaceholder.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                }

                is PushCollectionDisplay.Error -> {
                    binding.container.visibility = View.GONE
                    binding.primaryList.visibility = View.GONE
                    binding.retryPlaceholder.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                }

                PushCollectionDisplay.Loading -> {
                    binding.container.visibility = View.GONE
                    binding.primaryList.visibility = View.GONE
                    binding.retryPlaceholder.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onActivePushCategories(items: List<PushCategoryModel>) {
        binding?.let { binding ->
            if (items.isNotEmpty()) {
                binding.titleText.visibility = View.VISIBLE
                binding.secondaryList.visibility = View.VISIBLE
                pushCategoryActiveController.setData(items)
            } else {
                binding.titleText.visibility = View.GONE
                binding.secondaryList.visibility = View.GONE
            }
        }
    }

    private fun setupTopBar() {
        // The back action navigates up in the NavController.
        binding?.topBar?.setTitleAndBackAction(requireContext().getString(R.string.notifications_title)) {
            onBackClicked()
        }
    }

    private fun setRetryListener() {
        binding?.retryPlaceholder?.setOnRetryClick {
            // Retry calls loadSettings, unlike onResume, which calls reload.
            notificationsViewModel.loadSettings()
        }
    }
}
