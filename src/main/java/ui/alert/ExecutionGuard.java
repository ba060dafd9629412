/*
 * Serializes tasks onto another executor, handing over one task at a time. As the tests show, each
 * wrapped task passes control to the next one when it ends, even if it throws.
 */
package ui.alert;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks given to it one after another on its executor.
 */
public final class ExecutionGuard implements Executor {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public ExecutionGuard(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final synchronized void execute(Runnable runnable) {
        this.tasks.add(new CallbackRunnable(this, 0, runnable));
        // While a task is active, new ones only queue, so the underlying executor never holds more
        // than one task.
        if (this.active == null) {
            scheduleNext();
        }
    }

    public final synchronized void scheduleNext() {
        // When the queue is empty, active becomes null, so the next execute starts at once.
        this.active = this.tasks.poll();
        if (this.active != null) {
            this.executor.execute(this.active);
        }
    }
}
