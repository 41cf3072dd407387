/*
 * Loads the FAQ once, on creation, and publishes Loading, then Items or an Error message, through
 * LiveData; page tracking runs separately, only when trackFaqPage is called.
 */
package faq

import app.session.TrackingPage
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import display.FAQDisplay
import errors.PlaybackException
import faq2.FaqItem
import kotlinx.coroutines.launch
import outcome.onFailure
import outcome.onSuccess
import app.resources.R
import tracking.TrackingPageReporter
import app.usecase.FaqUseCase

class FaqViewModel(
    private val context: Context,
    private val getFAQ: FaqUseCase,
    private val trackPage: TrackingPageReporter
) : ViewModel() {

    private val mutableState = MutableLiveData<FAQDisplay>()
    val state: LiveData<FAQDisplay> = mutableState

    init {
        loadFaqs()
    }

    fun trackFaqPage() = trackPage.trackPage(TrackingPage.FAQ)

    private fun loadFaqs() {
        viewModelScope.launch {
            // Loading is set before the use case runs, so observers see it until onSuccess or
            // onError replaces it.
            mutableState.value = FAQDisplay.Loading

            getFAQ()
                .onSuccess(::onSuccess)
                .onFailure(::onError)
        }
    }

    private fun onError(failureReason: Throwable) {
        // Any other throwable, or a PlaybackException whose errorMessage() is null, falls back to
        // the generic error text.
        val message = (failureReason as? PlaybackException)?.errorMessage()
            ?: context.getString(R.string.genericError)
        mutableState.value = FAQDisplay.Error(message)
    }

    private fun onSuccess(items: List<FaqItem>) {
        mutableState.value = FAQDisplay.Items(items)
    }

}
