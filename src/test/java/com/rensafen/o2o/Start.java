/*
 * Runs the StartScreens tests through JUnitCore, prints each failure's header and stack trace,
 * then reports where the screenshots went and exits with 0 on success or 1 on any failure.
 */
package com.rensafen.o2o;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's main(): runs the start (StartScreens) and says where the screens are. */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartScreens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "screens in target/screenshots/" : "the start failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
