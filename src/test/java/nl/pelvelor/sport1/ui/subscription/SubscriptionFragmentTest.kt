package nl.pelvelor.sport1.ui.subscription

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import app.resources.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.pelvelor.sport1.ui.login.AccountSteps
import nl.pelvelor.sport1.ui.login.tap
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class SubscriptionFragmentTest {

    @Test
    fun withoutAStorePurchaseTheInfoScreenShowsTheErrorAndLinksToTheSubscribePage() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.logIn("test@example.com")
        val main = AppDriver.currentScreen(steps.activity) as MainFragment
        main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.subscriptionTab
        val tab = { (main.childFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment }
        assertTrue(driver.idleUntil { (tab() as? SubscriptionFragment)?.view != null })
        val view = tab()!!.requireView()

        val error = steps.activity.getString(R.string.generalError)
        assertTrue(driver.idleUntil { AppDriver.visibleTexts(steps.activity.window.decorView).contains(error) })

        view.tap(R.id.detailFirstButton)
        val intent = steps.startedActivity()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.broadcaster.example/subscribe/", intent.dataString)
    }
}
