/*
 * Drives the launcher's text review against a local RuleServer serving RuleServer.RULES, whose url
 * goes in the environment_regular_url extra. Once the launcher logs that its rules are ready,
 * review types text into the first EditText, taps the "Review as <kind>" button and reads back the
 * JSON result the launcher appends to its log. The expected results cover shield, intercept, pass
 * and empty input. Other tests check that a failing download logs that there are no rules, and
 * that both review callables return the timeout result when run on an interrupted thread. The
 * waiting helpers poll the log while idling the main looper.
 */
package com.netease.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.environment.http.DownloadUtils;
import com.netease.environment.stub.RuleServer;
import com.netease.environment.task.ReviewNicknameCallable;
import com.netease.environment.task.ReviewWordsCallable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text review from the launcher against the rule server stand-in (stubs/.../rules.json). */
@RunWith(RobolectricTestRunner.class)
public class TextReviewTest {
    /**
     * A new server for each test, stopped in stopServer.
     */
    private RuleServer server;

    @Before
    public void startServer() throws Exception {
        server = new RuleServer(RuleServer.RULES);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherReviewsNicknamesAndChatTextWithTheDownloadedRules() throws Exception {
        LauncherActivity launcher = launch(server.url());
        waitForLog(launcher, "Text review: rules ready");

        assertEquals("{\"code\":1,\"message\":\"shield\",\"id\":\"1001\"}", review(launcher, "nickname", "GM Tom"));
        assertEquals("{\"code\":0,\"message\":\"pass\",\"id\":\"\"}", review(launcher, "nickname", "Tom"));
        assertEquals("{\"code\":1,\"message\":\"shield\",\"id\":\"2002\"}", review(launcher, "chat text", "你这个笨蛋"));
        assertEquals("{\"code\":2,\"message\":\"intercept\",\"id\":\"3001\"}", review(launcher, "chat text", "add QQ: 123456"));
        // "GM Tom" is shielded as a nickname yet passes as chat text, so the two kinds are judged
        // by different rules.
        assertEquals("{\"code\":0,\"message\":\"pass\",\"id\":\"\"}", review(launcher, "chat text", "GM Tom"));
        assertEquals("{\"code\":-1,\"message\":\"empty content\",\"id\":\"\"}", review(launcher, "chat text", ""));
    }

    @Test
    public void failedDownloadLeavesNoRules() throws Exception {
        // Appending /missing makes the rules download fail, and the launcher logs that it has no
        // rules.
        LauncherActivity launcher = launch(server.url() + "/missing");
        waitForLog(launcher, "Text review: no rules");
    }

    @Test
    public void interruptedReviewGivesTheTimeoutResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Points the static download URL at the server and downloads the rules directly, without a
        // launcher.
        DownloadUtils.regularFileUrl = server.url();
        DownloadUtils.downloadRegularFile(context);
        String timeout = "{\"code\":-1,\"message\":\"timeout\",\"id\":\"\"}";

        // The interrupt flag is set before each call; the last check reads and clears the flag and
        // expects it unset, so the callables must have consumed it and it cannot reach later
        // tests.
        Thread.currentThread().interrupt();
        assertEquals(timeout, new ReviewNicknameCallable(context, "Tom").call());
        Thread.currentThread().interrupt();
        assertEquals(timeout, new ReviewWordsCallable(context, "hello").call());
        assertTrue(!Thread.interrupted());
    }

    private static LauncherActivity launch(String url) {
        Intent intent = new Intent();
        intent.putExtra("environment_regular_url", url);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    /** Types the text, clicks the entry and returns the JSON the launcher shows for it. */
    private static String review(LauncherActivity launcher, String kind, String text) throws Exception {
        View root = launcher.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(text);
        // Searching only past the log's current length skips earlier results, so reviewing the
        // same kind twice reads the new line and not the old one.
        int before = launcher.getLog().length();
        Tap.tap(find(root, Button.class, "Review as " + kind));
        String prefix = "Review as " + kind + ": ";
        // Up to 400 polls of 25 ms, about 10 s in all; each poll idles the main looper so posted
        // results reach the log.
        for (int i = 0; i < 400 && launcher.getLog().indexOf(prefix, before) < 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(launcher.getLog(), launcher.getLog().indexOf(prefix, before) >= 0);
        String shown = launcher.getLog().substring(launcher.getLog().indexOf(prefix, before) + prefix.length());
        // Keeps the rest of that one line: from "Review as nickname: {...}\n..." this returns
        // "{...}".
        return shown.split("\n")[0];
    }

    private static void waitForLog(LauncherActivity launcher, String text) throws Exception {
        // Same budget as in review: 400 polls of 25 ms, each idling the main looper.
        for (int i = 0; i < 400 && !launcher.getLog().contains(text); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(launcher.getLog(), launcher.getLog().contains(text));
    }

    private static View find(View view, Class<?> type, String label) {
        // Depth-first, returning the first match in child order, or null if none. With a label the
        // view is cast to TextView, so labels only work for text views such as Button.
        if (type.isInstance(view) && (label == null || label.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
