/*
 * Tests the Settings tab through AccountSteps. accountRows maps a fixed list of row ids to their
 * visibility, so each test compares against a boolean list in that order. Tests cover the rows a
 * logged-out user, a local user and a subscriber see, the logout confirmation, the validity dialog
 * of manage account, the about dialog, the consent switch behind the divider, a link row that
 * starts a browser intent, and the row that opens the FAQ screen.
 */
package nl.pelvelor.sport1.ui.settings

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.resources.R
import nl.pelvelor.sport1.ui.faq.FAQFragment
import nl.pelvelor.sport1.ui.login.AccountSteps
import nl.pelvelor.sport1.ui.login.provider.ProviderFragment
import nl.pelvelor.sport1.ui.login.shows
import nl.pelvelor.sport1.ui.login.tap
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /** register, login, manage account, logout, change password, delete account, connect KPN */
    private fun View.accountRows() = listOf(R.id.secondSetting, R.id.thirdSetting, R.id.sixthSetting, R.id.eighthSetting,
        R.id.fourthSetting, R.id.tenthSetting, R.id.seventhSetting).map { shows(it) }

    @Test
    fun aLoggedOutUserGetsRegisterAndLoginRowsAndTheLoginRowOpensTheProviders() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        val view = steps.openSettings()
        assertTrue(driver.idleUntil { view.shows(R.id.secondSetting) })
        // Logged out, only the register and login rows show.
        assertEquals(listOf(true, true, false, false, false, false, false), view.accountRows())

        view.tap(R.id.thirdSetting)
        assertTrue(steps.screen<ProviderFragment>().isShown)
    }

    @Test
    fun aLocalUserGetsTheAccountRowsAndLogsOutAfterConfirming() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.logIn("test@example.com")
        val view = steps.openSettings()
        assertTrue(driver.idleUntil { view.shows(R.id.eighthSetting) })
        // Logged in, register and login are hidden and all five account rows show, with the email
        // as the title.
        assertEquals(listOf(false, false, true, true, true, true, true), view.accountRows())
        assertEquals("test@example.com", view.findViewById<TextView>(R.id.settingsTitleText).text.toString())

        view.tap(R.id.eighthSetting)
        assertTrue(steps.dialogTexts().contains(steps.activity.getString(R.string.logoutMessage)))
        steps.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the logout dialog brings the login row back, and the account view model must
        // report no login.
        assertTrue(driver.idleUntil { view.shows(R.id.thirdSetting) })
        assertFalse(steps.account().isLoggedIn)
    }

    @Test
    fun manageAccountShowsTheSubscriptionsValidity() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.logIn("subscriber@example.com")
        val view = steps.openSettings()
        assertTrue(driver.idleUntil { view.shows(R.id.sixthSetting) })
        // The seventh row stays hidden for this subscriber account.
        assertFalse(view.shows(R.id.seventhSetting))
        assertEquals("subscriber@example.com", view.findViewById<TextView>(R.id.settingsTitleText).text.toString())

        view.tap(R.id.sixthSetting)
        // Manage account opens a dialog whose text includes a line starting with Valid until.
        assertTrue(steps.dialogTexts().any { it.startsWith("Valid until ") })
    }

    @Test
    fun aboutShowsTheVersionTheDividerTogglesConsentAndTheLinkRowsOpenTheirPages() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        val view = steps.openSettings()
        view.tap(R.id.firstSetting)
        val texts = steps.dialogTexts()
        // texts.toString() is the failure message, so a failing check prints the dialog's visible
        // texts.
        assertTrue(texts.toString(), texts.contains(steps.activity.getString(R.string.aboutTitle, steps.activity.getString(R.string.appName))))
        assertTrue(texts.toString(), texts.any { it.startsWith("Version ") })

        val toggle = view.findViewById<SwitchCompat>(R.id.settingsToggleSwitch)
        val before = toggle.isChecked
        // Tapping the divider must flip the consent switch, whichever state it started in.
        view.tap(R.id.settingsDivider)
        assertEquals(!before, toggle.isChecked)

        view.tap(R.id.eleventhSetting)
        // The link row first asks for confirmation; only the positive button starts the VIEW
        // intent for the subscribe page.
        steps.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val intent = steps.startedActivity()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.channel.example/subscribe", intent.dataString)

        // Fetches the Settings view again through openSettings before tapping the FAQ row.
        steps.openSettings().tap(R.id.fifthSetting)
        assertTrue(steps.screen<FAQFragment>().isShown)
    }
}
