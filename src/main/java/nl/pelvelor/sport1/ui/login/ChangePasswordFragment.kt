/*
 * Runs a change-password form. thirdInput holds the old password, and firstInput and secondInput
 * hold the new password and its repeat. Focus and text listeners show or clear two inline errors,
 * and submit sends the passwords to an activity-scoped LoginViewModel. onViewCreated binds the
 * view, tracks the page, sets up the top bar, observes passwordSuccess and installs the listeners.
 * A success emission or the back action pops the navigation back stack.
 */
package nl.pelvelor.sport1.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.FormBinding
import ui.helpers.hideKeyboard
import ui.helpers.observeOnce
import app.session2.SessionHolder
import login.LoginViewModel
import app.resources.DrawableResources
import app.resources.StringResources
import app.resources.StyleResources
import app.session.TrackingPage

class ChangePasswordFragment : Fragment(StyleResources.fragmentChangePassword) {

    // Scoped to the activity rather than to this fragment.
    private val loginViewModel: LoginViewModel by lazy {
        // The lazy delegate defers the injector lookup to first use, in onViewCreated. If
        // SessionHolder is not initialized, that first access throws IllegalStateException.
        SessionHolder.getSession()?.let { injector ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    injector.component.loginViewModel() as T
            }).get(LoginViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Non-null only between onViewCreated and onDestroyView; every helper reads it through
     * binding?.let, so callbacks that arrive later do nothing.
     */
    private var binding: FormBinding? = null

    /**
     * Only a matching new and repeat pair is sent, with thirdInput text as the first argument and
     * firstInput text as the second; on mismatch just the error is shown.
     */
    private fun onSubmit(view: View) {
        binding?.let {
            if (passwordsMatch(it.firstInput.text, it.secondInput.text)) {
                onRootFocusChanged(view, true)
                this.loginViewModel.changePassword(it.thirdInput.text.toString(), it.firstInput.text.toString())
            } else {
                showPasswordsUnequalError()
            }
        }
    }

    /**
     * Both arguments are ignored: the keyboard is hidden when the root gains or loses focus, and
     * when onSubmit calls this directly.
     */
    private fun onRootFocusChanged(view: View, hasFocus: Boolean) {
        requireActivity().hideKeyboard()
    }

    /**
     * Runs only when the new-password field gains focus, and shows the old-password required error
     * if thirdInput is empty at that moment.
     */
    private fun onNewPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }

        binding?.let {
            if (it.thirdInput.text.isNullOrEmpty()) {
                showOldPasswordRequiredError()
            } else {
                hideOldPasswordRequiredError()
            }
        }
    }

    /**
     * Checks the match only when the repeat field loses focus, not on each keystroke.
     */
    private fun onRepeatPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            return
        }

        binding?.let {
            if (passwordsMatch(it.firstInput.text, it.secondInput.text)) {
                hidePasswordsUnequalError()
            } else {
                showPasswordsUnequalError()
            }
        }
    }

    /**
     * Any edit hides the required error, even one that empties the field: typing a character and
     * deleting it leaves the error hidden until firstInput is focused again.
     */
    private fun onOldPasswordTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        binding?.let {
            hideOldPasswordRequiredError()
        }
    }

    private fun hidePasswordsUnequalError() {
        binding?.let {
            it.messageView.visibility = View.GONE
            it.firstInput.background = ContextCompat.getDrawable(requireContext(), DrawableResources.inputBackground)
            it.secondInput.background = ContextCompat.getDrawable(requireContext(), DrawableResources.inputBackground)
        }
    }

    private fun showPasswordsUnequalError() {
        this.binding?.let {
            it.messageView.visibility = View.VISIBLE
            it.firstInput.background = ContextCompat.getDrawable(requireContext(), DrawableResources.inputBackgroundError)
            it.secondInput.background = ContextCompat.getDrawable(requireContext(), DrawableResources.inputBackgroundError)
        }
    }

    /**
     * This state uses titleView and thirdInput only, separate from the mismatch views, so both
     * errors can show at once.
     */
    private fun hideOldPasswordRequiredError() {
        binding?.let {
            it.titleView.visibility = View.GONE
            it.thirdInput.background = ContextCompat.getDrawable(requireContext(), DrawableResources.inputBackground)
        }
    }

    private fun showOldPasswordRequiredError() {
        binding?.let {
            it.titleView.visibility = View.VISIBLE
            it.thirdInput.background = ContextCompat.getDrawable(requireContext(), DrawableResources.inputBackgroundError)
        }
    }

    private fun setupTopBar() {
        binding?.let { it.topBar.setTitleAndBackAction(getString(StringResources.changePasswordTitle)) { onBackClicked() } }
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    /**
     * The Unit payload carries nothing; any delivery from passwordSuccess closes the screen.
     */
    private fun onSuccess(unit: Unit) {
        findNavController().popBackStack()
    }

    /**
     * Compares text after converting both to String, so "abc" and "abc" match while "abc" and
     * "abC" do not.
     */
    private fun passwordsMatch(firstPassword: CharSequence?, secondPassword: CharSequence?): Boolean {
        return firstPassword.toString() == secondPassword.toString()
    }


    private fun setupListeners() {
        binding?.let {
            it.thirdInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onOldPasswordTextChanged(s, start, before, count)
            })

            it.firstInput.setOnFocusChangeListener { view, hasFocus -> onNewPasswordFocusChanged(view, hasFocus) }
            it.secondInput.setOnFocusChangeListener { view, hasFocus -> onRepeatPasswordFocusChanged(view, hasFocus) }
            it.submitButton.setOnClickListener { view -> onSubmit(view) }
            it.root.setOnFocusChangeListener { view, hasFocus -> onRootFocusChanged(view, hasFocus) }
        }
    }

    /**
     * Needs viewLifecycleOwner, which exists only once the view is created, so it is called from
     * onViewCreated.
     */
    private fun observePasswordSuccess() {
        loginViewModel.passwordSuccess.observeOnce(viewLifecycleOwner, ::onSuccess)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * binding must be set first, because setupTopBar and setupListeners do nothing while it is
     * null; trackPage is the first read of loginViewModel and so resolves the lazy property.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding = FormBinding.bind(view)
        loginViewModel.trackPage(TrackingPage.CHANGE_PASSWORD)
        setupTopBar()
        observePasswordSuccess()
        setupListeners()
    }
}
