/*
 * Opens the FAQ screen and checks that it lists the expected questions, leaves out another
 * question and keeps answers collapsed. A tap on a question then shows its answer.
 */
package nl.pelvelor.sport1.ui.faq

import android.view.ViewGroup
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.R
import nl.pelvelor.sport1.ui.login.AccountSteps
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class FAQFragmentTest {

    @Test
    fun theFaqListsTheQuestionsForAndroidAndATapShowsTheAnswer() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.go(NavigationEvent.NavigateFragment(Screen.FAQ))
        val view = steps.screen<FAQFragment>()
        val question = "How do I restore a purchase?"
        val answer = "Open the pay-per-view tab and tap Restore."

        // The first question is awaited before the texts are read, because the list fills after
        // the screen opens.
        assertTrue(driver.idleUntil { AppDriver.visibleTexts(view).contains("How do I log in?") })
        val texts = AppDriver.visibleTexts(view)
        assertTrue(texts.toString(), texts.containsAll(listOf(question, "Can I watch on my TV?")))
        // A question outside the listed set must be absent, and the answer must not show before
        // its question is tapped.
        assertFalse(texts.contains("How do I cancel my subscription?") || texts.contains(answer))

        val items = view.findViewById<ViewGroup>(R.id.faqItemContainer)
        (0 until items.childCount).map { items.getChildAt(it) }.single { question in AppDriver.visibleTexts(it) }.performClick()
        assertTrue(AppDriver.visibleTexts(view).contains(answer))
    }
}
