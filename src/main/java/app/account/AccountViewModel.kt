/*
 * Backs an account screen by exposing login, subscription, user-name, version-text, redirect and
 * logout state as LiveData for the view to observe. refreshLoginState either publishes a
 * logged-out AccountInfo at once or launches checkSubscription, which merges the local-user flag
 * from the latest content index with a subscription fetch. loadUserInfo either signals a redirect
 * or publishes a user name. logout emits its event and re-runs refreshLoginState on success.
 * Coroutines run in viewModelScope, so pending work stops when the ViewModel is cleared.
 */
package app.account

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.GetUserProviderData
import app.config.AppConfig
import app.logout.SessionLogout
import app.usecase.IsLoggedInUseCase
import app.payment.usecase.ContentIndexLoader
import app.resources.StringResources
import outcome.getOrNull
import outcome.onSuccess
import app.session.SessionState
import app.version.AccountInfoMapper
import model.AccountInfo
import app.version.VersionTextBuilder
import contentindex.LatestContentIndexLoader
import contentindex.ContentIndexSource
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import app.session.TrackingPage
import tracking.TrackingEventReporter
import tracking.TrackingPageReporter
import tracking.TrackingPropertyReporter
import ui.helpers.mirrorLiveData

class AccountViewModel(
    private val context: Context,
    private val isLoggedIn: IsLoggedInUseCase,
    private val getLatestContentIndex: ContentIndexSource,
    private val getIsLocalUser: LatestContentIndexLoader,
    private val userModelMapper: AccountInfoMapper,
    private val appBuildConfig: AppConfig,
    private val appInfoMapper: VersionTextBuilder,
    private val trackPage: TrackingPageReporter,
    private val setUserProperty: TrackingPropertyReporter,
    private val trackEvent: TrackingEventReporter,
    private val logout: SessionLogout,
    private val hasSubscription: ContentIndexLoader,
    private val getUserProviderData: GetUserProviderData,
) : ViewModel() {

    private val _loggedIn = MutableLiveData<AccountInfo>()
    val loggedIn: LiveData<AccountInfo> = _loggedIn

    private val _appInfo = MutableLiveData<String>()
    val appInfo: LiveData<String> = _appInfo.mirrorLiveData()

    private val _userName = MutableLiveData<String>()
    val userName: LiveData<String> = _userName.mirrorLiveData()

    private val _redirect = MutableLiveData<Unit>()
    val redirect: LiveData<Unit> = _redirect.mirrorLiveData()

    private val _subscription = MutableLiveData<Boolean>()
    val subscription: LiveData<Boolean> = _subscription

    private val _logout = MutableLiveData<Unit>()
    val logoutEvent: LiveData<Unit> = _logout.mirrorLiveData()

    /**
     * The logged-out branch sets both values synchronously, while the logged-in branch sets them
     * later from a coroutine, so observers can briefly still see earlier values.
     */
    fun refreshLoginState() {
        if (isLoggedIn.execute()) {
            checkSubscription()
        } else {
            _subscription.value = false
            _loggedIn.value = userModelMapper.build(
                isLoggedIn = false,
                useUserName = null,
                isDemo = false
            )
        }
    }

    fun setTrackingConsent(enabled: Boolean) {
        setUserProperty.trackProperty(SessionState.CommercialPush(enabled))
    }

    fun trackPage(trackingPage: TrackingPage) {
        this.trackPage.trackPage(trackingPage)
    }

    fun loadAppInfo() {
        _appInfo.value = appInfoMapper.format(
            versionName = appBuildConfig.versionName(),
            versionCode = appBuildConfig.buildNumber(),
            flavor = appBuildConfig.environment()
        )
    }

    /**
     * A redirect is emitted unless all three hold: the loaded index marks a local user, the
     * non-forced fetch succeeds, and that index reports a subscription.
     */
    fun loadUserInfo() {
        viewModelScope.launch {
            val contentIndex = getLatestContentIndex.fetchContentIndex(force = false).getOrNull()
            val isLocalUser = getIsLocalUser.loadLatestContentIndex().getOrNull()?.isLocalUser

            // A failed load gives a null isLocalUser, which fails the `!= true` test and also
            // redirects.
            if (isLocalUser != true || contentIndex == null || !contentIndex.hasSubscription) {
                _redirect.value = Unit
            } else {
                // The provider name is lowercased before the comparison below. A failed lookup
                // gives null and falls through to the validity text.
                val userProvider = getUserProviderData.execute().getOrNull()?.name?.lowercase()

                _userName.value = if (userProvider == "kpn") {
                    context.getString(StringResources.kpn_user_name)
                } else {
                    // A missing validity is shown as an empty string rather than leaving the name
                    // unset.
                    contentIndex.subscriptionValidity.orEmpty()
                }

            }
        }
    }

    private fun checkSubscription() {
        viewModelScope.launch {
            val contentIndex = getIsLocalUser.loadLatestContentIndex().getOrNull()
            // A failed index load is treated as not local.
            val isLocalUser = contentIndex?.isLocalUser ?: false
            val hasSubscription = hasSubscription.fetchContentIndex()
            // Success(false) gives true, success(true) gives false, and a failure gives false, so
            // a failed check never marks the account as demo.
            val notSubscribed = hasSubscription.getOrNull()?.let { !it } ?: false
            // The subscription LiveData takes the local-user flag here, not the result of the
            // subscription fetch.
            _subscription.value = isLocalUser

            _loggedIn.value = userModelMapper.build(
                isLoggedIn = true,
                useUserName = isLocalUser,
                isDemo = notSubscribed
            )
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The logout event and the state refresh happen only on success. The Logout tracking
            // event below is sent after the call whatever its outcome.
            logout.execute().onSuccess {
                _logout.value = Unit
                refreshLoginState()
            }
            trackEvent.trackEvent(TrackingEvent.Logout)
        }
    }
}
