package com.galneza.example;

import com.galneza.stubserver.StubBackend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the backend stand-in and the example game on Robolectric, the Android host here.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        // Started before the test so the SDK's requests have an answer, and stopped after it.
        StubBackend backend = StubBackend.start();
        Result result = new JUnitCore().run(GameHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        // Exit code 0 only if every test passed; System.exit also ends any threads still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
