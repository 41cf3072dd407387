/*
 * Gives the screen three LiveData streams: loading is true while a sync runs, and the
 * navigate-back and error events come from private sources through mirrorLiveData. Calling load
 * records the page view and then starts the sync, while retry starts the sync again without
 * recording anything.
 */
package purchase

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.usecase.ContentIndexSyncer
import app.resources.StringResources
import app.session.TrackingPage
import kotlinx.coroutines.launch
import outcome.onFailure
import outcome.onSuccess
import tracking.TrackingPageReporter
import ui.helpers.mirrorLiveData

/**
 * The subscription info screen: registers the store's subscription purchase with the backend and
 * refreshes the content index; once that succeeds, the screen closes.
 */
class SubscriptionViewModel(
    private val context: Context,
    private val purchaseSubscription: ContentIndexSyncer,
    private val trackPage: TrackingPageReporter,
) : ViewModel() {

    private val navigateBack = MutableLiveData<Unit>()
    private val errors = MutableLiveData<String>()
    private val loading = MutableLiveData<Boolean>()

    private val navigateBackEvents = navigateBack.mirrorLiveData()
    private val errorEvents = errors.mirrorLiveData()

    fun navigateBackEvents(): LiveData<Unit> = navigateBackEvents

    fun errorEvents(): LiveData<String> = errorEvents

    fun loadingState(): LiveData<Boolean> = loading

    fun load() {
        trackPage.trackPage(TrackingPage.SUBSCRIPTION_INFO)
        checkSubscription()
    }

    fun retry() = checkSubscription()

    private fun checkSubscription() {
        // Each call launches a new coroutine in viewModelScope, which ends when the ViewModel is
        // cleared. Calling retry while a sync is still running starts a second sync.
        viewModelScope.launch {
            loading.value = true
            purchaseSubscription.syncContentIndex()
                .onSuccess { navigateBack.value = Unit }
                .onFailure { errors.value = context.getString(StringResources.generalError) }
            // This runs once the sync returns, so loading goes back to false after both success
            // and failure.
            loading.value = false
        }
    }
}
