/*
 * Called with a cancellation cause, which it ignores, and removes the pending resume callback from
 * the owner's handler so that the callback never runs.
 */
package app.dispatch

import kotlin.jvm.internal.Lambda

internal class CancelCallbackFunction(
    private val owner: AndroidHandlerDispatcher,
    callback: ResumeRunnable
) : Lambda<Any?>(1), (Any?) -> Any? {
    private val callback: Runnable = callback

    override fun invoke(cause: Any?): Any? {
        owner.handler.removeCallbacks(callback)
        return Unit
    }
}
