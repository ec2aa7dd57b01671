/*
 * Runs a wait task's action when the wait ends. It marks the task finished first, so a later Gate
 * call dispatches through WaitRunnable instead of waiting again.
 */
package app.elvara;

import app.elvara.DelayedWaiter.WaitFinishedListener;
import app.elvara.DelayedWaiter.WaitTask;

public final class WaitCallback implements WaitFinishedListener {

    public final Runnable action;

    public final WaitTask waitTask;

    public WaitCallback(WaitTask task, Runnable action) {
        this.waitTask = task;
        this.action = action;
    }

    @Override
    public final void onWaitFinished() {
        waitTask.finished = true;
        action.run();
    }
}
