/*
 * Launches the app, waits for the main screen, then posts each listed NavigationEvent to the
 * activity's NavigationViewModel and checks that the nav controller lands on the paired
 * destination. After each check it pops back to the main fragment, so every event starts from the
 * same place. The notifications entry also opens the category screen with a push collection and
 * pops it before the usual check.
 */
package app.main

import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.R
import androidx.lifecycle.ViewModelProvider
import nl.pelvelor.sport1.ui.main.MainFragment
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

/** Each navigation event the screens send reaches its destination in the activity's graph. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun everyEventReachesItsScreen() = AppDriver().use { driver ->
        val activity = driver.launch().get() as FragmentActivity
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment })
        // the activity-scoped view model the activity observes and the screens post to
        val events = ViewModelProvider(activity)[NavigationViewModel::class.java]
        // R.id.nav_host is the activity's NavHost, and its controller is the one whose current
        // destination is checked.
        val navController = Navigation.findNavController(activity, R.id.nav_host)

        // Each pair maps an event to the destination id it must reach; IxneRex and change-password
        // carry sample arguments.
        val routes = listOf(
            NavigationEvent.NavigateFragment(Screen.Search) to R.id.searchFragment,
            NavigationEvent.NavigateFragment(Screen.Notifications) to R.id.notificationsFragment,
            NavigationEvent.NavigateFragment(Screen.Provider) to R.id.providerFragment,
            NavigationEvent.NavigateFragment(Screen.DeleteAccount) to R.id.deleteAccountFragment,
            NavigationEvent.NavigateFragment(Screen.Register) to R.id.registerFragment,
            NavigationEvent.NavigateFragment(Screen.FAQ) to R.id.faqFragment,
            NavigationEvent.NavigateFragment(Screen.ForgetPassword) to R.id.forgotPasswordFragment,
            NavigationEvent.NavigateFragment(Screen.IxneRex("match-1")) to R.id.ixneRexFragment,
            NavigationEvent.NavigateSubscription() to R.id.subscriptionFragment,
            NavigationEvent.NavigateConnectKpn to R.id.connectKpnFragment,
            NavigationEvent.NavigateChangePassword("test@example.com") to R.id.changePasswordFragment,
        )
        for ((event, destination) in routes) {
            events.navigate(event)
            if (destination == R.id.notificationsFragment) {
                // a collection opens its categories from the notification settings
                driver.idleUntil(2_000) { navController.currentDestination?.id == destination }
                events.navigate(NavigationEvent.NavigateCategories(PushCollectionModel("Football", emptyList())))
                driver.idleUntil(2_000) { navController.currentDestination?.id == R.id.categoryFragment }
                assertEquals(R.id.categoryFragment, navController.currentDestination?.id)
                // Pops categories so the check below sees notifications again.
                navController.popBackStack()
            }
            // This wait's result is ignored; the assertEquals after it fails instead, with the
            // event as its message.
            driver.idleUntil(2_000) { navController.currentDestination?.id == destination }
            assertEquals(event.toString(), destination, navController.currentDestination?.id)
            // Pops back to mainFragment while keeping it (inclusive is false), which resets the
            // stack for the next event.
            navController.popBackStack(R.id.mainFragment, false)
            driver.idleUntil(1_000) { navController.currentDestination?.id == R.id.mainFragment }
        }
    }
}
