/*
 * Runnable that skips its work once cancel has been called; a task already running is not stopped.
 */
package com.bravefen.stepcounter.Helpers.ads.cancelable;

public abstract class CancelableTask implements Runnable {

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }
        execute();
    }

    protected abstract void execute();

    private boolean cancelled;

    public final void cancel() {
        cancelled = true;
    }

}
