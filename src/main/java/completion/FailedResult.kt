package completion

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Handled state can be set at construction or later through markHandled, but nothing here ever
 * clears it.
 */
open class FailedResult(@JvmField val cause: Throwable, handled: Boolean = false) {
    // Only read and written through handledUpdater
    @Volatile
    private var `_handled$volatile` = if (handled) 1 else 0

    val isHandled: Boolean get() = handledUpdater.get(this) != 0

    /**
     * Returns true only for the one caller that moves the flag from 0 to 1. It returns false once
     * the result is already handled.
     */
    fun markHandled() = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String {
        return "${debugName(this)}[$cause]"
    }

    companion object {
        // The field is resolved by name, so this string must match the property above
        private val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(FailedResult::class.java, "_handled\$volatile")
    }
}
