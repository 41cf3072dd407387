/*
 * Hosts the main navigation graph and runs app-wide setup in onCreate: theme, notification
 * permission, carousel snapping, Coil's image loader, orientation and Play Services. Navigation
 * requests arrive as NavigationEvent values from a NavigationViewModel taken from the session
 * component. onNavigateEvent turns each one into a NavController call or finishes the activity.
 * Both navViewModel and okHttpClient come from SessionHolder, so a session must exist before
 * onCreate.
 */
package app.main

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.catalog.MainGraphDirections
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.notifications.ui.NotificationDirections
import app.playservices.initPlayServices
import app.resources.R
import app.session2.SessionHolder
import coil.Coil
import coil.ImageLoader
import com.airbnb.epoxy.Carousel
import nl.pelvelor.sport1.ui.gateway.VideoGatewayDirections
import nl.pelvelor.sport1.ui.login.LoginWebFragmentDirections
import ui.helpers.isPlayServicesAvailable
import ui.helpers.observeOnce

abstract class MainActivity : FragmentActivity(R.layout.activity_main) {
    /**
     * Resolved on first use, which is observeNavigation() in onCreate, so SessionHolder must be
     * initialized before the activity is created. Otherwise this throws IllegalStateException.
     */
    private val navViewModel: NavigationViewModel by lazy {
        SessionHolder.getSession()?.let { graph ->
            // The view model is taken from the injected component
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                // The factory ignores modelClass and returns the component's NavigationViewModel.
                // ViewModelProvider keeps the result in this activity's ViewModelStore, so the
                // factory runs only on the first lookup and the same instance survives
                // configuration changes.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    graph.component().navigationViewModel() as T
            }).get(NavigationViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Same precondition as navViewModel. First resolved by initImageLoader() during onCreate.
     */
    private val okHttpClient by lazy {
        SessionHolder.getSession()?.let { it.component().okHttpClient() }
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Registered while the activity is constructed, because the Activity Result API requires
     * registration before the activity is started. Both requestNotificationPermission and the
     * rationale dialog's confirm button launch it.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { }
    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices and
        // already-granted cases skip the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // True after an earlier denial that was not permanent, so the dialog explains the
            // request before the system prompt appears again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                showPermissionRationale()
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
    /**
     * A when expression with only is-branches and no else compiles only if every Screen subtype is
     * covered, so a new subtype needs a branch here. ForgetPassword uses an action from
     * LoginWebFragmentDirections, which must be reachable from the current destination or navigate
     * throws.
     */
    private fun Screen.toNavDirections() = when (this) {
        is Screen.Search -> MainFragmentDirections.toSearch()
        is Screen.Notifications -> MainFragmentDirections.toNotifications()
        is Screen.Provider -> MainFragmentDirections.toProvider()
        is Screen.DeleteAccount -> MainFragmentDirections.toDeleteAccount()
        is Screen.Register -> MainFragmentDirections.toRegister()
        is Screen.FAQ -> MainFragmentDirections.toFaq()
        is Screen.ForgetPassword -> LoginWebFragmentDirections.actionLoginWebToForgotPassword()
        is Screen.IxneRex -> MainFragmentDirections.toIxneRex(uefaId = this.uefaId)
        is Screen.Main -> MainGraphDirections.toMain()
    }
    private fun configureCarousel() {
        val isCarouselSnappedConfiguredGlobally =
            resources.getBoolean(R.bool.carouselSnap)
        // The snap helper factory is a static Carousel setting. Clearing it here turns off
        // snapping for every Carousel created afterwards in the process, not just in this
        // activity.
        if (!isCarouselSnappedConfiguredGlobally) {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
        }
    }
    private fun onNavigateEvent(event: NavigationEvent) {
        val navController = Navigation.findNavController(this, R.id.nav_host)
        // Both video events pass their mediaItem as the playerItem argument, but
        // NavigateVideoFromSearch uses an action from VideoGatewayDirections. NavigateHome
        // finishes the activity instead of calling the controller.
        when (event) {
            is NavigationEvent.NavigateFragment -> with(event) {
                navController.navigate(
                    type.toNavDirections(),
                )
            }
            is NavigationEvent.NavigateVideo -> navController.navigate(
                MainFragmentDirections.toVideoGateway(
                    playerItem = event.mediaItem,
                )
            )
            is NavigationEvent.NavigateVideoFromSearch -> navController.navigate(
                VideoGatewayDirections.toVideoAction(
                    playerItem = event.mediaItem,
                )
            )
            NavigationEvent.NavigateConnectKpn -> navController.navigate(
                MainFragmentDirections.toConnectKpn(),
            )
            is NavigationEvent.NavigateChangePassword -> navController.navigate(
                MainFragmentDirections.toChangePassword()
            )
            NavigationEvent.NavigateBack -> {
            }
            is NavigationEvent.NavigateCategories -> navController.navigate(
                NotificationDirections.toCategory(
                    pushCollection = event.pushCollectionModel,
                )
            )
            is NavigationEvent.NavigateHome -> finish()
            is NavigationEvent.NavigateSubscription -> navController.navigate(
                MainFragmentDirections.toSubscription()
            )
        }
    }

    private fun observeNavigation() {
        navViewModel.navigateEvents.observeOnce(this) { onNavigateEvent(it) }
    }
    private fun lockPortraitIfNeeded() {
        if (resources.getBoolean(R.bool.portraitOnly)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    private fun initImageLoader() {
        // Replaces Coil's process-wide default loader, so every later Coil image request uses the
        // session's OkHttpClient. Each onCreate, including recreations, builds a new loader.
        Coil.setImageLoader(
            ImageLoader.Builder(this)
                .okHttpClient(okHttpClient)
                .build()
        )
    }
    private fun showPermissionRationale() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.rationaleTitle))
        builder.setMessage(getString(R.string.rationaleMessage))
        // Confirming closes the dialog and then shows the system prompt. Cancel or back only
        // closes it, and the next onCreate asks again.
        builder.setPositiveButton(getString(R.string.rationaleConfirm)) { dialog, _ ->
            dialog.cancel()
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        builder.setNegativeButton(getString(R.string.rationaleCancel)) { dialog, _ -> dialog.cancel() }
        builder.setOnCancelListener { dialog -> dialog.cancel() }
        builder.create().show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate, because the layout given to the
        // FragmentActivity constructor is inflated there.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        requestNotificationPermission()
        configureCarousel()
        // Resolves navViewModel, and so needs SessionHolder initialized.
        observeNavigation()
        initImageLoader()
        lockPortraitIfNeeded()
        if (isPlayServicesAvailable()) {
            initPlayServices(this)
        }
    }
}
