// Stand-in for AppMetrica's executor interface (com.yandex.metrica.core.api.executors), which the
// served mobmetricalib 3.16.2 does not carry: runs a task now or after a delay.
package com.yandex.metrica.core.api.executors;

import java.util.concurrent.Executor;

public interface ICommonExecutor extends Executor {

    void executeDelayed(Runnable runnable, long delayMillis);
}
