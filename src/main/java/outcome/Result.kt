/*
 * Wraps a call's outcome as either a Success holding its value or a Failure holding a Throwable.
 * The of function turns a thrown exception into a Failure, and the extensions chain on the result:
 * onSuccess and onFailure run a side effect and return the same instance, while map transforms
 * only a success.
 */
package outcome

import kotlin.coroutines.cancellation.CancellationException

/**
 * The outcome of a call that can fail: its value, or the error it failed with.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()

    data class Failure(val error: Throwable) : Result<Nothing>()

    companion object {
        fun <T> success(value: T): Result<T> = Success(value)

        fun failure(error: Throwable): Result<Nothing> = Failure(error)

        /** Runs [block]; what it throws (but a cancellation) becomes a [Failure]. */
        inline fun <T> of(block: () -> T): Result<T> = try {
            Success(block())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation keeps propagating instead of
            // turning into a Failure.
            throw e
        } catch (e: Exception) {
            // Only Exception is caught here, so an Error still escapes of.
            Failure(e)
        }
    }
}

inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (this is Result.Success) action(value)
    return this
}

inline fun <T> Result<T>.onFailure(action: (Throwable) -> Unit): Result<T> {
    if (this is Result.Failure) action(error)
    return this
}

inline fun <T, R> Result<T>.map(transform: (T) -> R): Result<R> = when (this) {
    is Result.Success -> Result.of { transform(value) }
    is Result.Failure -> this
}

fun <T> Result<T>.getOrNull(): T? = (this as? Result.Success)?.value

fun <T> Result<T>.getOrThrow(): T = when (this) {
    is Result.Success -> value
    is Result.Failure -> throw error
}

@get:JvmName("orNullValue")
val <T> Result<T>.orNull: T? get() = getOrNull()
