/*
 * Base for a server runnable that another thread can wait on. startupComplete marks it alive and
 * releases awaitStartup. shutdownComplete releases both latches, so a waiter returns whether the
 * start succeeded or failed.
 */
package io.altazo.server.cli;

import java.io.Closeable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ServerThread implements Runnable, Closeable {

    /**
     * Set true only by startupComplete and never cleared here, so after a start that fails before
     * that call isRunning stays false.
     */
    protected final AtomicBoolean alive = new AtomicBoolean();

    protected final CountDownLatch shutdownLatch = new CountDownLatch(1);

    private final CountDownLatch startupLatch = new CountDownLatch(1);

    protected void startupComplete() {
        alive.set(true);
        startupLatch.countDown();
    }

    /**
     * Also ends awaitStartup(), so a failed start does not leave the caller waiting.
     */
    protected void shutdownComplete() {
        shutdownLatch.countDown();
        startupLatch.countDown();
    }

    public void awaitStartup() throws InterruptedException {
        startupLatch.await();
    }

    public boolean isRunning() {
        return alive.get();
    }
}
