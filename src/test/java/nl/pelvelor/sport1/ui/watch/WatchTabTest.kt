package nl.pelvelor.sport1.ui.watch

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class WatchTabTest {

    @Test
    fun probe() = AppDriver().use { driver ->
        val activity = driver.launch().get() as FragmentActivity
        assertTrue(driver.idleUntil { watch(activity) != null })
        val watch = watch(activity)!!
        val grid = watch.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(driver.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 })
        driver.idleUntil(2000) { false }
        for (i in 0 until grid.childCount) println("TILE $i " + AppDriver.visibleTexts(grid.getChildAt(i)))
        val tile = (0 until grid.childCount).map { grid.getChildAt(it) }.first { "Arena 3" in AppDriver.visibleTexts(it) || true }
        tile.performClick()
        driver.idleUntil(8000) { false }
        println("SCREEN " + AppDriver.currentScreen(activity))
    }

    private fun watch(activity: FragmentActivity): WatchFragment? {
        val main = AppDriver.currentScreen(activity) as? MainFragment ?: return null
        return main.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment as? WatchFragment
    }
}
