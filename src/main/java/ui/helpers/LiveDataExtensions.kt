package ui.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.livedata.SingleLiveEvent

/**
 * Observes this LiveData and passes every non-null value to [fn].
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, fn: (T) -> Unit) {
    // The observer stays registered for the owner's lifecycle and is not removed after the first
    // value; nulls are skipped.
    observe(owner) { value -> value.notifyIfNotNull(fn) }
}

private fun <T> T?.notifyIfNotNull(fn: (T) -> Unit) {
    this?.let { fn.invoke(it) }
}

/**
 * Returns a [SingleLiveEvent] that receives every value emitted by this LiveData.
 */
fun <T> LiveData<T>.mirrorLiveData(): LiveData<T> {
    val mirror = SingleLiveEvent<T>()
    mirror.addSource(this) { v -> mirror.value = v }
    return mirror
}
