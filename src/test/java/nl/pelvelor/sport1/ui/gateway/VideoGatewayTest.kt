/*
 * Checks where the video gateway sends a tile tap on the watch tab, depending on the account.
 * openWatchTab and tapTile come from the watch tests, and the predicate picks the tile by channel,
 * multi-day flag, event and action. A subscriber reaches the player, a guest the provider login,
 * and an account without subscription the register screen. A free event plays without any account.
 */
package nl.pelvelor.sport1.ui.gateway

import channels.ActionType
import nl.pelvelor.sport1.ui.login.RegisterFragment
import nl.pelvelor.sport1.ui.login.provider.ProviderFragment
import nl.pelvelor.sport1.ui.main.MainFragment
import nl.pelvelor.sport1.ui.video.VideoFragment
import nl.pelvelor.sport1.ui.watch.openWatchTab
import nl.pelvelor.sport1.ui.watch.tapTile
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class VideoGatewayTest {

    @Test
    fun aSubscriberIsLetThroughToThePlayer() = AppDriver().use { driver ->
        val activity = driver.openWatchTab("subscriber@example.com")
        driver.tapTile(activity) { it.channelId == 1 && !it.multiDayEpg }
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is VideoFragment })
    }

    @Test
    fun aGuestIsSentToLoginAndComingBackUnchangedLeavesTheGateway() = AppDriver().use { driver ->
        val activity = driver.openWatchTab()
        driver.tapTile(activity) { it.channelId == 1 && !it.multiDayEpg }
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is ProviderFragment })

        // Going back from the login without logging in leaves the gateway as well and lands on the
        // main screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment })
    }

    @Test
    fun anAccountWithoutSubscriptionIsSentToRegister() = AppDriver().use { driver ->
        val activity = driver.openWatchTab("test@example.com")
        driver.tapTile(activity) { it.channelId == 1 && !it.multiDayEpg }
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is RegisterFragment })
    }

    @Test
    fun aFreeEventOpensThePlayerWithoutAnAccount() = AppDriver().use { driver ->
        val activity = driver.openWatchTab()
        // The free event is the multi-day tile for event 504 whose action is PLAY, and it reaches
        // the player without an account.
        driver.tapTile(activity) { it.event?.id == 504 && it.multiDayEpg && it.actionType == ActionType.PLAY }
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is VideoFragment })
    }
}
