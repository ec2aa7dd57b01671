package app.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Just a dummy function to run suspendWithReceiver
 */
internal suspend fun <R, T> contextSuspendWithReceiver(
    context: CoroutineContext,
    receiver: R,
    block: suspend R.() -> T
): T {
    // Delegates to suspendWithReceiver; block runs in the caller's coroutine context.
    return suspendWithReceiver(receiver, block)
}
