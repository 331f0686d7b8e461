/*
 * Runs the launcher against a local CrashReportReceiver whose url goes in the crash_report_url
 * extra, and checks the reports it receives. Before each test the default uncaught-exception
 * handler is replaced by one that records into handedOn; afterwards the earlier handler is
 * restored and the receiver stopped. One test clicks three launcher entries and checks the fields
 * of each posted report in click order. The other passes an exception to the default handler left
 * in place after launcher setup, then checks that a crash report is posted and that the same
 * exception reaches the recording handler.
 */
package com.netease.crashhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.SmallEntryClick;

import crashreport.CrashReportReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHunter4U3DTest {
    /**
     * The recording handler's exceptions; the crash test expects exactly the one crash here, after
     * it has been posted.
     */
    private final List<Throwable> handedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler before;
    private CrashReportReceiver receiver;
    private LauncherActivity launcher;

    @Before
    public void startLauncher() throws Exception {
        receiver = new CrashReportReceiver(0);
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Set before the launcher is built, so a handler the launcher installs comes after this
        // one; restoring before in stop keeps it from reaching later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        Intent intent = new Intent().putExtra("crash_report_url", receiver.url());
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        receiver.stop();
    }

    @Test
    public void launcherEntriesPostReportsWithTheGameFields() throws Exception {
        SmallEntryClick.click(launcher, "Crash: post user info");
        // Each click is awaited (up to 10 s) before the next one, and awaitReports returns every
        // report so far, so indexes 0, 1 and 2 below are the user, dump and message reports.
        assertEquals(1, receiver.awaitReports(1, 10000).size());
        SmallEntryClick.click(launcher, "Crash: post script dump");
        assertEquals(2, receiver.awaitReports(2, 10000).size());
        SmallEntryClick.click(launcher, "Crash: post message");
        List<Map<String, String>> reports = receiver.awaitReports(3, 10000);
        assertEquals(3, reports.size());

        Map<String, String> user = reports.get(0);
        assertEquals("security", user.get("project"));
        assertEquals("launcher", user.get("appkey"));
        assertEquals("player1@urs", user.get("urs"));
        assertEquals("u1001", user.get("uid"));
        assertEquals("server1", user.get("server_name"));
        assertFalse(user.containsKey("file"));

        Map<String, String> dump = reports.get(1);
        assertEquals("U3D_ERROR", dump.get("error_type"));
        assertEquals("launcher_dump", dump.get("identify"));
        assertEquals("launcher_dump.u3d", dump.get("file.name"));
        assertTrue(dump.get("file").startsWith("Traceback"));
        assertEquals("1.0", dump.get("engine_version"));
        assertEquals("player1", dump.get("username"));

        Map<String, String> message = reports.get(2);
        assertEquals("OTHER", message.get("error_type"));
        assertEquals("launcher.other", message.get("file.name"));
        assertEquals("a message from the launcher", message.get("file"));
        assertEquals("security", message.get("project"));
        // The message report carries the project but not engine_version, unlike the dump report
        // above.
        assertFalse("posted without device info", message.containsKey("engine_version"));
        assertTrue(launcher.getLog().contains("post message: ok"));
    }

    @Test
    public void crashIsPostedThenHandedOn() throws Exception {
        IllegalStateException crash = new IllegalStateException("boom");
        // Calls whichever default handler is in place after launcher setup, not the recording
        // lambda directly; handedOn fills only if that handler passes the crash on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        List<Map<String, String>> reports = receiver.awaitReports(1, 10000);
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertEquals("JAVA_CRASH", report.get("error_type"));
        assertEquals("security", report.get("project"));
        assertEquals("u1001", report.get("uid"));
        assertNotNull(report.get("model"));
        assertTrue(report.get("file").contains("IllegalStateException: boom"));
        // The very same exception object, passed on exactly once.
        assertEquals(List.of(crash), handedOn);
    }

}
