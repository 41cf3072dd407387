/*
 * Drives a registration screen: once the view exists it binds the layout, records a page visit,
 * sets a titled toolbar with back navigation, turns two substrings of a consent sentence into
 * tappable links, wires text, focus and click listeners, and subscribes to three view-model
 * streams. Input flows from the listeners through local checks (ticked consent box, matching
 * passwords, an email the view model accepts) before the view model's register call runs. Results
 * come back through observed values: success writes a flag into the previous back-stack entry and
 * pops this screen, and link values open a view intent. The nullable binding is shared by every
 * helper, which does nothing once it is null.
 */
package nl.pelvelor.sport1.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.RegistrationBinding
import app.resources.R as res
import app.session.TrackingPage
import app.session2.Session
import app.session2.SessionHolder
import login.LoginViewModel
import ui.helpers.hideKeyboard
import ui.helpers.observeOnce

class RegisterFragment : Fragment(app.resources.StyleResources.fragmentRegister) {

    private var binding: RegistrationBinding? = null
    /**
     * Built on first access, not with the fragment, and throws when SessionHolder has no session.
     * It is scoped to the activity, so any fragment of that activity asking the provider for
     * LoginViewModel gets the same instance.
     */
    private val viewModel by lazy {
        val session = SessionHolder.getSession()
        if (session != null) {
            val factory = InjectedViewModelFactory(session)
            ViewModelProvider(requireActivity(), factory).get(LoginViewModel::class.java)
        } else {
            throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        }
    }
    /**
     * A tap only asks the view model to load a link; the browser opens later, when
     * userConditionsLink emits and onUrlAvailable runs. The invalidate call makes the tapped text
     * view redraw.
     */
    private val firstLinkSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            viewModel.loadUserConditionsLink()
            view.invalidate()
        }
    }
    private val secondLinkSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            viewModel.loadPrivacyLink()
            view.invalidate()
        }
    }

    private fun hideKeyboard(view: View, hasFocus: Boolean) {
        requireActivity().hideKeyboard()
    }

    /**
     * Runs its check when the field gains focus and returns early when focus is lost. With a null
     * binding nothing is shown or cleared.
     */
    private fun onEmailFocusChanged(@Suppress("UNUSED_PARAMETER") v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }

        binding?.let {
            if (viewModel.isEmailValid(it.emailInput.inputText)) {
                clearEmailError()
            } else {
                showEmailError()
            }
        }
    }

    /**
     * Unlike the email check, this runs only when focus leaves the repeat field, then shows or
     * hides the mismatch error for both fields.
     */
    private fun onPasswordRepeatFocusChanged(@Suppress("UNUSED_PARAMETER") v: View, hasFocus: Boolean) {
        if (hasFocus) {
            return
        }

        binding?.let {
            if (passwordsMatch(it.passwordInput.text, it.confirmPasswordInput.text)) {
                hidePasswordsUnequalError()
            } else {
                showPasswordsUnequalError()
            }
        }
    }

    /**
     * Any edit in either password field hides the mismatch error; the text and position arguments
     * are unused, so the error returns only after a later focus loss or a submit.
     */
    private fun onPasswordTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        binding?.let {
            hidePasswordsUnequalError()
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: consent box (dialog), then
     * password match, then email validity. Only when all pass is the keyboard hidden and register
     * called, with the termsCheckBox state passed as is.
     */
    private fun onRegisterClicked(view: View) {
        binding?.let {
            if (!it.newsletterCheckBox.isChecked) {
                showErrorDialog()
                return
            }

            if (passwordsMatch(it.passwordInput.text, it.confirmPasswordInput.text)) {
                if (viewModel.isEmailValid(it.emailInput.inputText)) {
                    hideKeyboard(view, true)
                    viewModel.register(
                        it.emailInput.inputText,
                        it.passwordInput.text.toString(),
                        it.termsCheckBox.isChecked
                    )
                } else {
                    showEmailError()
                }
            } else {
                showPasswordsUnequalError()
            }
        }
    }

    private fun clearEmailError() {
        binding?.let {
            it.emailInput.clearEmailError()
        }
    }

    private fun showEmailError() {
        binding?.let {
            it.emailInput.setEmailError(true)
        }
    }

    private fun showPasswordsUnequalError() {
        binding?.let {
            it.passwordHintText.visibility = View.VISIBLE
            // Both fields switch background together, so the pair always shows the same state.
            it.passwordInput.setBackground(ContextCompat.getDrawable(requireContext(), app.resources.DrawableResources.inputBackgroundError))
            it.confirmPasswordInput.setBackground(ContextCompat.getDrawable(requireContext(), app.resources.DrawableResources.inputBackgroundError))
        }
    }

    private fun hidePasswordsUnequalError() {
        binding?.let {
            it.passwordHintText.visibility = View.GONE
            it.passwordInput.setBackground(ContextCompat.getDrawable(requireContext(), app.resources.DrawableResources.inputBackground))
            it.confirmPasswordInput.setBackground(ContextCompat.getDrawable(requireContext(), app.resources.DrawableResources.inputBackground))
        }
    }

    private fun setupToolbar() {
        binding?.let { layout ->
            val title = requireContext().getString(app.resources.StringResources.registerTitle)
            layout.topBar.setTitleAndBackAction(title) {
                onBackClicked()
            }
        }
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    /**
     * Shows a one-button dialog with the consent message; OK just dismisses it and leaves the form
     * unchanged.
     */
    private fun showErrorDialog() {
        AlertDialog.Builder(requireContext(), app.resources.TextAppearanceResources.alertDialog).apply {
            setMessage(app.resources.StringResources.consentRequiredMessage)
                .setPositiveButton(app.resources.StringResources.ok) { dialog, _ ->
                    dialog.dismiss()
                }
        }.also { builder ->
            builder.create()
            builder.show()
        }
    }

    /**
     * The Unit payload carries nothing; the emission itself means success. The flag is set before
     * popping so the previous entry is still reachable, and with no previous entry the ?. chain
     * skips it while the pop still runs.
     */
    private fun onRegisterSuccessful(unit: Unit) {
        // Let the previous screen know that registration finished
        findNavController().previousBackStackEntry?.savedStateHandle?.set("REGISTER_COMPLETE", true)
        findNavController().popBackStack()
    }

    private fun onUrlAvailable(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Compares string forms, so case matters and a null input becomes "null" before comparing.
     */
    private fun passwordsMatch(password: CharSequence?, passwordRepeat: CharSequence?): Boolean {
        return password.toString() == passwordRepeat.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, every binding?.let helper becomes a no-op, so callbacks arriving after the
        // view is gone leave its widgets alone.
        binding = null
    }

    private fun setupLinks() {
        val firstLinkText = getString(app.resources.StringResources.userConditionsLinkText)
        val secondLinkText = getString(app.resources.StringResources.privacyLinkText)
        val fullText: String = getString(app.resources.StringResources.registerConsentText, firstLinkText, secondLinkText)
        val spannable = SpannableString(fullText)
        // Positions come from searching the formatted text: if a link text of 9 chars first
        // appears at index 20, its span covers 20 until 29, end exclusive. indexOf gives -1 when
        // the text is absent, and setSpan rejects such a range by throwing; a repeated text gets
        // only its first match.
        val firstStartIndex: Int = fullText.indexOf(firstLinkText)
        val firstEndIndex: Int = firstStartIndex + firstLinkText.length
        val secondStartIndex: Int = fullText.indexOf(secondLinkText)
        val secondEndIndex: Int = secondStartIndex + secondLinkText.length
        spannable.setSpan(firstLinkSpan, firstStartIndex, firstEndIndex, 0)
        spannable.setSpan(secondLinkSpan, secondStartIndex, secondEndIndex, 0)
        binding?.let {
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it they would
            // render but never fire.
            it.newsletterText.setMovementMethod(LinkMovementMethod.getInstance())
            it.newsletterText.setText(spannable)
        }
    }

    private fun setupListeners() {
        binding?.let { layout ->
            layout.passwordInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    onPasswordTextChanged(charSequence, start, before, count)
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
            layout.confirmPasswordInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) = onPasswordTextChanged(charSequence, start, before, count)

                override fun afterTextChanged(editable: Editable) {}
            })

            layout.passwordInput.onFocusChangeListener = View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onEmailFocusChanged(view, hasFocus)
            }

            layout.confirmPasswordInput.onFocusChangeListener = View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onPasswordRepeatFocusChanged(view, hasFocus)
            }

            layout.submitButton.setOnClickListener { view -> onRegisterClicked(view) }
            // The hasFocus value is passed on but hideKeyboard ignores it, so gaining or losing
            // focus on the root both hide the keyboard.
            layout.root.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
                hideKeyboard(view, hasFocus)
            }
        }
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they are registered here after the view
        // exists and end with it.
        viewModel.registerSuccess.observeOnce(viewLifecycleOwner) { onRegisterSuccessful(it) }
        viewModel.userConditionsLink.observeOnce(viewLifecycleOwner) { onUrlAvailable(it) }
        viewModel.privacyLink.observeOnce(viewLifecycleOwner) { onUrlAvailable(it) }
    }

    /**
     * Order matters: binding must be set before the setup helpers, since each reads it through
     * binding?.let and would silently skip on null. trackPage is the first use of viewModel, so a
     * missing session throws here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = RegistrationBinding.bind(view)
        viewModel.trackPage(TrackingPage.REGISTER)
        setupToolbar()
        setupLinks()
        setupListeners()
        observeViewModel()
    }

    private class InjectedViewModelFactory(private val session: Session) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored: whatever class is requested, the session component's
         * loginViewModel is returned, cast unchecked to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return session.component.loginViewModel() as T
        }
    }
}
