package app.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Just a dummy function to run suspendBlock
 */
internal suspend fun contextSuspendBlock(
    context: CoroutineContext,
    block: suspend () -> Any?
): Any? {
    // Delegates to suspendBlock, so block runs in the caller's coroutine context.
    return suspendBlock(block)
}
