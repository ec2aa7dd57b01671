package app.dispatch

import android.os.Handler
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on a Handler's thread; a delayed resume is posted and removed again on cancel.
 */
internal class AndroidHandlerDispatcher(val handler: Handler) : HandlerDispatcher() {

    override val immediate: AndroidHandlerDispatcher
        get() = this

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = ResumeRunnable(continuation, this)
        handler.postDelayed(block, timeMillis)
        val onCancel = CancelCallbackFunction(this, block)
        continuation.invokeOnCancellation { onCancel(it) }
    }
}
