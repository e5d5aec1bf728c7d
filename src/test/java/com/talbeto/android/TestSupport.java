/*
 * The server is started lazily once per JVM and shared by every test until stopServer. waitFor
 * pumps the main looper between short real sleeps, because answers arrive from network threads.
 */
package com.talbeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talbeto.stub.StubApiServer;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the stub API server on the port the manifest's BASE_URL names, and waiting
 * for answers that android-async-http hands to the main looper.
 */
public final class TestSupport {

    public static final int PORT = 18080;

    private static StubApiServer server;

    private TestSupport() {
    }

    /**
     * Synchronized so that concurrent first calls start only one server on the port.
     */
    public static synchronized StubApiServer server() {
        if (server == null) {
            server = StubApiServer.start(PORT);
        }
        return server;
    }

    /**
     * Stops the server; the next server() starts a fresh one from the seed data.
     */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /**
     * Runs the main looper until the condition holds; fails after about timeoutMillis of real time
     * (counted in sleeps, since the sandbox's clock is Robolectric's).
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // waited counts only the 10 ms sleeps. With 10000 the loop checks 1002 times and throws on
        // the check at waited 10010.
        for (long waited = 0; ; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is tested before the timeout, so a condition met on the final pass
            // still returns.
            if (condition.getAsBoolean()) {
                return;
            }
            if (waited > timeoutMillis) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
