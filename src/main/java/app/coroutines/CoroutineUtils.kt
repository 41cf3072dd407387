package app.coroutines

import V5.A0_2
import V5.z_2
import a6.C_2
import a6.K_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.a_2
import kotlin.coroutines.jvm.internal.h_2
import t4.b_2

/**
 * Runs this block with [receiver] in the current thread under the context of [completion]
 * and resumes [completion] with its result, unless the block suspended.
 */
public fun <R, T> (suspend (R) -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // The block is given this continuation, so completion is reached only through it.
    val actualCompletion = h_2.a(completion)
    val result = try {
        val context = completion.context
        val oldValue = K_2.c(context, null)
        try {
            if (this !is a_2)
                b_2.d(this, receiver, actualCompletion)
            else
                (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            // Runs in finally, so it happens even when the block throws, before the failure
            // reaches the completion.
            K_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the block resumes the completion with failure instead of escaping to the
        // caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }

    // When the block suspended, the completion is resumed later by the block, not here.
    if (result === b_2.e()) {
        return
    }
    @Suppress("UNCHECKED_CAST")
    val resultAsT: T = result as T
    actualCompletion.resumeWith(Result.success(resultAsT))
}

/**
 * Runs [block] with [receiver] directly in this scope and returns its completed state,
 * or the suspension marker when the block or the scope's children are still running.
 */
public fun <T, R> C_2<T>.invokeDirect(receiver: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        if (block !is a_2)
            b_2.d(block, receiver, this)
        else
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // The exception is wrapped rather than thrown here, so it goes through the scope's state
        // handling first.
        z_2(e)
    }

    if (result === b_2.e()) return b_2.e()

    val state = s0(result)
    // Children are still running, so the scope completes later
    if (state === A0_2.b) return b_2.e()
    if (state is z_2) throw state.a
    return A0_2.h(state)
}
