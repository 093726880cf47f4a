/*
 * Starts the shell and waits until the game's init callback logs success, then checks that the
 * SDK's handler is the default uncaught-exception handler. A worker thread then throws. The test
 * expects exactly one report in the crash directory holding the version and the exception line,
 * the process killed, and exit status 1. A security manager turns the exit into an exception, and
 * the finally block puts back both the security manager and the earlier handler.
 */
package com.wellatro.xingwansdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import testsupport.StandIn;

/**
 * The SDK's crash handler, installed by the shell's channel init: an uncaught exception is written
 * to a report in the crash directory that the crash-log page lists, then the process is ended.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** Turns the handler's System.exit into an exception, so the test JVM lives on. */
    @SuppressWarnings("removal")
    static class ExitTrap extends SecurityManager {
        /**
         * Volatile because checkExit runs on the dying worker thread, where the default handler is
         * invoked, while the test thread reads the value after join.
         */
        volatile Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing from checkExit makes System.exit abort, so the JVM running the tests keeps
            // going.
            throw new SecurityException("exit " + status);
        }

        /**
         * The empty overrides allow every other permission, so installing the manager does not
         * block the shell or file access.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionIsWrittenWhereTheCrashPageReads() throws Exception {
        // Saved so the finally block can restore whatever handler was installed before the shell
        // replaced it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            StandIn.startShell();
            StandIn.waitFor("the game's init callback", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                    .anyMatch(log -> log.msg.equals("init success")));
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

            Thread worker = new Thread(() -> {
                throw new IllegalStateException("level data missing");
            }, "game-worker");
            worker.start();
            // join waits up to ten seconds for the handler to write the report and attempt the
            // exit on the worker.
            worker.join(10_000);

            @SuppressWarnings("unchecked")
            List<File> reports = FileUtils.listFiles(AppUtils.getCrashDir());
            // One file is expected: the report written for this worker's exception.
            assertEquals(1, reports.size());
            String report = new String(Files.readAllBytes(reports.get(0).toPath()), StandardCharsets.UTF_8);
            assertTrue(report, report.contains("versionName=1.0"));
            assertTrue(report, report.contains("java.lang.IllegalStateException: level data missing"));
            // Checks both ending steps: ShadowProcess records a kill of this process's pid, and
            // the trap recorded exit status 1.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertEquals(Integer.valueOf(1), trap.status);
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
