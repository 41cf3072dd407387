/*
 * Fetches the latest content index in the view model's coroutine scope and turns the outcome into
 * an AppStatus published through state. loadContentIndex starts the fetch, and the result is
 * routed to onSuccess or onFailure. Both assign the value with setValue, so they must run on the
 * main thread; when called from loadContentIndex they do, since viewModelScope dispatches on the
 * main thread.
 */
package app.catalog

import android.accounts.NetworkErrorException
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import outcome.onFailure
import outcome.onSuccess
import app.content.ContentIndex
import app.resources.StringResources
import app.status.AppStatus
import auth.AuthException
import contentindex.ContentIndexSource
import contentindex.RefreshGate
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.launch

/**
 * View model that loads the latest content index and exposes the resulting app status.
 */
class ContentIndexViewModel(
        private val context: Context,
        private val getLatestContentIndex: ContentIndexSource,
        private val checkLastUpdate: RefreshGate): ViewModel() {

    /**
     * Only this class writes the status; state exposes the same instance as read-only LiveData.
     */
    private val stateSource = MutableLiveData<AppStatus>()
    val state: LiveData<AppStatus> = stateSource

    fun loadContentIndex() {
        viewModelScope.launch {
            val result = getLatestContentIndex.fetchContentIndex(true)
            // A successful index goes to onSuccess and a failure's throwable goes to onFailure.
            result.onSuccess(::onSuccess)
                    .onFailure(
                            ::onFailure)
        }
    }

    fun onFailure(throwable: Throwable) {
        // Network-type exceptions share one message and auth errors get their own with close =
        // false; any other throwable falls back to the general error. For example, an
        // UnknownHostException yields the network message.
        stateSource.value = when (throwable) {

            is IOException,
            is SocketTimeoutException,
            is NetworkErrorException,
            is TimeoutException,
            is UnknownHostException -> AppStatus.Failure(context.getString(StringResources.error_network))
            is AuthException -> AppStatus.Failure(context.getString(StringResources.error_auth), close = false)
            else -> AppStatus.Failure(context.getString(StringResources.error_general))
        }
    }

    fun onSuccess(contentIndex: ContentIndex) {
        val dialog = contentIndex.modalDialog
        // Branches are checked in order: a blocked message wins over a required update, which wins
        // over an optional dialog. With updateRequired true and a modal dialog present, the status
        // is UpdateRequired.
        stateSource.value = when {
            contentIndex.appIsBlockedMessage != null -> {
                AppStatus.Maintenance(contentIndex.appIsBlockedMessage.toString())
            }
            contentIndex.updateRequired -> {
                AppStatus.UpdateRequired(context.getString(StringResources.update_required))
            }
            // The optional dialog is offered only when the refresh gate reports that
            // updatePromptInterval has elapsed; otherwise the status is Ok.
            dialog != null && checkLastUpdate.isIntervalElapsed(contentIndex.updatePromptInterval) -> {
                AppStatus.UpdateAvailable(dialog)
            }
            else -> AppStatus.Ok
        }
    }
}
