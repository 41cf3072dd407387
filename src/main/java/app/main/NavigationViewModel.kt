/*
 * Relays navigation requests to the activity through a SingleLiveEvent exposed as read-only
 * LiveData; navigate sets its value directly instead of posting it.
 */
package app.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.SingleLiveEvent
import app.navigation.NavigationEvent

class NavigationViewModel : ViewModel() {
    private val navigateEventSource = SingleLiveEvent<NavigationEvent>()
    val navigateEvents: LiveData<NavigationEvent> = navigateEventSource
    fun navigate(navigateEvent: NavigationEvent) {
        navigateEventSource.value = navigateEvent
    }
}
