/*
 * Throws the receiver exception from a suspend function only after a real suspension, so the
 * caller gets it on resumption instead of synchronously; the function never returns normally.
 */
package app.net

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

suspend fun Exception.suspendAndThrow() {
    suspendCoroutineUninterceptedOrReturn<Unit> suspended@{ continuation ->
        // the exception is delivered through the dispatcher after suspending
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            // intercepted() sends the resumption through the coroutine's own dispatcher, not
            // Default.
            continuation.intercepted().resumeWithException(this@suspendAndThrow)
        })
        // Tells the caller to wait until the Runnable resumes it.
        COROUTINE_SUSPENDED
    }
}
