/*
 * Supplies ExecutorService instances through a process-wide ExecutorProvider held in a static
 * field that starts as a built-in default. Callers go through get() to reach the current provider.
 * The default provider builds fixed-size pools with an unbounded queue. Idle threads in those
 * pools exit after 60 seconds. Each pool is wrapped so callers cannot reconfigure it.
 */
package app.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorFactory {
    /**
     * Built once at class load and used as the starting value of the provider field.
     */
    private static final ExecutorProvider DEFAULT_FACTORY = new DefaultExecutorFactory();
    /**
     * Volatile, so any write to this field is visible to every thread that later calls get().
     */
    private static volatile ExecutorProvider factory = DEFAULT_FACTORY;

    /**
     * Returns whichever provider is current at call time. Nothing is created lazily here.
     */
    public static ExecutorProvider get() {
        return factory;
    }

    /**
     * Neither method reads the power profile, so LOW_POWER and HIGH_SPEED produce identical pools.
     */
    private static class DefaultExecutorFactory implements ExecutorProvider {
        @Override
        public ExecutorService newExecutor(ThreadFactory threadFactory, PowerProfile powerProfile) {
            // A single worker draining a FIFO queue runs tasks one at a time, in submission order.
            return newThreadPool(1, threadFactory, powerProfile);
        }

        /**
         * Core and maximum size are equal because the queue is unbounded, so the pool never grows
         * past core size. A threadCount of zero or less makes the ThreadPoolExecutor constructor
         * throw IllegalArgumentException.
         */
        public ExecutorService newThreadPool(
                int threadCount, ThreadFactory threadFactory, PowerProfile power) {
            // Core-thread timeout needs a positive keep-alive; 60 seconds satisfies that, so the
            // call below does not throw.
            ThreadPoolExecutor threadPool =
                    new ThreadPoolExecutor(
                            threadCount,
                            threadCount,
                            60,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            threadFactory);
            // Idle core threads are released after the keep-alive time.
            threadPool.allowCoreThreadTimeOut(true);
            // The wrapper hides the ThreadPoolExecutor, so callers cannot cast back to change pool
            // sizes; shutdown still reaches the pool.
            return Executors.unconfigurableExecutorService(threadPool);
        }
    }
}
