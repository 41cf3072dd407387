/*
 * Checks that the watch-login prompt's single button leads to the provider list. The test
 * navigates the selected tab's NavHost straight to watchLoginFragment, waits until it is that
 * host's primary fragment, taps the button and expects ProviderFragment to be shown.
 */
package nl.pelvelor.sport1.ui.watch

import androidx.navigation.fragment.NavHostFragment
import app.resources.R
import nl.pelvelor.sport1.ui.login.AccountSteps
import nl.pelvelor.sport1.ui.login.provider.ProviderFragment
import nl.pelvelor.sport1.ui.login.tap
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class WatchLoginFragmentTest {

    @Test
    fun theWatchLoginPromptsButtonOpensTheProviders() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        // MainFragment's child manager holds the selected tab's NavHostFragment as its primary
        // fragment.
        val tab = (AppDriver.currentScreen(steps.activity) as MainFragment).childFragmentManager.primaryNavigationFragment as NavHostFragment
        tab.navController.navigate(R.id.watchLoginFragment)
        assertTrue(driver.idleUntil { tab.childFragmentManager.primaryNavigationFragment is WatchLoginFragment })

        tab.childFragmentManager.primaryNavigationFragment!!.requireView().tap(R.id.singleButton)
        assertTrue(steps.screen<ProviderFragment>().isShown)
    }
}
