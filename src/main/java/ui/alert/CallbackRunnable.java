/*
 * A Runnable whose mode selects what to do with target and argument. In mode 0 it runs a wrapped
 * Runnable and then tells an ExecutionGuard to schedule the next task. Any other mode delivers a
 * Typeface to a FontCallback.
 */
package ui.alert;

import android.graphics.Typeface;

import font.FontCallback;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ExecutionGuard executionGuard = (ExecutionGuard) this.target;
                Runnable runnable = (Runnable) this.argument;
                // The finally block calls scheduleNext even when the wrapped task throws, so later
                // tasks are still scheduled.
                try {
                    runnable.run();
                    return;
                } finally {
                    executionGuard.scheduleNext();
                }
            default:
                ((FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
        }
    }

    public CallbackRunnable(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }
}
