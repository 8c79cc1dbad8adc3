package com.eldenix.hkrecycle;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** `mvn -q -B test-compile exec:exec@start`: starts the app's server stand-in and the launcher activity under Robolectric, prints the home page. */
public final class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(ScreenDump.class, "show"));
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
