/*
 * Runs a provider login screen whose setup comes from navigation arguments. On view creation it
 * binds the layout, wires listeners, subscribes to the login view model and then asks that model
 * for the provider's form; each form it publishes sets the hints, logo and password masking.
 * Submitting checks the email only for standard logins and then sends the credentials. Success
 * reloads the shared video player's content index and navigates up, while an error marks the
 * inputs until the user types. The binding exists only between onViewCreated and onDestroyView, so
 * every UI access goes through binding?.
 */
package nl.pelvelor.sport1.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.LoginBinding
import coil.imageLoader
import coil.request.ImageRequest
import ui.helpers.hideKeyboard
import ui.helpers.observeOnce
import login.LoginArgs
import app.login.LoginViewModel
import app.main.NavigationViewModel
import app.auth2.ProviderLoginDisplay
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.resources.DrawableResources
import app.resources.StringResources
import app.resources.StyleResources
import app.session2.SessionHolder
import app.video.player.VideoPlayerViewModel

class LoginStandardFragment : Fragment(StyleResources.LOGIN_LAYOUT) {

    private val args: LoginArgs by navArgs()
    private var binding: LoginBinding? = null

    /**
     * Scoped to this fragment. The factory ignores modelClass and always returns the session
     * component's standardLoginViewModel. If no session exists at first access, error throws
     * IllegalStateException.
     */
    private val loginViewModel: LoginViewModel by lazy {
        SessionHolder.getSession()?.let { session ->
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    session.component.standardLoginViewModel() as T
            }).get(LoginViewModel::class.java)
        } ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Scoped to the activity, so other fragments of that activity get this same instance, and the
     * reload after login affects it.
     */
    private val videoPlayerViewModel: VideoPlayerViewModel by lazy {
        SessionHolder.getSession()?.let { session ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    session.component.videoPlayerViewModel() as T
            }).get(VideoPlayerViewModel::class.java)
        } ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Also scoped to the activity; here it is used only to open the forgot-password screen.
     */
    private val navigationViewModel: NavigationViewModel by lazy {
        SessionHolder.getSession()?.let { session ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    session.component.navigationViewModel() as T
            }).get(NavigationViewModel::class.java)
        } ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the setup calls, because they reach views through binding?. and
        // would do nothing while it is null.
        binding = LoginBinding.bind(view)

        setupTopBar()
        setupListeners()
        // Subscriptions start before the provider request below is made.
        observeViewModel()

        // Nothing comes back from this call here; the resulting form reaches the screen through
        // providerForm and setFormContent.
        loginViewModel.loginWithProvider(args.providerId, args.providerName, args.isStandard)
    }

    private fun setupTopBar() {
        binding?.topBar?.setTitleAndBackAction(
            titleText = requireContext().getString(StringResources.LOGIN_TITLE),
            backAction = ::onBackClicked
        )
    }

    private fun setupListeners() {
        binding?.apply {
            passwordInput.setOnFocusChangeListener { v, hasFocus ->
                onPasswordFocusChanged(v, hasFocus)
            }

            submitButton.setOnClickListener { v ->
                onLoginClicked(v)
            }

            signUpText.setOnClickListener { v ->
                onForgotPasswordClicked(v)
            }

            // The root losing or gaining focus both hide the keyboard.
            root.setOnFocusChangeListener { v, hasFocus ->
                onLoginFieldFocus(v, hasFocus)
            }
        }
    }

    private fun observeViewModel() {
        loginViewModel.loginSuccess.observeOnce(viewLifecycleOwner, ::onLoginSuccessful)
        loginViewModel.loginError.observeOnce(viewLifecycleOwner, ::onLoginError)
        loginViewModel.loading.observeOnce(viewLifecycleOwner, ::setLoading)

        // Uses plain observe, so each new form re-renders the screen; the three streams above use
        // observeOnce.
        loginViewModel.providerForm.observe(viewLifecycleOwner, ::setFormContent)
    }

    /**
     * A null form falls back to the default password hint and masked input. A non-null form has
     * Coil load form.logo into logoImage asynchronously and sets both hints from the provider
     * titles. In both cases the footer names args.providerName and the container, which holds the
     * form, is made visible.
     */
    private fun setFormContent(form: ProviderLoginDisplay?) {
        binding?.apply {
            if (form == null) {
                passwordInput.hint = getString(StringResources.PASSWORD_HINT)

                passwordInput.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                val request = ImageRequest.Builder(logoImage.context)
                    .data(form.logo)
                    .target(logoImage)
                    .build()

                logoImage.context.imageLoader.enqueue(request)

                emailInput.hint = form.usernameTitle
                passwordInput.hint = form.passwordTitle

                // For example, passwordHidden = false gives plain TYPE_CLASS_TEXT so the text is
                // readable, and true adds the password variation so it is masked.
                if (!form.passwordHidden) {
                    passwordInput.inputType = InputType.TYPE_CLASS_TEXT
                } else {
                    passwordInput.inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }

            footerText.text = getString(StringResources.FOOTER_TEXT, args.providerName)

            // The content group is shown only when the login is standard.
            contentGroup.visibility = if (args.isStandard) View.VISIBLE else View.GONE

            container.visibility = View.VISIBLE
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding?.apply {
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun onLoginSuccessful(result: Unit) {
        // The reload happens before leaving the screen, so the activity-scoped player sees the new
        // login state on return.
        videoPlayerViewModel.reloadContentIndex()
        findNavController().navigateUp()
    }

    /**
     * The label becomes visible and the password gets the error background; typing into the
     * password field later restores the normal background through resetPasswordBackground.
     */
    private fun onLoginError(result: Unit) {
        binding?.apply {
            emailInput.setEmailError(false)
            label.visibility = View.VISIBLE
            passwordInput.background = ContextCompat.getDrawable(requireContext(), DrawableResources.INPUT_ERROR)
        }
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun onForgotPasswordClicked(v: View) {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.ForgetPassword))
    }

    /**
     * The email check only blocks non-standard logins when they are also standard: for example,
     * with isStandard = false an invalid email still sends the credentials. On sending, the
     * keyboard is hidden and the label cleared.
     */
    private fun onLoginClicked(v: View) {
        binding?.apply {
            val isEmailValid = loginViewModel.isEmailValid(emailInput.inputText)
            val requiresEmailValidation = args.isStandard

            if (!isEmailValid && requiresEmailValidation) {
                markEmailInvalid()
            } else {
                onLoginFieldFocus(v)
                label.visibility = View.GONE
                loginViewModel.loginWithCredentials(emailInput.inputText, passwordInput.text.toString())
            }
        }
    }

    /**
     * The label is hidden so that only the email error shows.
     */
    private fun markEmailInvalid() {
        binding?.emailInput?.setEmailError(true)
        binding?.label?.visibility = View.GONE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLoginFieldFocus(v: View, hasFocus: Boolean = true) {
        requireActivity().hideKeyboard()
    }

    /**
     * Only gaining focus does anything: the email is checked with the same rule as onLoginClicked,
     * so the email error shows or clears as the user moves to the password.
     */
    private fun onPasswordFocusChanged(v: View, hasFocus: Boolean) {
        binding?.apply {
            if (hasFocus) {
                val isEmailValid = loginViewModel.isEmailValid(emailInput.inputText)
                val requiresEmailValidation = args.isStandard

                if (!isEmailValid && requiresEmailValidation) {
                    markEmailInvalid()
                } else {
                    resetEmailError()
                }

                // After this, any change to the password text clears both the email error and the
                // password error background.
                passwordInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        resetPasswordBackground()
                    }
                })
            }
        }
    }

    /**
     * This undoes what onLoginError and markEmailInvalid set, putting the normal input background
     * back.
     */
    private fun resetPasswordBackground() {
        binding?.apply {
            resetEmailError()

            passwordInput.background = ContextCompat.getDrawable(
                requireContext(),
                DrawableResources.INPUT_NORMAL
            )
        }
    }

    private fun resetEmailError() {
        binding?.emailInput?.clearEmailError()
    }

    /**
     * Clearing the binding makes the binding?. calls in later callbacks do nothing once the view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
