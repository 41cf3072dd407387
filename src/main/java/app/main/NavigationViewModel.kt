package app.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.SingleLiveEvent
import app.navigation.NavigateEvent

class NavigationViewModel : ViewModel() {
    private val navigateEventSource = SingleLiveEvent<NavigateEvent>()
    val navigateEvents: LiveData<NavigateEvent> = navigateEventSource
    fun navigate(navigateEvent: NavigateEvent) {
        // Sets the value synchronously, so callers must be on the main thread.
        navigateEventSource.value = navigateEvent
    }
}
