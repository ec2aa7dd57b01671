/*
 * Executor task that fires a wait task's callback directly, which marks the task finished and runs
 * its action.
 */
package app.elvara;

import app.elvara.DelayedWaiter.WaitTask;

public final class WaitRunnable implements Runnable {

    public final WaitTask task;

    public WaitRunnable(WaitTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.onWaitFinished();
    }

}
