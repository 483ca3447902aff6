package com.youzan.cashier.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.youzan.cashier.backend.BackendServer;
import com.youzan.cashier.core.provider.sync.RemoteManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in from the data files and points the app's API setting at it.
 */
public class Backend extends ExternalResource {
    /**
     * A relative path, so it is resolved against the directory the tests run in.
     */
    public static final String DATA = "stubs/backend/data";

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Each test starts the app anew, but RemoteManager's singleton lives on in the sandbox: a
        // sync whose answer an earlier test's end dropped would stay running and never start again.
        Field running = RemoteManager.class.getDeclaredField("running");
        // getDeclaredField also finds non-public fields; setAccessible lets get() read this one
        // whatever its access.
        running.setAccessible(true);
        ((Set<?>) running.get(RemoteManager.getInstance())).clear();
        // A new server per test rebuilds its store from the data files, so changes a test makes to
        // the store never reach the next test.
        server = BackendServer.start(new File(DATA));
        // commit() writes before returning, so the app reads this test's URL (a new free port each
        // time) when it first starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("cashier_settings", Context.MODE_PRIVATE)
                .edit().putString("api_base_url", server.getUrl()).commit();
    }

    @Override
    protected void after() {
        // ExternalResource calls this even when the test fails, so the port is always released.
        server.stop();
    }

    /** Runs the main looper until the condition holds: answers arrive from the io thread. */
    public static void await(BooleanSupplier done) {
        // A 10 s wall-clock budget; at about 10 ms per round that is up to roughly 1000 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so posted answers run even when the condition
            // already holds.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
