package app.dispatch

import async.ResumableTask
import async.ResumableTaskImpl

internal class ResumeRunnable(
    dispatcher: ResumableTaskImpl,
    private val context: AndroidHandlerDispatcher
) : Runnable {
    private val dispatcher: ResumableTask = dispatcher
    /**
     * Running it resumes the task with Unit as its result.
     */
    override fun run() = dispatcher.resumeDirectly( context,  Unit)
}
