package nl.pelvelor.sport1.ui.login

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import app.auth.ConnectCredentials
import app.binding.WebPageBinding
import app.config.AuthConfigProvider
import app.login.LoginWebFragmentArgs
import app.session.TrackingPage
import app.video.player.VideoPlayerViewModel
import app.session2.SessionHolder
import login.LoginViewModel
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView
import app.resources.StringResources
import app.resources.StyleResources
import ui.helpers.observeOnce
import java.net.URLDecoder
import java.nio.charset.Charset

internal class LoginWebFragment : Fragment(StyleResources.loginWebLayout) {

    /**
     * Set in onViewCreated and cleared in onDestroyView; every use goes through a safe call, so
     * setup steps do nothing while no view exists.
     */
    private var binding: WebPageBinding? = null
    private val navArgs by navArgs<LoginWebFragmentArgs>()

    /**
     * Scoped to the activity, so fragments of the same activity share this instance. The factory
     * ignores modelClass and always returns the component's login view model, which matches only
     * because it is requested as LoginViewModel. Throws if SessionHolder has no session on first
     * access.
     */
    private val loginViewModel by lazy {
        val componentHolder = SessionHolder.getSession()
            ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(
            requireActivity(),
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    componentHolder.component.loginViewModel() as T
            },
        )[LoginViewModel::class.java]
    }

    /**
     * Built the same way and shared at activity scope, so the content index reload in
     * onLoginSuccessful reaches the activity's player state.
     */
    private val videoPlayerViewModel by lazy {
        val componentHolder = SessionHolder.getSession()
            ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(
            requireActivity(),
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    componentHolder.component.videoPlayerViewModel() as T
            },
        )[VideoPlayerViewModel::class.java]
    }

    /**
     * Read only inside the HTTP auth callback, so a missing session fails at the first auth
     * challenge rather than at creation.
     */
    private val authConfigProvider: AuthConfigProvider by lazy {
        SessionHolder.getSession()?.let { it.component.authConfigProvider() }
            ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WebPageBinding.bind(view)

        loginViewModel.trackPage(TrackingPage.LOGIN)
        setupTopBar()
        setupWebView()
        observeViewModels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The flag lives in the current back stack entry's saved state. Removing it before
        // retrying keeps a later resume from retrying again. Without a back stack entry the method
        // returns.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
        val registrationCompleted = savedStateHandle.get<Boolean>("REGISTER_COMPLETE") == true
        if (registrationCompleted) {
            savedStateHandle.remove<Boolean>("REGISTER_COMPLETE")
            loginViewModel.retryPendingConnect()
        }
    }

    private fun setupTopBar() {
        binding?.topBar?.setTitleAndBackAction(
            requireContext().getString(StringResources.loginTitle),
            ::onBackClicked,
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding?.webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            webViewClient = object : WebViewClient() {

                override fun onReceivedHttpAuthRequest(
                    view: WebView,
                    handler: HttpAuthHandler?,
                    host: String,
                    realm: String,
                ) {
                    val loginHost = Uri.parse(navArgs.url).host
                    if (loginHost == null || !host.equals(loginHost, ignoreCase = true)) {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm)
                        return
                    }
                    val authConfig = authConfigProvider.getCredentials()
                    handler?.proceed(authConfig.username, authConfig.password)
                }

                // Callback URLs with the zst:// scheme are handled by the app instead of the WebView.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest?,
                ): Boolean = request?.url?.toString()?.let { urlString ->
                    if (!urlString.startsWith("zst://")) {
                        // URLs of any other scheme return false, so the WebView loads them itself.
                        return@let false
                    }

                    when {
                        // Checks run in order and the first substring match wins, so a zst URL
                        // matching none of them is parsed as a login-finished URL.
                        urlString.contains("loginfailed/") -> {
                            loginViewModel.trackLoginFailure(
                                navArgs.providerName,
                                navArgs.providerId,
                            )
                        }
                        urlString.contains("forgot-password") -> {
                            navigateToForgotPassword()
                        }
                        urlString.contains("connect/") -> {
                            // The parser yields null when the URL does not match its pattern, and
                            // that null is passed to the view model unchanged.
                            loginViewModel.connectWithCredentials(parseConnectUrl(urlString))
                        }
                        else -> {
                            val auth = parseLoginFinishedUrl(urlString)
                            loginViewModel.onLoginSuccess(
                                auth,
                                navArgs.providerName,
                                navArgs.providerId,
                            )
                        }
                    }
                    // Every zst URL reports itself as handled, so the WebView never tries to load
                    // it.
                    true
                } ?: false
            }

            loadUrl(navArgs.url)
        }
    }

    private fun parseConnectUrl(urlString: String): ConnectCredentials? = Regex("zst://connect/(.+)/(.+)/([^/]+)")
        .matchEntire(urlString)
        ?.let { match ->
            val (msid, providerKey, session) = match.destructured
            ConnectCredentials(
                msid = msid.decodeUrlValue(),
                providerKey = providerKey.decodeUrlValue(),
                session = session.decodeUrlValue(),
            )
        }

    private fun parseLoginFinishedUrl(urlString: String): AuthData {
        val path = urlString.substring(urlString.indexOf("loginfinished/"))
        val segments = path.split(Regex("/"))
        return AuthToken(
            accessToken = segments[1],
            refreshToken = segments[2],
        )
    }

    /**
     * Turns percent escapes into characters and plus signs into spaces, using the platform default
     * charset.
     */
    private fun String.decodeUrlValue(): String = URLDecoder.decode(this, Charset.defaultCharset().name())

    private fun onBackClicked() {
        findNavController().navigateUp()
    }

    private fun navigateToForgotPassword() {
        findNavController().navigate(LoginWebFragmentDirections.actionLoginWebToForgotPassword())
    }

    private fun observeViewModels() {
        // Both subscriptions use viewLifecycleOwner, so they belong to the current view and not to
        // the fragment instance.
        loginViewModel.loginSuccess.observeOnce(viewLifecycleOwner, ::onLoginSuccessful)

        loginViewModel.kpnConnectPrompt.observeOnce(viewLifecycleOwner, ::register)
    }

    private fun onLoginSuccessful(unit: Unit) {
        // The content index reloads before leaving, so the screen below shows content that matches
        // the new login.
        videoPlayerViewModel.reloadContentIndex()
        findNavController().navigateUp()
    }

    private fun register(unit: Unit) {
        findNavController().navigate(LoginWebFragmentDirections.actionLoginWebToRegister())
    }

    companion object
}
