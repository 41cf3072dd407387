/*
 * Shows a screen where the user enters an email address to request a password reset. The login
 * view model is fetched lazily from an activity-scoped provider whose factory returns the session
 * component's login view model. When the view is created, the fragment binds the layout, tracks
 * the page, sets up the top bar, observes the success signal and attaches listeners, in that
 * order. A valid submit stores the email and calls forgotPassword. On success, a dialog quoting
 * that email appears, and dismissing it pops the back stack.
 */
package nl.pelvelor.sport1.ui.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.EmailBinding
import ui.helpers.hideKeyboard
import ui.helpers.observeOnce
import app.session2.SessionHolder
import login.LoginViewModel
import app.resources.R
import app.session.TrackingPage

class ForgotPasswordFragment : Fragment(R.layout.email) {

    /**
     * Set to null in onDestroyView so the fragment holds no view after it is destroyed. Every use
     * goes through ?.let, so later calls do nothing.
     */
    private var binding: EmailBinding? = null

    private val viewModelHolder = lazy {
        // Runs on first access to viewModel in onViewCreated and throws if no session exists yet.
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        // Hands out the component's login view model for any requested class.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return session.component.loginViewModel() as T
            }
        }
        // Keyed to requireActivity(), so the fragment must be attached, and the instance lives in
        // the activity's store rather than this fragment's.
        ViewModelProvider(requireActivity(), factory)[LoginViewModel::class.java]
    }
    private val viewModel by viewModelHolder

    /**
     * Assigned only in onSubmit before forgotPassword; onSuccess reads it, so a submit must come
     * first.
     */
    private lateinit var emailInputText: String

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EmailBinding.bind(view)

        viewModel.trackPage(TrackingPage.FORGOT_PASSWORD)
        setupTopBar()
        observeViewModel()
        setupListeners()
    }

    private fun setupTopBar() {
        binding?.let { b ->
            b.topBar.setTitleAndBackAction(requireContext().getString(R.string.password_rules_title), ::onBackClicked)
        }
    }

    private fun setupListeners() {
        binding?.let { b ->
            b.button.setOnClickListener { view -> onSubmit(view) }
            b.root.setOnFocusChangeListener { v, hasFocus ->
                hideKeyboard(v, hasFocus)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.passwordSuccess.observeOnce(viewLifecycleOwner, ::onSuccess)
    }

    private fun onSubmit(view: View) {
        binding?.let { b ->
            if (viewModel.isEmailValid(b.emailInput.inputText)) {
                hideKeyboard(view, true)
                emailInputText = b.emailInput.inputText
                viewModel.forgotPassword(emailInputText)
            } else {
                // An invalid email only flags the input and sends no request.
                b.emailInput.setEmailError(true)
            }
        }
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun onSuccess(unit: Unit) {
        val builder = AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_App_Dialog)
        builder
            .setMessage(getString(R.string.password_forgot_dialog_body, emailInputText))
            .setPositiveButton(R.string.login_error_ok_button) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { onBackClicked() }
        builder.create()
        builder.show()
    }

    // Hides the keyboard on any focus change, whatever the focus state.
    private fun hideKeyboard(view: View, hasFocus: Boolean) {
        requireActivity().hideKeyboard()
    }

}
