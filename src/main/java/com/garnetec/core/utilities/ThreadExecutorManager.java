package com.garnetec.core.utilities;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Runs work off the main thread on one shared pool. Threads are created as needed and reused.
 */
public final class ThreadExecutorManager {
    private static final String TAG = "ThreadExecutorManager";
    private static ThreadExecutorManager instance;

    private final ExecutorService executorService;
    /**
     * Futures that a caller is cancelling; done ones are dropped on the next add.
     */
    private final Set<Future> cancelingThreads = ConcurrentHashMap.newKeySet();

    private ThreadExecutorManager() {
        final AtomicInteger threadNumber = new AtomicInteger();
        executorService = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(@Nonnull Runnable runnable) {
                Thread thread = new Thread(runnable, "garnetec-bg-" + threadNumber.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Nonnull
    public static synchronized ThreadExecutorManager getInstance() {
        if (instance == null) {
            instance = new ThreadExecutorManager();
        }
        return instance;
    }

    @Nonnull
    public Future submitBackgroundThread(@Nonnull Runnable runnable) {
        return submitBackgroundThread(null, runnable);
    }

    /**
     * @param owner the object the work is done for (an actor or view); named in the error log
     */
    @Nonnull
    public Future submitBackgroundThread(@Nullable final Object owner, @Nonnull final Runnable runnable) {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException | Error e) {
                    GarnetecLogger.logError(owner != null ? owner.getClass().getSimpleName() : TAG, e);
                    // submit() would keep the exception in the Future: it goes to the thread's handler instead.
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void addCancelingThread(@Nullable Future future) {
        for (Future canceling : cancelingThreads) {
            if (canceling.isDone()) {
                cancelingThreads.remove(canceling);
            }
        }
        if (future != null) {
            cancelingThreads.add(future);
        }
    }
}
