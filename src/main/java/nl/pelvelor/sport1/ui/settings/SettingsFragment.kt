/*
 * Shows the settings screen: it binds the layout's rows, shows or hides them by login state and a
 * boolean from the account view model, and turns row clicks into navigation events, dialogs or
 * view-model calls. Three view models come lazily from the session's component through one-off
 * factories: the account one is scoped to this fragment, and the video player and navigation ones
 * to the host activity. onViewCreated binds the view, records a page view, registers observers on
 * the account view model's LiveData and attaches click listeners before asking for a login
 * refresh. Results come back through the observers, which update rows or the title text, or show
 * dialogs. The binding lives only between onViewCreated and onDestroyView, so every handler reads
 * it null-safely.
 */
package nl.pelvelor.sport1.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountViewModel
import app.binding.SettingsBinding
import ui.helpers.observeOnce
import ui.helpers.showDialog
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import model.AccountInfo
import app.video.player.VideoPlayerViewModel
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.TextAppearanceResources
import app.session2.SessionHolder
import app.session.TrackingPage

/**
 * The layout id passed to the Fragment constructor is inflated by Fragment itself, so no
 * onCreateView override is needed.
 */
internal class SettingsFragment : Fragment(StyleResources.settingsLayout){

    companion object

    /**
     * Non-null only between onViewCreated and onDestroyView; because handlers read it with safe
     * calls, a late click or emission after the view is gone changes nothing.
     */
    private var binding: SettingsBinding? = null

    /**
     * Created on first use, which is the trackPage call in onViewCreated; it throws
     * IllegalStateException if SessionHolder has no session. Scoped to this fragment, so
     * ViewModelProvider reuses the stored instance and calls the factory only when none is stored
     * yet.
     */
    private val settingsViewModel: AccountViewModel by lazy {
        (SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first."))
            .let { session ->
                val factory = object : ViewModelProvider.Factory {
                    // The factory ignores modelClass and returns the component's account view
                    // model, cast to whatever type was requested.
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return session.component().accountViewModel() as T
                    }

                }
                ViewModelProvider(this@SettingsFragment, factory)[AccountViewModel::class.java]
            }
    }

    /**
     * Scoped to requireActivity(), so the instance is shared through the activity's store. It is
     * first created in observeViewModels, because the bound reference to onStateReset evaluates
     * its receiver at once.
     */
    private val videoPlayerViewModel: VideoPlayerViewModel by lazy {
        (SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first."))
            .let { session ->
                val factory = object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return session.component().videoPlayerViewModel() as T
                    }

                }
                ViewModelProvider(requireActivity(), factory)[VideoPlayerViewModel::class.java]
            }
    }

    /**
     * First created on the first navigation request, from a click or a redirect emission, so the
     * session is looked up then and not when the fragment is built.
     */
    private val navigationViewModel: NavigationViewModel by lazy {
        (SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first."))
            .let { session ->
                val factory = object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return session.component().navigationViewModel() as T
                    }

                }
                // Activity-scoped like videoPlayerViewModel, so navigation events reach the host
                // activity.
                ViewModelProvider(requireActivity(), factory)[NavigationViewModel::class.java]
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before observers and listeners are attached, since both read it.
        binding = SettingsBinding.bind(view)
        // This first access also creates settingsViewModel through its lazy factory.
        settingsViewModel.trackPage(TrackingPage.SETTINGS)
        observeViewModels()
        setupClickListeners()
        // Called last, once observers and click listeners are in place.
        settingsViewModel.refreshLoginState()
    }

    /**
     * Attaches the click handlers to all setting rows.
     */
    private fun setupClickListeners() {
        // Attaches nothing if no view is bound.
        val binding = binding ?: return
        binding.secondSetting.setOnClickListener { onRegisterClick(it) }
        binding.thirdSetting.setOnClickListener { onLoginClick(it) }
        binding.fourthSetting.setOnClickListener { onChangePasswordClick(it) }
        binding.sixthSetting.setOnClickListener { onManageAccountClick(it) }
        binding.seventhSetting.setOnClickListener { onConnectKpnClick(it) }
        binding.eighthSetting.setOnClickListener { onLogoutClick(it) }
        binding.tenthSetting.setOnClickListener { onDeleteAccountClick(it) }
        binding.fifthSetting.setOnClickListener { onFaqClick(it) }
        binding.eleventhSetting.setOnClickListener { onTvSubscriptionClick(it) }
        binding.firstSetting.setOnClickListener { onAboutClick(it) }
        binding.ninthSetting.setOnClickListener { onNotificationsClick(it) }
        // The divider row's click flips the tracking switch; see onToggleClick.
        binding.divider.setOnClickListener { onToggleClick(it) }
    }


    /**
     * Observe LiveData emitted by the settings vm.
     */
    private fun observeViewModels() {
        // Each observer is registered against viewLifecycleOwner, the same view whose binding
        // onDestroyView clears.
        settingsViewModel.loggedIn.observeOnce(viewLifecycleOwner) {
            onUser(it)
        }
        settingsViewModel.appInfo.observeOnce(viewLifecycleOwner) {
            onAppInfo(it)
        }
        // Values emitted on userName are shown in the subscription info dialog, not in the title
        // text.
        settingsViewModel.userName.observeOnce(viewLifecycleOwner) {
            onSubscriptionInfo(it)
        }
        settingsViewModel.redirect.observeOnce(viewLifecycleOwner) {
            onSubscriptionNavigate(it)
        }
        // The boolean on subscription decides whether the change-password and delete-account rows
        // show.
        settingsViewModel.subscription.observeOnce(viewLifecycleOwner) {
            onIsZiggoSportLocalUser(it)
        }
        // Logout events are forwarded to the activity-scoped videoPlayerViewModel, so the handling
        // outlives this fragment's view.
        settingsViewModel.logoutEvent.observeOnce(viewLifecycleOwner, videoPlayerViewModel::onStateReset)
    }

    /**
     * Revise the user information depending on their current login status.
     */
    private fun onUser(userModel: AccountInfo) {
        // Example: logged in and not demo hides the register and login rows, shows manage-account
        // and logout, and hides the seventh row.
        updateAccountButtons(
            isUserLoggedIn = userModel.isLoggedIn,
            showKpnButton = userModel.isDemo
        )

        // A null name leaves the current title text unchanged.
        userModel.name?.let { userName ->
            binding?.titleText?.text = userName
        }
    }

    private fun onIsZiggoSportLocalUser(isZiggoSportLocalUser: Boolean) {
        binding?.let {
            // Example: true shows both the fourth and tenth rows; false sets them GONE so they
            // take no layout space.
            it.fourthSetting.visibility = if (isZiggoSportLocalUser) View.VISIBLE else View.GONE
            it.tenthSetting.visibility = if (isZiggoSportLocalUser) View.VISIBLE else View.GONE
        }
    }

    private fun onSubscriptionInfo(infoText: String) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the value arrives.
        requireActivity().showDialog(
            getString(StringResources.subscriptionInfoTitle),
            infoText
        )
    }

    /**
     * The Unit payload only signals that a redirect is wanted; each emission asks for the
     * subscription screen.
     */
    private fun onSubscriptionNavigate(unit: Unit) {
        navigationViewModel.navigate(NavigationEvent.NavigateSubscription())
    }

    /**
     * Handle visibility status of account management buttons depending
     * on the current user's login status.
     */
    private fun updateAccountButtons(
        isUserLoggedIn: Boolean,
        showKpnButton: Boolean
    ) {
        binding?.let {
            // The login rows and account rows are set as opposites, so exactly one pair is
            // visible; the seventh row depends only on showKpnButton, whatever the login state.
            it.secondSetting.visibility = if (!isUserLoggedIn) View.VISIBLE else View.GONE
            it.thirdSetting.visibility = if (!isUserLoggedIn) View.VISIBLE else View.GONE
            it.sixthSetting.visibility = if (isUserLoggedIn) View.VISIBLE else View.GONE
            it.eighthSetting.visibility = if (isUserLoggedIn) View.VISIBLE else View.GONE
            it.seventhSetting.visibility = if (showKpnButton) View.VISIBLE else View.GONE
        }
    }

    /**
     * Opens the 'About' dialog.
     */
    private fun onAboutClick(view: View) {
        settingsViewModel.trackPage(TrackingPage.ABOUT)
        // The dialog is not opened here; the appInfo observer calls onAppInfo when a value
        // arrives.
        settingsViewModel.loadAppInfo()
    }

    /**
     * Opens the change password screen.
     */
    private fun onChangePasswordClick(view: View) {
        // Passes the title text, which onUser fills with the user name. If binding is null the
        // safe calls yield null, and toString turns that into the string "null".
        navigationViewModel.navigate(NavigationEvent.NavigateChangePassword(binding?.titleText?.text.toString()))
    }

    /**
     * Toggles the tracking consent switch and passes the new state on.
     */
    private fun onToggleClick(view: View) {
        binding?.let {
            // The switch is flipped in code and the new value read back, so the view model gets
            // the state now shown. Example: unchecked becomes checked, then
            // setTrackingConsent(true) is called.
            it.toggleSwitch.isChecked = !it.toggleSwitch.isChecked
            val isChecked = it.toggleSwitch.isChecked
            settingsViewModel.setTrackingConsent(isChecked)
        }
    }

    private fun onDeleteAccountClick(view: View) {
       navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.DeleteAccount))
    }

    private fun onFaqClick(view: View) {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.FAQ))
    }


    /**
     * Opens the Connect KPN screen.
     */
    private fun onConnectKpnClick(view: View) {
        navigationViewModel.navigate(NavigationEvent.NavigateConnectKpn)
    }

    /**
     * Redirects the user to the login screen.
     */
    private fun onLoginClick(view: View){
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Provider))
    }


    /**
     * Prompts a dialog requesting the user to confirm the logout action,
     * then either logs the user out and clears the shown user name or keeps the current state.
     */
    private fun onLogoutClick(view: View) {
        // The logout page is tracked when the dialog opens, whether or not the user confirms.
        settingsViewModel.trackPage(TrackingPage.LOGOUT)
        val dialog = AlertDialog.Builder(requireContext(), TextAppearanceResources.dialogTheme)
        dialog.apply {
            setTitle(StringResources.appName)
            setMessage(StringResources.logoutMessage)
            setPositiveButton(StringResources.logoutConfirm) { dialogInterface, _ ->
                dialogInterface.dismiss()
                settingsViewModel.logout()
                // Clearing the title means a later change-password click passes an empty name
                // instead of the old one.
                binding?.titleText?.text = ""
            }
            setNegativeButton(StringResources.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            create()
            show()
        }
    }

    private fun onManageAccountClick(view: View) {
        // The call's return is not used; any visible result arrives through the observers
        // registered in observeViewModels.
        settingsViewModel.loadUserInfo()
    }

    private fun onNotificationsClick(view: View) {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Notifications))
    }

    /**
     * Redirects the user to the register screen.
     */
    private fun onRegisterClick(view: View) {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Register))
    }

    /**
     * Redirects the user to get a TV subscription.
     */
    private fun onTvSubscriptionClick(view: View) {
        val dialog = AlertDialog.Builder(requireContext(), TextAppearanceResources.dialogTheme)
        dialog
            .apply {
                setTitle(StringResources.tvSubscriptionTitle)
                // Tracking and the browser launch happen only on confirm; cancel just dismisses.
                setPositiveButton(StringResources.tvSubscriptionConfirm) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    settingsViewModel.trackPage(TrackingPage.ZIGGOSPORT_TV)
                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle this view intent.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.channel.example/subscribe"))
                    startActivity(intent)
                }
                setNegativeButton(StringResources.cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                create()
                show()
        }
    }

    /**
     * Shows the app info in a dialog.
     */
    private fun onAppInfo(appInfo: String) {
        // The app name fills the format argument of the about title.
        requireActivity().showDialog(
            getString(StringResources.aboutTitle, getString(StringResources.appName)),
            appInfo
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the destroyed view hierarchy from being held by the
        // fragment, which can outlive its view.
        binding = null
    }


}
