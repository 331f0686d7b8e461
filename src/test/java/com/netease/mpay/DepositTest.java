/*
 * Drives deposits under Robolectric with native graphics, so text line counts and view bounds come
 * from real layout, against a new MpayLoginServer for each test. setUp logs in as a guest and sets
 * a password. Each test follows started intents: nextStarted polls the application's queue of
 * started activities, and start builds each intent into an activity and records its controller.
 * tearDown destroys every recorded activity still alive before stopping the server. Web pages are
 * played by calling the web view's client callbacks and fetching the loaded URL directly.
 */
package com.netease.mpay;

import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.setPassword;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.mpay.widget.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.mpay.MpayLoginServer;

/** The deposit from the game's call and from the user centre's deposit tool, after a real login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepositTest {
    private MpayLoginServer server;
    private LauncherActivity launcher;
    /**
     * Holds the controllers of every activity built by start, so tearDown can pause, stop and
     * destroy those not yet destroyed.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MpayLoginServer(0);
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
        guestLogin(launcher);
        // a password set by the player lets the pre-pay security check pass
        setPassword(launcher, server, "guest1");
    }

    @After
    public void tearDown() {
        // Activities are destroyed before the server stops, and ones that were already destroyed
        // are skipped.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
    }

    /**
     * The picked value (30) differs from the card's value (50.00). The chain recharge, pay,
     * recharge_mcard reaches the server's payment page, backing out gives code 2 at every level,
     * and the card keeps 50.00.
     */
    @Test
    public void aCardDepositOfThePickedValueReachesTheCardPageAndEndsWith2WhileNothingIsPaid() throws Exception {
        server.addCard("C1001", "pw1001", "50.00");
        clickEntry(launcher.getWindow().getDecorView(), "mpay: deposit");
        Intent rechargeIntent = nextStarted();
        assertEquals("recharge", rechargeIntent.getAction());
        ActivityController<MpayActivity> recharge = start(MpayActivity.class, rechargeIntent);

        // the card values: the player taps 30
        GridView values = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.netease_mpay__selector_options);
        ShadowLooper.idleMainLooper();
        // Child 2 of the value grid is the 30-yuan option that is tapped below.
        assertEquals("30 yuan", ((TextView) values.getChildAt(2)).getText().toString());
        // every value shows whole: on one line, and the grid as tall as its last row
        assertEquals(8, values.getChildCount());
        for (int i = 0; i < values.getChildCount(); i++) {
            assertEquals(values.getChildAt(i).toString(), 1, ((TextView) values.getChildAt(i)).getLineCount());
        }
        assertTrue(values.getChildAt(7).getBottom() <= values.getHeight());
        Tap.tap(values.getChildAt(2));

        Intent payIntent = nextStarted();
        assertEquals("pay", payIntent.getAction());
        assertTrue(payIntent.getBooleanExtra("17", false));
        ActivityController<MpayActivity> pay = start(MpayActivity.class, payIntent);
        Intent cardIntent = nextStarted();
        assertEquals("recharge_mcard", cardIntent.getAction());
        MpayActivity card = start(MpayActivity.class, cardIntent).get();
        WebView page = (WebView) card.findViewById(R.id.netease_mpay__content);
        // Robolectric's web view loads nothing: the test plays it (its loading page ends, a link on the page is followed)
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/netease_mpay/loading.html");
        // Extra 0 of the pay intent holds the order id that the payments URL must contain.
        String order = payIntent.getStringExtra("0");
        waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith(server.address() + "/games/demo_game/orders/" + order + "/payments?"));
        // Posts the card number and password as the card page's form would; the reply names the
        // picked value (30) and says nothing is paid.
        String html = fetch(shadowOf(page).getLastLoadedUrl(), "card=C1001&password=pw1001");
        assertTrue(html, html.contains("(30)") && html.contains("This stand-in takes no payment."));

        // the player returns to the game
        assertTrue(card.onNavigateUp());
        // Leaving asks for confirmation, and the positive button lets the card page finish with
        // code 2.
        Tap.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(card).getResultCode());
        // Each level is paused before the code 2 from its child arrives, and each one passes that
        // code on.
        pay.pause();
        shadowOf(pay.get()).receiveResult(cardIntent, 2, null);
        assertEquals(2, shadowOf(pay.get()).getResultCode());
        recharge.pause();
        shadowOf(recharge.get()).receiveResult(payIntent, 2, null);
        assertTrue(recharge.get().isFinishing());
        // The launcher gets the recharge screen's own result code, and its log must then record
        // the deposit ending with 2.
        shadowOf(launcher).receiveResult(rechargeIntent, shadowOf(recharge.get()).getResultCode(), null);
        waitUntil(() -> launcher.getLog().contains("mpay: deposit ended with 2"));
        // The card's value is unchanged after the deposit ends.
        assertEquals("50.00", server.cardValue("C1001"));
    }

    /**
     * The user centre's Top up tool starts recharge with user_type game; the password set in setUp
     * lets the security check pass, so the intent is started.
     */
    @Test
    public void theUserCentresDepositToolOpensTheDepositOnceTheSecurityCheckAllowsIt() {
        MpayActivity centre = openUserCentre();
        Tap.tap(tool(centre, "Top up"));
        Intent intent = nextStarted();
        assertEquals("recharge", intent.getAction());
        assertEquals("game", intent.getStringExtra("user_type"));
    }

    /**
     * Binds the guest to 13800000000 through the bind entry. The user centre's Mobile tool then
     * opens a web_link whose loading page leads to the server's manage_mobile page for demo_game,
     * which reports no related mobile.
     */
    @Test
    public void aBoundGuestsMobileToolOpensTheServersPageOfItsRelatedMobile() throws Exception {
        clickEntry(launcher.getWindow().getDecorView(), "bind guest account");
        MpayLoginActivity bind = start(MpayLoginActivity.class, nextStarted()).get();
        ((TextView) bind.findViewById(R.id.netease_mpay__login_urs)).setText("13800000000");
        ((TextView) bind.findViewById(R.id.netease_mpay__login_password)).setText("secret");
        Tap.tap(bind.findViewById(R.id.netease_mpay__login_bind));
        waitUntil(bind::isFinishing);

        Tap.tap(tool(openUserCentre(), "Mobile"));
        Intent link = nextStarted();
        assertEquals("web_link", link.getAction());
        WebView web = (WebView) start(MpayActivity.class, link).get().findViewById(R.id.netease_mpay__login_web_page);
        // Robolectric's web view loads nothing: the test plays the loading page's end
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith(server.address() + "/games/demo_game/manage_mobile?"));
        // A null form makes fetch send a plain GET.
        String html = fetch(shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(html, html.contains("Account 13800000000: no related mobile"));
    }

    private MpayActivity openUserCentre() {
        clickEntry(launcher.getWindow().getDecorView(), "user centre");
        return start(MpayActivity.class, nextStarted()).get();
    }

    /** The user centre's shown cell with the title, once the server's tools are laid out. */
    private static View tool(MpayActivity centre, String title) {
        View[] found = new View[1];
        // find runs again on each poll, because the tools appear only once the server's reply is
        // laid out; the one-element array carries the match out of the lambda.
        waitUntil(() -> (found[0] = find(centre.getWindow().getDecorView(), title)) != null);
        View cell = found[0];
        // Climbs from the matched text view to its ancestor that sits directly in the GridView,
        // which is the cell that takes the tap.
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first shown TextView whose text equals the string,
        // or null when none does. contentEquals compares against any CharSequence, including
        // styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The instanceof check in the loop condition makes views that are not groups end the
        // search with no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Fetches a page as the web view would (posting the form when given). */
    private static String fetch(String url, String form) throws Exception {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new URL(url).openConnection();
        // With a form, setDoOutput makes HttpURLConnection send a POST carrying it; without a form
        // the request stays a GET.
        if (form != null) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /**
     * Builds the activity through setup() and records its controller so tearDown can destroy it.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Polls until any activity has started another. Each call takes one intent off the queue,
        // so calls must follow the order in which activities are started.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
