@file:OptIn(ExperimentalCoroutinesApi::class)

package app.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi

internal class ResumeRunnable(
    dispatcher: CancellableContinuation<Unit>,
    private val context: AndroidHandlerDispatcher
) : Runnable {
    private val dispatcher: CancellableContinuation<Unit> = dispatcher
    /**
     * Running it resumes the task with Unit as its result.
     */
    override fun run() = with(dispatcher) { this@ResumeRunnable.context.resumeUndispatched(Unit) }
}
