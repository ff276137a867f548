/*
 * Checks the default uncaught-exception handler that ThisApp installs: a crash on a worker thread
 * must leave exactly one log file under the external storage's crash directory holding the
 * exception, show the exit toast and kill the app's own process. The handler ends with
 * System.exit, so the test swaps in a SecurityManager that turns that exit into an exception on
 * the crashing thread.
 */
package com.qt.crash;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsLoggedAndReported() throws Exception {
        // The handler writes its log to external storage, so the storage is reported mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ThisApp set the handler; its System.exit must not end the tests' JVM
        SecurityManager before = System.getSecurityManager();
        // An empty checkPermission allows every other check, including the later call that
        // restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exception is thrown on the crashing thread inside the handler, so the JVM
                // keeps running and the handler's earlier steps stay done.
                throw new SecurityException("exit " + status);
            }
        });
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("坏了");
        });
        try {
            crashing.start();
            // A dying thread runs its uncaught-exception handler before it ends, so join returns
            // only after the log, toast and kill have happened.
            crashing.join();
        } finally {
            // The previous manager goes back in even if join is interrupted, so later tests can
            // exit normally.
            System.setSecurityManager(before);
        }
        // If the handler made no crash directory, listFiles gives null and the next line fails
        // with a NullPointerException.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), UTF_8).contains("IllegalStateException: 坏了"));
        assertEquals("很抱歉，程序出现异常，即将退出。", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
