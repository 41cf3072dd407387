/*
 * Backs the login screen: it loads the provider list, runs register, forgot-password and
 * change-password requests, records provider login results, and connects with credentials. Each
 * request is launched in viewModelScope, calls its use case, and then either posts to a LiveData
 * the UI observes or shows a Toast. The provider list is exposed as its source directly, while
 * every other stream is exposed through mirrorLiveData. The credential connect flow shares
 * pendingCredentials with retryPendingConnect: a deferred connect stores the credentials and posts
 * a prompt, and a later retry replays them.
 */
package login

import account.ChangePassword
import account.ForgotPassword
import account.GetPrivacyLink
import account.GetProviders
import account.GetUserConditionsLink
import account.Register
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.LoginUseCase
import app.auth2.ProviderModel
import app.auth2.ProvidersState
import app.resources.StringResources
import app.session.SessionState
import app.session.TrackingPage
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import app.auth.ConnectCredentials as Credentials
import contentindex.ContentIndexSource
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import outcome.Result

import outcome.onFailure
import outcome.onSuccess
import providers.ProviderDisplayMapper
import providers.ProviderModelMapper
import storage.IsLoggedInWithInternalProvider
import storage.SetProviderName
import storage.StoreAuthData
import tracking.TrackingEventReporter
import tracking.TrackingPageReporter
import tracking.TrackingPropertyReporter
import ui.helpers.mirrorLiveData
import validation.EmailValidator

class LoginViewModel(
    private val context: Context,
    private val getProviders: GetProviders,
    private val providerDisplayMapper: ProviderDisplayMapper,
    private val emailValidator: EmailValidator,
    private val register: Register,
    private val forgotPassword: ForgotPassword,
    private val changePassword: ChangePassword,
    private val providerModelMapper: ProviderModelMapper,
    private val storeAuthData: StoreAuthData,
    private val setProviderName: SetProviderName,
    private val trackPage: TrackingPageReporter,
    private val trackEvent: TrackingEventReporter,
    private val setUserProperty: TrackingPropertyReporter,
    private val getLatestContentIndex: ContentIndexSource,
    private val getUserConditionsLink: GetUserConditionsLink,
    private val getPrivacyLink: GetPrivacyLink,
    private val isLoggedInWithInternalProvider: IsLoggedInWithInternalProvider,
    private val connectKpn: LoginUseCase,
) : ViewModel() {

    /**
     * Moves from Loading to either Error or the display-mapped provider state; unlike the other
     * streams below, it is exposed without mirrorLiveData.
     */
    private val providersSource = MutableLiveData<ProvidersState>()
    val providers: LiveData<ProvidersState> = providersSource
    private val registerSuccessSource = MutableLiveData<Unit>()
    val registerSuccess: LiveData<Unit> = registerSuccessSource.mirrorLiveData()
    private val loginSuccessSource = MutableLiveData<Unit>()
    val loginSuccess: LiveData<Unit> = loginSuccessSource.mirrorLiveData()
    private val kpnConnectPromptSource = MutableLiveData<Unit>()
    val kpnConnectPrompt: LiveData<Unit> = kpnConnectPromptSource.mirrorLiveData()
    private val passwordSuccessSource = MutableLiveData<Unit>()
    val passwordSuccess: LiveData<Unit> = passwordSuccessSource.mirrorLiveData()
    private val userConditionsLinkSource = MutableLiveData<String>()
    val userConditionsLink: LiveData<String> = userConditionsLinkSource.mirrorLiveData()
    private val privacyLinkSource = MutableLiveData<String>()
    val privacyLink: LiveData<String> = privacyLinkSource.mirrorLiveData()
    /**
     * Set only when connectWithCredentials is deferred because the user is not logged in with the
     * internal provider. Cleared once a login attempt finishes, whether it succeeded or failed.
     */
    private var pendingCredentials: Credentials? = null

    fun isEmailValid(email: CharSequence?) = emailValidator.validate(email)

    /**
     * Posts Loading before the request. If fetching fails, onProvidersError posts Error. If it
     * succeeds, the mapped models go to onProvidersSuccess, which posts the display-mapped state.
     */
    fun loadProviders() {
        viewModelScope.launch {
            providersSource.postValue(ProvidersState.Loading)
            val providersResult = getProviders.execute()
                .onFailure { error -> this@LoginViewModel.onProvidersError(error) }
            // Failures pass through unchanged; successes are mapped to provider models
            val mappedResult = when (providersResult) {
                is Result.Failure -> providersResult
                is Result.Success -> Result.of { providerModelMapper.map(providersResult.value) }
            }
            mappedResult.onSuccess { providers -> this@LoginViewModel.onProvidersSuccess(providers) }
        }
    }

    /**
     * The tracking event is sent before the request starts, so it is recorded whether or not the
     * change succeeds.
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        trackEvent.trackEvent(TrackingEvent.ChangePassword)
        viewModelScope.launch {
            changePassword.execute(oldPassword = oldPassword, newPassword = newPassword)
                .onFailure { error -> onError(error) }
                .onSuccess { result -> onChangePasswordSuccess(result) }
        }
    }

    /**
     * On success, posts to passwordSuccess, the same stream changePassword uses, but shows no
     * Toast.
     */
    fun forgotPassword(email: String) {
        trackEvent.trackEvent(TrackingEvent.ForgotPassword)
        viewModelScope.launch {
            forgotPassword.execute(email)
                .onFailure { error -> onError(error) }
                .onSuccess { result -> onForgotPasswordSuccess(result) }
        }
    }

    /**
     * The optIn flag is passed straight to the register use case. On success, registerSuccess
     * fires and a confirmation Toast appears.
     */
    fun register(email: String, password: String, optIn: Boolean) {
        trackEvent.trackEvent(TrackingEvent.Register)
        viewModelScope.launch {
            register.execute(email, password, optIn)
                .onFailure { error -> onError(error) }
                .onSuccess { result -> onRegisterSuccess(result) }
        }
    }

    /**
     * A null argument, for example from retryPendingConnect with nothing stored, posts a providers
     * Error and returns without launching anything.
     */
    fun connectWithCredentials(credentials: Credentials?) {
        val safeCredentials = credentials ?: run {
            this@LoginViewModel.onProvidersError(Throwable())
            return
        }
        viewModelScope.launch {
            // If the user is not logged in with the internal provider, the credentials are kept
            // and kpnConnectPrompt fires instead of a login. The UI is expected to call
            // retryPendingConnect afterwards.
            val isLoggedInWithKpn = isLoggedInWithInternalProvider.execute()
            if (!isLoggedInWithKpn) {
                pendingCredentials = safeCredentials
                kpnConnectPromptSource.postValue(Unit)
                return@launch
            }
            // Uses msid, providerKey and session from the credentials. Success posts the result to
            // loginSuccess; failure shows only the generic error Toast.
            connectKpn.login(
                msid = safeCredentials.msid,
                providerKey = safeCredentials.providerKey,
                session = safeCredentials.session
            )
                .onSuccess { loginSuccessSource.postValue(it) }
                .onFailure { Toast.makeText(context, StringResources.generalError, Toast.LENGTH_LONG).show() }
            // Runs after both outcomes, so a failed attempt cannot be replayed by
            // retryPendingConnect.
            pendingCredentials = null
        }
    }

    fun loadUserConditionsLink() {
        viewModelScope.launch {
            userConditionsLinkSource.postValue(getUserConditionsLink.execute())
        }
    }

    fun loadPrivacyLink() {
        viewModelScope.launch {
            privacyLinkSource.postValue(getPrivacyLink.execute())
        }
    }

    /**
     * Records a LoginFailed event with the fixed web-failure text. It then resets the user
     * properties to no provider and logged out, and shows the generic error.
     */
    fun trackLoginFailure(providerName: String, providerId: Int) {
        trackEvent.trackEvent(
            TrackingEvent.LoginFailed(
                providerId = providerId,
                providerName = providerName,
                error = LOG_IN_CALL_FAILED_ON_WEB
            )
        )
        updateUserProperties(providerName = null, isLoggedIn = false)
        Toast.makeText(context, StringResources.generalError, Toast.LENGTH_LONG).show()
    }

    /**
     * The steps run in order: track the event, set the user properties, store the auth data and
     * provider name, notify loginSuccess, then start a forced content-index refresh in the
     * background. Observers of loginSuccess may therefore run before that refresh completes.
     */
    fun onLoginSuccess(authData: AuthData, providerName: String, providerId: Int) {
        trackEvent.trackEvent(
            TrackingEvent.LoginSuccess(
                providerId = providerId,
                providerName = providerName
            )
        )
        updateUserProperties(providerName = providerName, isLoggedIn = true)
        storeAuthData.store(authData)
        setProviderName.set(providerName)
        loginSuccessSource.postValue(Unit)
        refreshLatestContentIndex()
    }

    /**
     * Replays whatever connectWithCredentials deferred. If nothing is stored, the call ends in a
     * providers Error.
     */
    fun retryPendingConnect() {
        connectWithCredentials(pendingCredentials)
    }

    fun trackPage(trackingPage: TrackingPage) {
        trackPage.trackPage(trackingPage)
    }

    fun trackEvent(trackingEvent: TrackingEvent) {
        trackEvent.trackEvent(trackingEvent)
    }

    /**
     * Shares passwordSuccess with the forgot-password flow. Only this path adds the
     * password-changed Toast.
     */
    private fun onChangePasswordSuccess(result: Unit) {
        passwordSuccessSource.postValue(result)
        Toast.makeText(context, StringResources.passwordChanged, Toast.LENGTH_LONG).show()
    }

    /**
     * The error value is not inspected, so every failure shows the same generic message.
     */
    private fun onError(error: Throwable) {
        Toast.makeText(context, StringResources.generalError, Toast.LENGTH_LONG).show()
    }

    private fun onForgotPasswordSuccess(result: Unit) {
        passwordSuccessSource.postValue(result)
    }

    private fun onProvidersError(error: Throwable) {
        providersSource.postValue(ProvidersState.Error)
    }

    /**
     * Converts the mapped provider models into the state posted to providers.
     */
    private fun onProvidersSuccess(providers: List<ProviderModel>) {
        providersSource.postValue(providerDisplayMapper.map(providers))
    }

    private fun onRegisterSuccess(result: Unit) {
        registerSuccessSource.postValue(result)
        Toast.makeText(context, StringResources.registrationSuccess, Toast.LENGTH_LONG).show()
    }

    /**
     * Always sets both properties together. A null provider name is used for the logged-out state.
     */
    private fun updateUserProperties(providerName: String?, isLoggedIn: Boolean) {
        setUserProperty.trackProperty(SessionState.ProviderName(providerName))
        setUserProperty.trackProperty(SessionState.LoggedIn(isLoggedIn))
    }

    /**
     * force = true asks the source for a fresh fetch. The result is not used here.
     */
    private fun refreshLatestContentIndex() {
        viewModelScope.launch {
            getLatestContentIndex.fetchContentIndex(force = true)
        }
    }

    companion object {
        /**
         * Sent as the error field of LoginFailed by trackLoginFailure.
         */
        private const val LOG_IN_CALL_FAILED_ON_WEB = "Login call failed on web"
    }
}
