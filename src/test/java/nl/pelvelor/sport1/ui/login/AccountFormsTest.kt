/*
 * Covers the account forms through AccountSteps: registration, forgotten password, changing the
 * password and asking to delete the account. openRegister navigates to the register screen, fills
 * e-mail, password and confirmation, and returns the fragment so a test can tap or tick further.
 * Results are read from dialogs, toasts, the current screen and started intents. Logging in again
 * with the new password proves a change took effect.
 */
package nl.pelvelor.sport1.ui.login

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.R
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class AccountFormsTest {

    /**
     * The result of go is dropped; let only orders the navigation before the screen lookup.
     */
    private fun AccountSteps.openRegister() = go(NavigationEvent.NavigateFragment(Screen.Register)).let {
        screen<RegisterFragment>().apply {
            type(R.id.emailInput, "new@example.com")
            type(R.id.passwordInput, "Secret1234")
            type(R.id.confirmPasswordInput, "Secret1234")
        }
    }

    @Test
    fun registeringAsksForConsentThenCreatesTheAccountAndLogsIn() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        val view = steps.openRegister()
        // With the newsletter box unticked, registration stops at the consent dialog.
        view.tap(R.id.registerButton)
        assertTrue(steps.dialogTexts().contains(steps.activity.getString(R.string.consentRequiredMessage)))
        // Dismissing the dialog keeps the filled form for the second attempt.
        steps.dialog().dismiss()

        view.findViewById<CheckBox>(R.id.newsletterCheckBox).isChecked = true
        view.tap(R.id.registerButton)

        steps.screen<MainFragment>()
        // Success returns to the main screen with a toast and a logged-in account.
        assertEquals(steps.activity.getString(R.string.registrationSuccess), ShadowToast.getTextOfLatestToast())
        assertTrue(steps.account().isLoggedIn)
        // the e-mail is the user name, as after a login
        val title = steps.openSettings().findViewById<TextView>(R.id.settingsTitleText)
        assertTrue(driver.idleUntil { title.text.toString() == "new@example.com" })
    }

    @Test
    fun forgotPasswordConfirmsTheMailAndGoesBack() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.go(NavigationEvent.NavigateFragment(Screen.ForgetPassword))
        val view = steps.screen<ForgotPasswordFragment>()
        view.type(R.id.emailInput, "test@example.com")
        view.tap(R.id.emailButton)

        // The dialog body is the format string with the entered e-mail filled in, and its positive
        // button returns to the main screen.
        assertTrue(steps.dialogTexts().contains(steps.activity.getString(R.string.password_forgot_dialog_body, "test@example.com")))
        steps.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(steps.screen<MainFragment>().isShown)
    }

    @Test
    fun changingThePasswordFromSettingsTakesTheNewPassword() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.logIn("test@example.com")
        val settings = steps.openSettings()
        assertTrue(driver.idleUntil { settings.shows(R.id.fourthSetting) })
        settings.tap(R.id.fourthSetting)

        val view = steps.screen<ChangePasswordFragment>()
        // The third input takes the current password, and the first and second take the new one
        // and its repeat. They differ here, so the form shows a message and stays.
        view.type(R.id.thirdInput, "Welcome123")
        view.type(R.id.firstInput, "Changed1234")
        view.type(R.id.secondInput, "Changed9999")
        view.tap(R.id.submitButton)
        assertTrue(view.shows(R.id.formMessage))

        // A matching repeat lets the form submit, return to settings with a toast and keep the
        // session.
        view.type(R.id.secondInput, "Changed1234")
        view.tap(R.id.submitButton)
        steps.backOnSettings()
        assertEquals(steps.activity.getString(R.string.passwordChanged), ShadowToast.getTextOfLatestToast())
        assertTrue(steps.account().isLoggedIn)
        // Logging in with the new password checks that the backend now accepts it.
        steps.logIn("test@example.com", "Changed1234")
    }

    @Test
    fun deleteAccountComposesAMailWithTheUsersAddress() = AppDriver().use { driver ->
        val steps = AccountSteps(driver)
        steps.logIn("test@example.com")
        steps.go(NavigationEvent.NavigateFragment(Screen.DeleteAccount))
        steps.screen<DeleteAccountFragment>().tap(R.id.confirmButton)

        // Deletion goes by mail: a chooser wraps an ACTION_SEND with the fixed address and a body
        // formatted with the user's e-mail.
        val chooser = steps.startedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf(steps.activity.getString(R.string.deleteAccountEmailAddress)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(steps.activity.getString(R.string.deleteAccountEmailBody, "test@example.com"), mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
