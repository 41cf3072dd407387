/*
 * Runs the app through AppDriver against a backend whose content index fields each test sets, then
 * reads the AppStatus that the content index view model emits. status() launches the app and waits
 * for the main screen before the first load. next() reuses the running session for each later
 * load, so a test can change backend fields between calls. The tests cover a block message taking
 * precedence over a required update, the update prompt interval and a stopped backend.
 */
package app.catalog

import androidx.fragment.app.FragmentActivity
import app.resources.StringResources
import app.session2.SessionHolder
import app.status.AppStatus
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testing.AppDriver

/** The content index → app status rules of the splash, against the stand-in's answers. */
@RunWith(RobolectricTestRunner::class)
class ContentIndexViewModelTest {

    /**
     * The launch must reach MainFragment first, so the session and its component exist before
     * next() reads them.
     */
    private fun AppDriver.status(): AppStatus {
        val activity = launch().get() as FragmentActivity
        idleUntil { AppDriver.currentScreen(activity) is MainFragment }
        return next()
    }

    private fun AppDriver.next(): AppStatus {
        val model = SessionHolder.getSession()!!.component.contentIndexViewModel()
        var status: AppStatus? = null
        // observeForever needs no lifecycle owner, and the observer is never removed.
        model.state.observeForever { status = it }
        model.loadContentIndex()
        // The wait's result is asserted so that a load that never emits fails here rather than at
        // the !! below.
        assertTrue(idleUntil { status != null })
        return status!!
    }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun aBlockMessageWinsOverARequiredUpdate() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("updateRequired", true)
        driver.backend.setContentIndexField("appIsBlockedMessage", "Down for maintenance")
        assertEquals(AppStatus.Maintenance("Down for maintenance"), driver.status())

        driver.backend.setContentIndexField("appIsBlockedMessage", null)
        assertEquals(AppStatus.UpdateRequired(text(StringResources.update_required)), driver.next())
    }

    @Test
    fun theUpdatePromptShowsOncePerInterval() = AppDriver().use { driver ->
        driver.backend.setContentIndexField("modalDialog", "A new version is out")
        driver.backend.setContentIndexField("updatePromptInterval", 3600)
        driver.launch()
        // the splash shows the prompt; within the hour it stays away
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(AppStatus.Ok, driver.next())

        driver.backend.setContentIndexField("updatePromptInterval", 1)
        // Sleeps just past the one-second interval so the prompt is due again.
        Thread.sleep(1_100)
        assertEquals(AppStatus.UpdateAvailable("A new version is out"), driver.next())
    }

    @Test
    fun anUnreachableBackendIsANetworkError() = AppDriver().use { driver ->
        val activity = driver.launch().get() as FragmentActivity
        driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment }
        // Stopping the backend only after startup makes just the next content index load fail.
        driver.backend.stop()
        assertEquals(AppStatus.Failure(text(StringResources.error_network)), driver.next())
    }
}
