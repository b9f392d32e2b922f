/*
 * Runs work off and on the Android main thread through one process-wide instance, built lazily by
 * a nested holder class. Background jobs go to a bounded thread pool configured in the private
 * constructor. Delayed background jobs go to a single handler thread that is started on first use.
 * Main-thread jobs go through a handler bound to the main looper. Callers get the instance from
 * getInstance, and no method depends on an earlier call having been made.
 */
package com.lorbevia.mangostar.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Global executors for the whole application.
 */
public final class AppExecutors {

    /**
     * With the default policy, a task is rejected with RejectedExecutionException once all 128
     * queue slots are full and the maximum number of threads is busy.
     */
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first postDelayed call; the synchronized initializer makes concurrent first
     * calls start only one handler thread.
     */
    private Handler workHandler;

    private synchronized void initWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("WorkHandler");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created lazily and exactly once under the JVM's class-initialization rules.
         */
        private static final AppExecutors INSTANCE = new AppExecutors();
    }

    /**
     * Gets the instance of the AppExecutors.
     */
    public static AppExecutors getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Executes the specified {@link Runnable}.
     *
     * @param runnable the {@link Runnable} to be executed
     */
    public void execute(Runnable runnable) {
        if (null != runnable) {
            executor.execute(runnable);
        }
    }

    /**
     * 在子线程延时执行任务
     */
    public boolean postDelayed(Runnable run, long delayTime) {
        initWorkHandler();
        return workHandler.postDelayed(run, delayTime);
    }

    /**
     * 在主线程延迟指定时间之后执行某个任务
     */
    public boolean postMainDelayed(Runnable run, long delayTime) {
        if (null != run) {
            return mainHandler.postDelayed(run, delayTime);
        }
        return false;
    }

    /**
     * 执行主线程任务
     */
    public void runOnMain(final Runnable runnable) {
        // On the main thread the task runs inline and synchronously; from any other thread it is
        // queued to run later on the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private AppExecutors() {
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AsyncTask #" + counter.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        };
        int coreThreadNums = Runtime.getRuntime().availableProcessors();
        // Example: 8 processors give min(7,4)=4 core threads and 8*2+1=17 maximum; 2 processors
        // give max(2,1)=2 core threads and 5 maximum. Threads beyond the core count are only added
        // after the 128-slot queue is full.
        int corePoolSize = Math.max(2, Math.min(coreThreadNums - 1, 4));
        int maxImumPoolSize = coreThreadNums * 2 + 1;
        BlockingQueue<Runnable> threadQueue = new LinkedBlockingQueue<>(128);
        executor = new ThreadPoolExecutor(corePoolSize, maxImumPoolSize,
                30, TimeUnit.SECONDS, threadQueue, threadFactory);
        // Idle core threads also stop after 30 seconds, so an idle pool keeps no threads alive.
        executor.allowCoreThreadTimeOut(true);
    }

}
