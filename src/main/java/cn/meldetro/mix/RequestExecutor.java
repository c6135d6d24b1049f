package cn.meldetro.mix;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a fixed number of background threads, and posts results to the main thread.
 */
public final class RequestExecutor {
    private final ExecutorService threads;
    private Handler mainHandler;

    public RequestExecutor(int threadCount) {
        threads = Executors.newFixedThreadPool(threadCount);
    }

    public final void execute(Runnable runnable) {
        threads.execute(runnable);
    }

    public final void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
