/*
 * Runs when posted to the handler and resumes the waiting continuation with Unit on the current
 * thread, without dispatching again through the same dispatcher.
 */
@file:OptIn(ExperimentalCoroutinesApi::class)

package app.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi

internal class ResumeRunnable(
    private val continuation: CancellableContinuation<Unit>,
    private val dispatcher: AndroidHandlerDispatcher
) : Runnable {
    override fun run() = with(continuation) { this@ResumeRunnable.dispatcher.resumeUndispatched(Unit) }
}
