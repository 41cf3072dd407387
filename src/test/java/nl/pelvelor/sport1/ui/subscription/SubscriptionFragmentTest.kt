/*
 * Checks manage account for a logged-in user without a subscription: the sixth Settings row opens
 * the subscription screen, which shows the general error because no store purchase can be
 * restored, opens the subscribe page through a VIEW intent from its first button, and goes back to
 * the Settings tab from its back icon.
 */
package nl.pelvelor.sport1.ui.subscription

import android.content.Intent
import app.resources.R
import nl.pelvelor.sport1.ui.login.AccountSteps
import nl.pelvelor.sport1.ui.login.shows
import nl.pelvelor.sport1.ui.login.tap
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class SubscriptionFragmentTest {

    @Test
    fun manageAccountWithoutASubscriptionOpensTheInfoScreenWhichLinksToTheSubscribePageAndGoesBack() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.logIn("test@example.com")
        val settings = steps.openSettings()
        assertTrue(driver.idleUntil { settings.shows(R.id.sixthSetting) })
        settings.tap(R.id.sixthSetting)
        val view = steps.screen<SubscriptionFragment>()

        // no store purchase to restore
        val error = steps.activity.getString(R.string.generalError)
        // The error is searched in the whole window's visible texts rather than only in the
        // screen's view.
        assertTrue(driver.idleUntil { AppDriver.visibleTexts(steps.activity.window.decorView).contains(error) })

        view.tap(R.id.detailFirstButton)
        val intent = steps.startedActivity()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.broadcaster.example/subscribe/", intent.dataString)

        // The back icon must return to the main screen with the Settings tab showing.
        view.tap(R.id.iconImage)
        steps.backOnSettings()
    }
}
