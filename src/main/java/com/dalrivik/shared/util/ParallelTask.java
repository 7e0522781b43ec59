/*
 * Runs one caller-supplied job per list item, each on its own new thread, and blocks the caller
 * until every job has finished.
 */
package com.dalrivik.shared.util;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ParallelTask {

    public static <T> void executeInParallel(final List<T> taskQueue, final ParallelRunnable<T> taskImpl) throws InterruptedException {

        int totalThreads = taskQueue.size();
        final CountDownLatch latch;
        // One count per item; an empty list gives a zero latch, so await returns at once.
        latch = new CountDownLatch(totalThreads);

        long index = 0;
        for (final T object : taskQueue) {

            final long indexFinal = index;

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        taskImpl.doWork(indexFinal, object);
                    } finally {
                        // Counted down even if doWork throws, so await is never left blocked.
                        latch.countDown();
                    }
                    // This runs after the countdown, so it may still be running when
                    // executeInParallel returns, and remainingTasks reflects every thread counted
                    // down so far.
                    taskImpl.updateStatus(indexFinal, object, latch.getCount(), taskQueue.size());
                }

            }).start();

            index++;
        }

        latch.await();

    }

    public static class ParallelRunnable<T> {

        public void doWork(long index, T object) {
        }

        public void updateStatus(long index, T object, long remainingTasks, int totalTasks) {
        }
    }
}
