/*
 * Drives a two-step login screen. loginWithProvider first records which provider was picked,
 * fetching that provider's form unless it is standard. loginWithCredentials then signs in with the
 * entered email and password against that recorded choice. The two calls share pendingRequest, so
 * credentials are ignored until a provider has been chosen. Results reach the screen through the
 * loginSuccess, loginError, providerForm and loading LiveData, and each attempt also reports a
 * tracking event and session properties.
 */
package app.login

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.StringResources
import app.session.SessionState
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import usecase.GetProviderForm
import usecase.LoginProvider
import usecase.StandardLogin
import errors.PlaybackException
import outcome.onFailure
import outcome.onSuccess
import user.SetUsername
import display.LoginProviderDisplayMapper
import app.auth2.ProviderLoginDisplay
import nl.pelvelor.sport1.domain.authentication.model.ProviderForm
import kotlinx.coroutines.launch
import validation.EmailValidator
import contentindex.ContentIndexSource
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import tracking.TrackingEventReporter
import tracking.TrackingPageReporter
import tracking.TrackingPropertyReporter
import ui.helpers.mirrorLiveData

class LoginViewModel constructor(
    private val context: Context,
    private val getProviderForm: GetProviderForm,
    private val providerLoginDisplayMapper: LoginProviderDisplayMapper,
    private val login: LoginProvider,
    private val standardLogin: StandardLogin,
    private val setUsername: SetUsername,
    private val trackPage: TrackingPageReporter,
    private val trackEvent: TrackingEventReporter,
    private val setUserProperty: TrackingPropertyReporter,
    private val getLatestContentIndex: ContentIndexSource,
    private val emailValidator: EmailValidator,

    ) : ViewModel() {

    /**
     * The private mutable holders are written only from this ViewModel, while the screen observes
     * the read-only views beside them. Unit values act as one-off signals that carry no payload.
     */
    private val _loginSuccess = MutableLiveData<Unit>()
    val loginSuccess = _loginSuccess.mirrorLiveData()
    private val _loginError = MutableLiveData<Unit>()
    val loginError = _loginError.mirrorLiveData()
    private val _providerForm = MutableLiveData<ProviderLoginDisplay?>()
    val providerForm: LiveData<ProviderLoginDisplay?> = _providerForm
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Set by loginWithProvider and read by loginWithCredentials. It stays null until a provider is
     * chosen, and each later choice replaces it.
     */
    private var pendingRequest: PendingRequest? = null

    /**
     * Only emits the error signal; the cause is reported separately by the caller's tracking code.
     */
    private fun onLoginError(throwable: Throwable) {
        _loginError.value = Unit
    }

    /**
     * The email is stored as username before the success signal fires, then the toast is shown and
     * a forced content index fetch is started.
     */
    private fun onLoginSuccess(authData: AuthData, username: String) {
        setUsername.execute(username)
        _loginSuccess.value = Unit
        Toast.makeText(context, StringResources.just_logged_in, Toast.LENGTH_LONG).show()
        loadLatestContentIndex()
    }

    /**
     * Writes two session properties per attempt; a failed attempt records no provider name and
     * loggedIn false.
     */
    private fun trackLogin(providerName: String?, loggedIn: Boolean) {
        setUserProperty.trackProperty(SessionState.ProviderName(providerName))
        setUserProperty.trackProperty(SessionState.LoggedIn(loggedIn))
    }

    private fun loadLatestContentIndex() {
        // force asks for a fresh index after login. The job runs in viewModelScope, so it
        // is cancelled if the ViewModel is cleared.
        viewModelScope.launch { getLatestContentIndex.fetchContentIndex(force = true) }
    }

    fun loginWithCredentials(email: String, password: String) {
        // With no provider chosen yet the call returns silently, so no loading or error signal is
        // sent.
        val request = pendingRequest ?: return

        viewModelScope.launch {
            // Standard providers log in by provider id alone, while the others depend on the form
            // fetched in loginWithProvider.
            val loginResult = if (request.isStandard) {
                standardLogin.execute(
                    providerId = request.providerId,
                    username = email,
                    password = password
                )
            } else {
                // Non-standard logins are sent to the form's authentication url. An empty string is passed when
                // the request holds no form.
                login.execute(request.providerForm?.authenticationUrl ?: "", email, password)
            }

            loginResult
                .onFailure { throwable ->
                    onLoginError(throwable)
                    // Uses the exception's own message when it is a PlaybackException and
                    // otherwise the generic login-failed string, so the tracked event always
                    // carries some error text.
                    val errorMessage = (throwable as? PlaybackException)?.errorMessage()
                        ?: context.getString(StringResources.login_failed)
                    trackEvent.trackEvent(
                        TrackingEvent.LoginFailed(
                            providerId = request.providerId,
                            providerName = request.providerName,
                            error = errorMessage
                        )
                    )
                    trackLogin(null, false)
                }
                .onSuccess { authData ->
                    onLoginSuccess(authData, email)
                    trackEvent.trackEvent(
                        TrackingEvent.LoginSuccess(
                            providerId = request.providerId,
                            providerName = request.providerName
                        )
                    )
                    trackLogin(providerName = request.providerName, true)
                }
        }
    }

    /**
     * For a standard provider the choice is stored at once and any shown form is cleared. For
     * other providers the form is fetched, and pendingRequest is updated only when that fetch
     * succeeds, so a failed fetch leaves any earlier choice in place.
     */
    fun loginWithProvider(providerId: Int, providerName: String, isStandard: Boolean) {
        viewModelScope.launch {
            if (isStandard) {
                pendingRequest = PendingRequest(
                    providerId = providerId,
                    providerName = providerName,
                    isStandard = isStandard,
                    providerForm = null
                )
                _providerForm.value = null
                return@launch
            }
            // loading brackets only the form fetch and is set back to false after the result
            // handlers have run.
            _loading.value = true
            getProviderForm.execute(providerId)
                .onFailure {
                    _loginError.value = Unit
                }
                .onSuccess { form ->
                    pendingRequest = PendingRequest(
                        providerId = providerId,
                        providerName = providerName,
                        isStandard = isStandard,
                        providerForm = form
                    )
                    _providerForm.value = providerLoginDisplayMapper.map(form)
                }

            _loading.value = false
        }
    }

    /**
     * Delegates entirely to the injected validator, which decides how null or empty input is
     * treated.
     */
    fun isEmailValid(email: CharSequence?): Boolean {
        return emailValidator.validate(email)
    }

    /**
     * Snapshot of the chosen provider; providerForm is null for standard providers, which log in
     * without a form.
     */
    private data class PendingRequest(
        val providerId: Int,
        val providerName: String,
        val isStandard: Boolean,
        val providerForm: ProviderForm?
    )

    companion object {
    }


}
