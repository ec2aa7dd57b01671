/*
 * Gates a deferred action. Gate.tryRunAfterDelay checks a ThrottleState and, once the check allows
 * it, either has the WaitTask's owner DelayedWaiter schedule the callback or, if the task already
 * finished, posts a WaitRunnable that runs the callback at once. ThrottleState takes its start and
 * current times from a UtilityServiceConfiguration and falls back to 0 when none is given.
 */
package app.elvara;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class Throttle {

    public final ArrayList pending = new ArrayList();
    public UtilityServiceConfiguration config;

    public static final class TimeProvider {}

    public static final class ThrottleState {
        public final TimeProvider clock;
        public boolean passed;
        public long currentTime;
        public long startTime;
        public long threshold;

        public ThrottleState(UtilityServiceConfiguration config) {

            this.clock = new TimeProvider();
            this.passed = false;

            startTime = config == null ? 0L : config.initialConfigTime;
            currentTime = config != null ? config.lastUpdateConfigTime : 0L;
            // With Long.MAX_VALUE as threshold, the elapsed-time check in Gate fails unless the
            // difference reaches that maximum; a smaller threshold, or passed set to true, is what
            // lets tryRunAfterDelay proceed.
            threshold = Long.MAX_VALUE;
        }
    }

    public static final class Gate {

        public final ICommonExecutor executor;

        public final DelayedWaiter.WaitTask waitTask;
        public ThrottleState state;

        public final boolean tryRunAfterDelay(int delaySeconds) {
            boolean forceDelayed;
            if (state.passed) {
                forceDelayed = true;
            } else {
                long currentTime = state.currentTime;
                long startTime = state.startTime;
                long threshold = state.threshold;
                // Example: start 1000, current 5000 and threshold 3000 give 4000 >= 3000, so the
                // action proceeds.
                forceDelayed = currentTime - startTime >= threshold;
            }
            if (!forceDelayed) {
                // Nothing is scheduled when the gate stays closed.
                return false;
            }
            DelayedWaiter.WaitTask task = waitTask;
            // Example: 5 seconds becomes 5000 ms.
            long delayMs = TimeUnit.SECONDS.toMillis(delaySeconds);
            if (!task.finished) {
                task.owner.waitThenNotify(delayMs, executor, task.callback);
            } else {
                executor.execute(new WaitRunnable(task));
            }
            // Latching passed makes every later call take the scheduling path without comparing
            // times again.
            state.passed = true;
            return true;
        }

        public Gate(ICommonExecutor executor, DelayedWaiter.WaitTask task, ThrottleState state) {

            this.waitTask = task;
            this.state = state;
            this.executor = executor;
        }
    }

}
