/*
 * Robolectric tests of the watch tab's grid and of where a tile tap leads for a guest, an account
 * without a subscription and a subscriber. openWatchTab brings up the tab and waits for the
 * activity's EpgViewModel to hold a Success state. watchItems reads the items from that state, and
 * tapTile finds one by predicate, scrolls the grid to it and clicks its view holder. Tests then
 * check the latest dialog through latestDialogTexts, or the current screen. Some tests change
 * backend data before opening the tab, so the first load already sees the change.
 */
package nl.pelvelor.sport1.ui.watch

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.epg.guide.EpgViewModel
import app.purchase.PurchaseViewModel
import app.resources.R
import channels.ActionType
import channels.ChannelDisplayItem
import channels.ChannelListState
import nl.pelvelor.sport1.ui.login.provider.ProviderFragment
import nl.pelvelor.sport1.ui.main.MainFragment
import nl.pelvelor.sport1.ui.subscription.SubscriptionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppDriver
import testing.component
import testing.launchToMain
import testing.logIn
import testing.tabScreen

/** Launches to the watch tab, logged in as [email] if given, and waits for its grid. */
internal fun AppDriver.openWatchTab(email: String? = null): FragmentActivity {
    val (activity, main) = launchToMain()
    // The first wait is for the tab's fragment, the second for the guide data it loads.
    check(idleUntil { main.tabScreen() is WatchFragment })
    // Taken from the activity's ViewModelStore, the same store watchItems reads uiState from.
    val model = ViewModelProvider(activity)[EpgViewModel::class.java]
    check(idleUntil { model.uiState.value is ChannelListState.Success })
    if (email != null) {
        logIn(email)
        // The tab reloads on every resume; the login screen would have paused it.
        val before = model.uiState.value
        model.refresh()
        // Compares by reference, so a reload that posts a new state object ends the wait even when
        // its content equals the old one.
        check(idleUntil { model.uiState.value !== before })
    }
    return activity
}

/** The items the watch tab shows, in grid order. */
internal fun watchItems(activity: FragmentActivity): List<ChannelDisplayItem> =
    (ViewModelProvider(activity)[EpgViewModel::class.java].uiState.value as ChannelListState.Success).channels

/** Taps the grid tile of the first item that [match]es and returns that item. */
internal fun AppDriver.tapTile(activity: FragmentActivity, match: (ChannelDisplayItem) -> Boolean): ChannelDisplayItem {
    // indexOfFirst gives -1 when nothing matches, and the check turns that into a failure that
    // lists all items.
    val index = watchItems(activity).indexOfFirst(match)
    check(index >= 0) { "no such tile in ${watchItems(activity)}" }
    val watch = (AppDriver.currentScreen(activity) as MainFragment).tabScreen() as WatchFragment
    val grid = watch.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    // RecyclerView only has holders for laid-out positions, so the tile is scrolled into view, and
    // the wait runs until its holder exists.
    grid.scrollToPosition(index)
    check(idleUntil { grid.findViewHolderForAdapterPosition(index) != null })
    grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    // The list is read again after the click, from whatever state the model holds at that moment.
    return watchItems(activity)[index]
}

/**
 * Throws when no dialog has been shown or the latest one is not an AlertDialog; only views that
 * are shown contribute texts, through visibleTexts.
 */
internal fun latestDialogTexts(): List<String> =
    AppDriver.visibleTexts((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView)

@RunWith(RobolectricTestRunner::class)
class WatchTabTest {

    @Test
    fun theGridShowsEveryChannelAndEventAndAPaidEventAsksAGuestToLogIn() = AppDriver().use { driver ->
        val activity = driver.openWatchTab()
        val items = watchItems(activity)
        // Channels 1-4 once each (single-day guide), then one tile per event of the event channel.
        assertEquals(listOf(1, 2, 3, 4), items.filterNot { it.multiDayEpg }.map { it.channelId })
        assertTrue(items.count { it.multiDayEpg } >= 5)
        val watch = (AppDriver.currentScreen(activity) as MainFragment).tabScreen()!!
        // The adapter must hold one row per item in the state, no more and no fewer.
        assertEquals(items.size, watch.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // items[0] is channel 1 by the order checked above, and its current programme title must
        // be on screen.
        assertTrue(AppDriver.visibleTexts(watch.requireView()).contains(items[0].currentProgramTitle))

        // With no email the tab is loaded as a guest, so event 501's multi-day tile carries LOGIN,
        // and tapping it opens the provider list.
        driver.tapTile(activity) { it.event?.id == 501 && it.multiDayEpg && it.actionType == ActionType.LOGIN }
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is ProviderFragment })
    }

    @Test
    fun aGuideThatFailsToReloadKeepsTheRetryPlaceholderThroughPolling() = AppDriver().use { driver ->
        val activity = driver.openWatchTab()
        val model = ViewModelProvider(activity)[EpgViewModel::class.java]
        val watch = (AppDriver.currentScreen(activity) as MainFragment).tabScreen()!!
        // With the backend stopped the refresh fails, and the state must drop to the Idle object
        // itself, compared by reference.
        driver.backend.stop()
        model.refresh()
        assertTrue(driver.idleUntil { model.uiState.value === ChannelListState.Idle })
        // the guide polls every 10 s; no pass brings back the channels of the earlier load
        driver.idleUntil(3_000, stepMs = 500) { false }
        assertTrue(model.uiState.value === ChannelListState.Idle)
        // The retry placeholder must still be visible after those passes.
        assertEquals(View.VISIBLE, watch.requireView().findViewById<View>(R.id.retryPlaceholder).visibility)
    }

    @Test
    fun aGoOnlyEventOffersTheSubscriptionScreenToAnAccountWithoutSubscription() = AppDriver().use { driver ->
        val activity = driver.openWatchTab("test@example.com")
        // For this account, event 503's tile carries GO_ONLY.
        driver.tapTile(activity) { it.event?.id == 503 && it.actionType == ActionType.GO_ONLY }
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(latestDialogTexts().contains(activity.getString(R.string.go_only_message)))

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is SubscriptionFragment })
    }

    @Test
    fun aBoughtEventThatHasNotStartedSaysSo() = AppDriver().use { driver ->
        val activity = driver.openWatchTab("subscriber@example.com")
        // Event 502 is bought by the subscriber but has not started, so the tap only shows the
        // purchased message, and the main screen stays.
        driver.tapTile(activity) { it.event?.id == 502 && it.actionType == ActionType.PURCHASED }
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(latestDialogTexts().contains(activity.getString(R.string.purchased_message)))
        assertTrue(AppDriver.currentScreen(activity) is MainFragment)
    }

    @Test
    fun aChannelBlockedInThisRegionShowsTheGeoMessageAndStays() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("geoPlaybackAllowed", false)
        val activity = driver.openWatchTab("subscriber@example.com")
        driver.tapTile(activity) { it.channelId == 1 && it.actionType == ActionType.PLAY }
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(latestDialogTexts().contains("This content is only available in the Netherlands."))
        // Half a second of idling gives any navigation time to happen before the check that the
        // main screen remains.
        driver.idleUntil(500) { false }
        assertTrue(AppDriver.currentScreen(activity) is MainFragment)
    }

    @Test
    fun aPurchasableEventStartsThePurchaseWhichChecksTheRegionFirst() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("geoPurchaseAllowed", false)
        val activity = driver.openWatchTab("test@example.com")
        // The activity's purchase model, the one the tab's tap uses.
        val purchase = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = component.purchaseViewModel() as T
        })[PurchaseViewModel::class.java]
        var error: String? = null
        // observeForever keeps the last error posted, with no lifecycle owner.
        purchase.error.observeForever { error = it }

        // Event 501 showed LOGIN to a guest; for this logged-in account the same multi-day tile
        // must carry PURCHASE.
        driver.tapTile(activity) { it.event?.id == 501 && it.multiDayEpg && it.actionType == ActionType.PURCHASE }
        assertTrue(driver.idleUntil { error != null })
        assertEquals("This content is only available in the Netherlands.", error)
    }
}
