package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;

import epaystub.EpayStubServer;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's jobs, from the launcher's entries, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private EpayStubServer server;
    private LauncherActivity launcher;

    @Before
    public void setUp() throws Exception {
        server = new EpayStubServer();
        Intent intent = new Intent();
        intent.putExtra("epay.url", server.start(0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void balanceComesBackWithItsAmount() {
        click(launcher, "balance");
        waitFor(() -> launcher.getLog().contains("msg=17"));
        assertTrue(launcher.getLog(), launcher.getLog().contains("amount=99.99"));
    }

    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network replies come from real threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
