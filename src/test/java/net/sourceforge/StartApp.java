package net.sourceforge;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app for a person (see README): runs AppWalkthrough under Robolectric.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppWalkthrough.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
