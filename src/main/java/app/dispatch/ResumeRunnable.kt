@file:OptIn(ExperimentalCoroutinesApi::class)

package app.dispatch

import kotlinx.coroutines.CancellableContinuation as ResumableTask
import kotlinx.coroutines.CancellableContinuation as ResumableTaskImpl
import kotlinx.coroutines.ExperimentalCoroutinesApi

internal class ResumeRunnable(
    dispatcher: ResumableTaskImpl<Unit>,
    private val context: AndroidHandlerDispatcher
) : Runnable {
    private val dispatcher: ResumableTask<Unit> = dispatcher
    /**
     * Running it resumes the task with Unit as its result.
     */
    override fun run() = with(dispatcher) { this@ResumeRunnable.context.resumeUndispatched(Unit) }
}
