package order

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.SingleLiveEvent

/**
 * Hands a purchase asked for on another tab (the TV guide) to the order tab. It is scoped to the
 * activity, so every fragment gets the same instance.
 */
class OrderViewModel : ViewModel() {

    private val orderChecks = SingleLiveEvent<Unit>()

    /** Fires when the order tab should be shown. */
    val orderCheckEvents: LiveData<Unit> = orderChecks

    private val purchaseRequests = SingleLiveEvent<Int>()

    /** The ids of the streams to buy; the order tab buys each one. */
    fun purchaseClicks(): LiveData<Int> = purchaseRequests

    fun purchase(streamId: Int) {
        purchaseRequests.value = streamId
        orderChecks.value = Unit
    }
}
