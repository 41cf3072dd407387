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
import app.component.SdkComponent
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
     * Scoped to this fragment, unlike the two models below, which are scoped to the activity and
     * shared with other screens. The first access throws IllegalStateException when no session
     * exists.
     */
    private val loginViewModel: LoginViewModel by lazy {
        SessionHolder.getSession()?.let { component ->
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    (component.sdk as SdkComponent).loginViewModel() as T
            }).get(LoginViewModel::class.java)
        } ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    /**
     * Activity scope, so reloadContent() reaches the same player instance other screens observe.
     */
    private val videoPlayerViewModel: VideoPlayerViewModel by lazy {
        SessionHolder.getSession()?.let { component ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    (component.sdk as SdkComponent).videoPlayerViewModel() as T
            }).get(VideoPlayerViewModel::class.java)
        } ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    private val navigationViewModel: NavigationViewModel by lazy {
        SessionHolder.getSession()?.let { component ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    (component.sdk as SdkComponent).navigationViewModel() as T
            }).get(NavigationViewModel::class.java)
        } ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = LoginBinding.bind(view)

        setupTopBar()
        setupListeners()
        observeViewModel()

        // Observers are attached above before the provider form is requested.
        loginViewModel.loginWithProvider(args.providerId, args.providerName, args.resetPasswordEnabled)
    }

    private fun setupTopBar() {
        binding?.topBar?.setTitleAndBackAction(
            title = requireContext().getString(StringResources.LOGIN_TITLE),
            onBackClicked = ::onBackClicked
        )
    }

    private fun setupListeners() {
        binding?.apply {
            password.setOnFocusChangeListener { v, hasFocus ->
                onPasswordFocusChanged(v, hasFocus)
            }

            submitButton.setOnClickListener { v ->
                onLoginClicked(v)
            }

            signUpText.setOnClickListener { v ->
                onForgotPasswordClicked(v)
            }

            root.setOnFocusChangeListener { v, hasFocus ->
                onLoginFieldFocus(v, hasFocus)
            }
        }
    }

    private fun observeViewModel() {
        observeOnce(loginViewModel.loginSuccess, viewLifecycleOwner, ::onLoginSuccessful)
        observeOnce(loginViewModel.loginError, viewLifecycleOwner, ::onLoginError)
        observeOnce(loginViewModel.loading, viewLifecycleOwner, ::setLoading)

        // Observed continuously, so every new provider form re-renders the fields.
        loginViewModel.providerFormLiveData.observe(viewLifecycleOwner, ::setFormContent)
    }

    /**
     * A null form keeps the default hint and masked input. Either way the wrapper becomes visible
     * only once a value arrives.
     */
    private fun setFormContent(form: ProviderLoginDisplay?) {
        binding?.apply {
            if (form == null) {
                password.hint = getString(StringResources.PASSWORD_HINT)

                password.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                val request = M1.h_2.a_2(logo.context)
                    .b(form.logo)
                    .p(logo)
                    .a()

                C1.a_2.a(logo.context).a(request)

                emailInput.hint = form.usernameTitle
                password.hint = form.passwordTitle

                // When the provider does not hide the password, the text is shown in plain
                // characters.
                if (!form.isPasswordHidden) {
                    password.inputType = InputType.TYPE_CLASS_TEXT
                } else {
                    password.inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }

            // The footer and the reset group come from the navigation args, not from the form.
            footerText.text = getString(StringResources.FOOTER_TEXT, args.providerName)

            resetPasswordGroup.visibility = if (args.resetPasswordEnabled) View.VISIBLE else View.GONE

            wrapper.visibility = View.VISIBLE
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding?.apply {
            loadingSpinner.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    /**
     * This handler receives only the event, with no payload.
     */
    private fun onLoginSuccessful(result: Unit) {
        videoPlayerViewModel.reloadContent()
        findNavController().X()
    }

    /**
     * Shows the generic error and a red password background. The email field is explicitly not
     * flagged.
     */
    private fun onLoginError(result: Unit) {
        binding?.apply {
            emailInput.setError(false)
            loginInvalid.visibility = View.VISIBLE
            password.background = ContextCompat.getDrawable(requireContext(), DrawableResources.INPUT_ERROR)
        }
    }

    private fun onBackClicked() {
        findNavController().V()
    }

    private fun onForgotPasswordClicked(v: View) {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.ForgetPassword))
    }

    private fun onLoginClicked(v: View) {
        binding?.apply {
            val isEmailValid = loginViewModel.isEmailValid(emailInput.inputText)
            // The email format is enforced only when password reset is enabled. Otherwise any
            // username, including an empty one, is submitted.
            val requiresEmailValidation = args.resetPasswordEnabled

            if (!isEmailValid && requiresEmailValidation) {
                markEmailInvalid()
            } else {
                // Hides the keyboard before submitting. The focus flag defaults to true and is
                // ignored.
                onLoginFieldFocus(v)
                loginInvalid.visibility = View.GONE
                loginViewModel.loginWithCredentials(emailInput.inputText, password.text.toString())
            }
        }
    }

    /**
     * The generic error is hidden so that only the field error shows.
     */
    private fun markEmailInvalid() {
        binding?.emailInput?.setError(true)
        binding?.loginInvalid?.visibility = View.GONE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLoginFieldFocus(v: View, hasFocus: Boolean = true) {
        hideKeyboard(requireActivity())
    }

    /**
     * The email is checked when the user moves into the password field.
     */
    private fun onPasswordFocusChanged(v: View, hasFocus: Boolean) {
        binding?.apply {
            if (hasFocus) {
                val isEmailValid = loginViewModel.isEmailValid(emailInput.inputText)
                val requiresEmailValidation = args.resetPasswordEnabled

                if (!isEmailValid && requiresEmailValidation) {
                    markEmailInvalid()
                } else {
                    resetEmailError()
                }

                password.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    // Any password edit clears the email error and the error background set by
                    // onLoginError.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        resetPasswordBackground()
                    }
                })
            }
        }
    }

    private fun resetPasswordBackground() {
        binding?.apply {
            resetEmailError()

            password.background = ContextCompat.getDrawable(
                requireContext(),
                DrawableResources.INPUT_NORMAL
            )
        }
    }

    private fun resetEmailError() {
        binding?.emailInput?.clearError()
    }

    /**
     * The view can be destroyed while the fragment lives on. After this, every binding?. call does
     * nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
