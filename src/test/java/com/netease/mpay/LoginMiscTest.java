/*
 * Opens the user centre for an account logged in by mobile and walks from its tool grid to the
 * account centre. It checks the intent that opens the centre, the controller that runs it and the
 * shortened name it shows. A fresh MpayLoginServer and a launcher pointed at it through
 * "mpay.server" are made before each test, and the server is stopped after it.
 */
package com.netease.mpay;

import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.mpay.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.mpay.MpayLoginServer;

/** The mpay jobs of the misc area, from the launcher against the login server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginMiscTest {
    private MpayLoginServer server;
    private LauncherActivity launcher;

    @Before
    public void startServer() throws Exception {
        server = new MpayLoginServer(0);
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theUserCentresAccountCentreToolOpensTheMobileAccountCentre() throws Exception {
        MpayTestHelper.mobileLogin(launcher, server, "13800000001");
        clickEntry(launcher.getWindow().getDecorView(), "user centre");
        MpayActivity centre = Robolectric.buildActivity(MpayActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        // The tools live in the first GridView of the centre's view tree; its adapter is set
        // later, so the test waits for it and drains the looper so the grid's children exist.
        GridView tools = findGrid(centre.getWindow().getDecorView());
        waitUntil(() -> tools.getAdapter() != null);
        ShadowLooper.idleMainLooper();

        View tool = null;
        // The loop stops at the first child whose title reads "Account centre"; tool stays null if
        // none matches.
        for (int i = 0; i < tools.getChildCount() && tool == null; i++) {
            TextView title = (TextView) tools.getChildAt(i).findViewById(R.id.netease_mpay__login_tool_title);
            if ("Account centre".contentEquals(title.getText())) {
                tool = tools.getChildAt(i);
            }
        }
        Tap.tap(tool);

        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals("mobile_manager", intent.getAction());
        MpayActivity accountCentre = Robolectric.buildActivity(MpayActivity.class, intent).setup().get();
        // The centre is run by a LoginCenterFragment and stays open once built.
        assertTrue(accountCentre.getController() instanceof LoginCenterFragment);
        assertTrue(!accountCentre.isFinishing());
        // the centre names the account it was opened for
        assertTrue(((TextView) accountCentre.findViewById(R.id.netease_mpay__login_center_username)).getText().toString()
                .endsWith("1380000..."));
    }

    // ---- helpers ----

    private static GridView findGrid(View view) {
        // Depth-first search: returns the view itself if it is a GridView, otherwise the first
        // match among its children in order, or null if the subtree has none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
