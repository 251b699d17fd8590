package com.gartatro.winlangread;

import android.os.Looper;

import com.gartatro.winlangread.base.set.Setting;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the tests: one server a run, and the app's apiurl setting pointed at it.
 */
public class TestServer {

    private static BackendServer server;

    public static BackendServer start() {
        try {
            if (server == null) {
                server = new BackendServer(0, new File("stubs/server/data")).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Setting.getPreferences().setApiUrl(server.getUrl());
        return server;
    }

    /** Runs the main looper until the condition holds, as background work finishes. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("timed out");
    }
}
