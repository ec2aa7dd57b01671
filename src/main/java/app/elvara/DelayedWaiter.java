/*
 * Schedules a listener on an executor after whatever part of a delay is left since a recorded
 * start time. WaitTask pairs an action with a WaitCallback and a finished flag, so callers can
 * tell whether the wait has already completed.
 */
package app.elvara;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.concurrent.TimeUnit;

public final class DelayedWaiter {

    public final Throttle.TimeProvider clock;

    public static final long DEFAULT_WAIT_MS = TimeUnit.SECONDS.toMillis(10L);

    public long startTimeMs;

    public DelayedWaiter() {
        this.clock = new Throttle.TimeProvider();
    }

    public static final class WaitTask {
        public boolean finished;
        public final DelayedWaiter owner;
        public final WaitCallback callback;

        public WaitTask(Runnable action) {
            this.owner = ConfigHolder.instance.listeners;
            this.finished = false;
            this.callback = new WaitCallback(this, action);
        }
    }

    // Waits for whatever is left of delayMs since startTimeMs, then notifies the listener
    public final void waitThenNotify(long delayMs, ICommonExecutor executor, WaitFinishedListener listener) {

        // Example: delayMs 10000 with a start 4000 ms ago gives 6000; a start 12000 ms ago clamps
        // to 0. While startTimeMs is still 0 the elapsed time is the whole epoch time, so the
        // delay clamps to 0.
        long remainingDelay = Math.max(delayMs - (System.currentTimeMillis() - this.startTimeMs), 0L);

        executor.executeDelayed(() -> listener.onWaitFinished(), remainingDelay);
    }

    public interface WaitFinishedListener {
        void onWaitFinished();
    }

}
