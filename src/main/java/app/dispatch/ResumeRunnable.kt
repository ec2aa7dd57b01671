@file:OptIn(ExperimentalCoroutinesApi::class)

package app.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi

internal class ResumeRunnable(
    continuation: CancellableContinuation<Unit>,
    private val dispatcher: AndroidHandlerDispatcher
) : Runnable {
    private val continuation: CancellableContinuation<Unit> = continuation
    /**
     * Running it resumes the task with Unit as its result.
     */
    override fun run() = with(continuation) { this@ResumeRunnable.dispatcher.resumeUndispatched(Unit) }
}
