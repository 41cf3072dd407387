/*
 * Shows the splash screen. When the view is created, it binds the animated logo layout, starts
 * observing the content-index state, plays the animation and asks the view model to load the
 * content index. The resulting status decides what happens next: Ok navigates to the main screen,
 * while failure, update and maintenance statuses show a dialog. Closing that dialog navigates home
 * or to the main screen, depending on a close flag, and any other status replays the animation.
 * Both view models come lazily from SessionHolder's component; navigation goes through an
 * activity-scoped one and state comes from a fragment-scoped one.
 */
package nl.pelvelor.sport1.ui.splash

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.AnimatedLogoBinding
import app.catalog.ContentIndexViewModel
import ui.helpers.observeOnce
import app.session2.SessionHolder
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.TextAppearanceResources
import app.status.AppStatus as SplashDisplay

class SplashFragment : Fragment(StyleResources.splashLayout) {

    // Scoped to the hosting activity
    private val navigationViewModel by lazy {
        // Resolved lazily, so a missing SessionHolder setup throws on first use rather than when
        // the fragment is created.
        SessionHolder.getSession()?.let { holder ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                // The factory ignores modelClass and returns the navigation view model for any
                // request.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    holder.component().navigationViewModel() as T
            }).get(NavigationViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    // Scoped to this fragment
    private val splashViewModel by lazy {
        SessionHolder.getSession()?.let { holder ->
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                // Likewise returns the content-index view model whatever class is asked for.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    holder.component().contentIndexViewModel() as T
            }).get(ContentIndexViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Non-null only between onViewCreated and onDestroyView, so helpers that go through binding?.
     * do nothing outside that window.
     */
    private var binding: AnimatedLogoBinding? = null

    private fun proceed() {
        navigationViewModel.navigate(NavigationEvent.NavigateHome)
    }

    private fun retry() {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Main))
    }

    /**
     * True leads home, false leads to the main screen; the dialog's button and its cancel path
     * both end here.
     */
    private fun handleClose(close: Boolean) {
        if (close) proceed() else retry()
    }

    private fun onSplashState(display: SplashDisplay) {
        // Runs before the branch, so for Ok, Failure, UpdateRequired and Maintenance the animation
        // is hidden before navigating or showing the dialog.
        hideLoader(display)
        // UpdateRequired and Maintenance pass close=true (home on dismissal), UpdateAvailable
        // passes false (main screen), and Failure uses its own flag.
        when (display) {
            is SplashDisplay.Ok -> retry()
            is SplashDisplay.Failure -> showDialog(display.error, display.close)
            is SplashDisplay.UpdateRequired -> showDialog(display.appUpdateMessage, true)
            is SplashDisplay.Maintenance -> showDialog(display.maintenanceMessage, true)
            is SplashDisplay.UpdateAvailable -> showDialog(display.appUpdateMessage, false)
            else -> playAnimation()
        }
    }

    private fun observeState() = splashViewModel.state.observeOnce(this) { onSplashState(it) }

    /**
     * UpdateAvailable and any unlisted status leave the animation view visible.
     */
    private fun hideLoader(display: SplashDisplay) = binding?.run {
        when (display) {
            is SplashDisplay.Ok,
            is SplashDisplay.Failure,
            is SplashDisplay.UpdateRequired,
            is SplashDisplay.Maintenance,
            -> animationView.isVisible = false
            is SplashDisplay.UpdateAvailable -> Unit
            else -> Unit
        }
    }

    private fun showDialog(message: String, close: Boolean) {
        with(
            AlertDialog.Builder(requireContext(), TextAppearanceResources.alertDialog)
        ) {
            setTitle(StringResources.dialogTitle)
            setMessage(message)
            setNegativeButton(StringResources.dialogNegativeButton) { dialog, _ ->
                dialog.dismiss()
                handleClose(close)
            }
            // Cancelling by back press or an outside tap takes the same route as the button, so
            // every way of closing the dialog navigates.
            setOnCancelListener { handleClose(close) }
            create().show()
        }
    }

    private fun playAnimation() = binding?.animationView?.playAnimation()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before observeState and playAnimation, since both reach the views through
        // binding.
        binding = AnimatedLogoBinding.bind(view)
        observeState()
        playAnimation()
        // Started after observeState has registered its observer.
        splashViewModel.loadContentIndex()
    }
}
