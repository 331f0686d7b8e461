package com.netease.mpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the mpay tests share: clicking a launcher entry (or any text) and waiting for the server's answer. */
final class MpayTestHelper {
    private MpayTestHelper() {
    }

    /** Clicks the view under root that shows exactly this text; fails if there is none. */
    static void clickEntry(View root, String label) {
        View view = find(root, label);
        assertTrue("no " + label, view != null);
        Tap.tap(view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Runs the main looper until the condition holds (server answers come on real threads); fails after 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs in as a guest through the launcher's login panel (the stand-in gives guest1 first). */
    static void guestLogin(LauncherActivity launcher) {
        clickEntry(launcher.getWindow().getDecorView(), "log in");
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        GridView channels = (GridView) panel.findViewById(R.id.netease_mpay__login_channels);
        for (int i = 0; i < channels.getChildCount(); i++) {
            View item = channels.getChildAt(i);
            if ("Guest".contentEquals(((TextView) item.findViewById(R.id.netease_mpay__login_channel_tile)).getText())) {
                Tap.tap(item.findViewById(R.id.netease_mpay__login_channel_icon));
            }
        }
        ShadowLooper.idleMainLooper();
        Tap.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(panel::isFinishing);
        waitUntil(() -> launcher.getLog().contains("mpay: logged in guest1"));
    }

    /** Logs a new mobile in with the SMS code the stand-in sent it, through the launcher's "log in by mobile". */
    static void mobileLogin(LauncherActivity launcher, standin.mpay.MpayLoginServer server, String mobile) {
        clickEntry(launcher.getWindow().getDecorView(), "log in by mobile");
        MpayLoginActivity page = Robolectric.buildActivity(MpayLoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ((TextView) page.findViewById(R.id.netease_mpay__login_mobile)).setText(mobile);
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
        waitUntil(() -> server.lastSmsCode(mobile) != null);
        ((TextView) page.findViewById(R.id.netease_mpay__login_captcha)).setText(server.lastSmsCode(mobile));
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
        waitUntil(page::isFinishing);
    }

    /** On the security setup's password step: a password, which the strength rules rate weak, confirmed by the player. */
    static void setPassword(MpayActivity setup, standin.mpay.MpayLoginServer server, String account) {
        ((TextView) setup.findViewById(R.id.netease_mpay__login_password)).setText("abc12345");
        Tap.tap(setup.findViewById(R.id.netease_mpay__login_login));
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.netease_mpay__alert_positive));
        waitUntil(() -> server.passwordOf(account) != null);
    }

    /** The player sets a password through the launcher's "account security: set password" (the pre-pay security check asks for one). */
    static void setPassword(LauncherActivity launcher, standin.mpay.MpayLoginServer server, String account) {
        clickEntry(launcher.getWindow().getDecorView(), "account security: set password");
        setPassword(Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get(),
                server, account);
    }
}
