package app.share;

import org.jetbrains.annotations.NotNull;

// Posts the wrapped task to the main handler when run.
public final class MainThreadRunnable implements Runnable {

    public final Runnable task;

    @Override
    public void run() {
        AdapterBase.mainHandler.post(this.task);
    }

    public MainThreadRunnable(@NotNull Runnable runnable) {
        this.task = runnable;
    }
}
