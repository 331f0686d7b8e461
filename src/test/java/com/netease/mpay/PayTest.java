/*
 * Exercises each pay entry of the launcher against two local servers. An EpayStubServer holds a
 * wallet user and wallet order, and an MpayLoginServer holds the game order order-1, linked to
 * that wallet order. Each test logs in, taps a pay entry, and builds every activity the app
 * starts, in turn, from the application's next started intent; a child's result is handed back to
 * its parent with receiveResult, because the built activities are not linked. Web pages are played
 * by calling the web view client by hand and fetching the page over HTTP. Controllers made through
 * start are kept so tearDown can destroy those still alive before both servers stop.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.setPassword;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.epay.sdk.ui.PayingActivity;
import com.netease.epay.sdk.ui.ProgressActivity;
import com.netease.mpay.widget.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import epaystub.EpayStubServer;
import standin.mpay.MpayLoginServer;

/**
 * The launcher's pay entries, after a guest login with a password set (the pre-pay security check): the pay
 * screen opens the channel's page, whose outcome comes back on the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The wallet server: its account balance and order paid flag are what the wallet test checks
     * after paying.
     */
    private EpayStubServer wallet;
    private MpayLoginServer server;
    /**
     * The game order the MpayLoginServer serves; tests read what each channel recorded on it, such
     * as prepay ids, Alipay order texts and UnionPay trade numbers.
     */
    private MpayLoginServer.PayOrder order;
    private LauncherActivity launcher;
    /**
     * Each controller made through start, so tearDown can take them down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        wallet = new EpayStubServer();
        // Its URL goes to the launcher as "epay.url" so the wallet pages call this server.
        String walletUrl = wallet.start(0);
        server = new MpayLoginServer(0);
        // a wallet user with a card and a pay password, and the wallet order that pays the game server's order
        wallet.addAccount("mpay-player", "mpay-player-token", "Player", "13800001111", new BigDecimal("50.00"), "135246")
                .addCard("QP9001", "0102", "0001", "Bank", "debit", "9001");
        // The wallet order is 25.00 against a 50.00 balance, so a successful pay leaves 25.00,
        // which the wallet test asserts.
        wallet.addOrder("wallet-order-1", "mpay-player", new BigDecimal("25.00"));
        // Game order order-1 for 25.00, matching the wallet order's amount.
        order = server.addOrder("order-1", "server1", "Hero", "25.00");
        // These fields tie the game order to the wallet user, token and order set up above, so the
        // pay flow hands them to the wallet.
        order.epayUser = "mpay-player";
        order.epayToken = "mpay-player-token";
        order.epayOrder = "wallet-order-1";
        // Read at call time, so the game server sees the wallet order as paid once the wallet has
        // marked it, not at setup.
        order.walletPaid = () -> wallet.order("wallet-order-1").paid;
        // Granted before the launcher is built so the permission holds from the first activity on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()
                .putExtra("mpay.server", server.address()).putExtra("epay.url", walletUrl)).setup().get();
    }

    /** Logs in as guest1, who sets a password, so the pre-pay security check lets the pay go on. */
    private void logIn(LauncherActivity launcher) throws Exception {
        guestLogin(launcher);
        // A password is set only after the guest login exists, because it is set on the logged-in
        // account guest1.
        setPassword(launcher, server, "guest1");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Activities that already finished and were destroyed in a test are skipped; the rest
            // are taken through pause, stop and destroy in that order.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Servers stop after the activities are destroyed, so no page is still using them.
        server.stop();
        wallet.stop();
    }

    @Test
    public void walletPaysTheOrderAndTheOrderPageEndsThePayWith0() throws Exception {
        logIn(launcher);
        // The wallet server accepts the pay only after this call.
        wallet.setPayable(true);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with wallet");
        Intent payIntent = nextStarted();
        assertEquals("pay", payIntent.getAction());
        ActivityController<MpayActivity> pay = start(MpayActivity.class, payIntent);
        // The pay screen's controller is the result fragment, which later shows the order's page.
        assertTrue(pay.get().getController() instanceof PayResultFragment);
        Intent epayIntent = nextStarted();
        assertEquals("epay", epayIntent.getAction());
        // The epay screen is started by the pay screen, so it is taken as the next started intent.
        MpayActivity epay = start(MpayActivity.class, epayIntent).get();

        // the mpay server hands over the wallet's user and order; the wallet pays it from the balance
        start(ProgressActivity.class, nextStarted());
        FragmentActivity paying = start(PayingActivity.class, nextStarted()).get();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView()
                .findViewById(com.netease.epay.sdk.R.id.lv_payments_list);
        // The first row is the wallet user's payment method.
        Tap.tapRow(methods, 0);
        // The short password fragment appears only after a method is picked, so it is waited for.
        waitUntil(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(com.netease.epay.sdk.R.id.inputView))
                .setText("135246");
        // Typing the six-digit pay password alone completes the pay; the epay screen then
        // finishes.
        waitUntil(epay::isFinishing);
        assertTrue(wallet.order("wallet-order-1").paid);
        assertEquals(new BigDecimal("25.00"), wallet.account("mpay-player").balance);
        // The epay screen's result code is fed to the pay screen below.
        assertEquals(5, shadowOf(epay).getResultCode());

        // back on the pay screen: it shows the order's page, which tells the order is paid
        pay.pause();
        shadowOf(pay.get()).receiveResult(epayIntent, 5, null);
        pay.resume();
        WebView page = (WebView) pay.get().findViewById(R.id.netease_mpay__pay_result);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Robolectric's web view loads nothing: the test plays it (its loading page ends, a link on the page is followed)
        client.onPageFinished(page, "file:///android_asset/netease_mpay/loading.html");
        // The order page's URL starts with the server address and the order path; the query after
        // "?" varies, so only the start is matched.
        waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith(server.address() + "/games/demo_game/orders/order-1.html?"));
        // The page is fetched over HTTP as the web view would, and its first link is the one the
        // game is led back with.
        String link = resultLink(fetch(shadowOf(page).getLastLoadedUrl(), null));
        assertEquals("mpayjs://pay/success", link);
        // Following the mpayjs link is caught by the client, which returns true and finishes the
        // pay screen.
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        assertTrue(pay.get().isFinishing());
        assertEquals(0, shadowOf(pay.get()).getResultCode());

        // The launcher did not start the built pay screen, so its result is handed back here for
        // the launcher to log.
        shadowOf(launcher).receiveResult(payIntent, 0, null);
        waitUntil(() -> launcher.getLog().contains("mpay: pay with wallet ended with 0"));
    }

    @Test
    public void leavingTheWalletWithoutPayingEndsThePayWith2() throws Exception {
        logIn(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with wallet");
        Intent payIntent = nextStarted();
        ActivityController<MpayActivity> pay = start(MpayActivity.class, payIntent);
        Intent epayIntent = nextStarted();
        MpayActivity epay = start(MpayActivity.class, epayIntent).get();
        start(ProgressActivity.class, nextStarted());
        FragmentActivity paying = start(PayingActivity.class, nextStarted()).get();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView()
                .findViewById(com.netease.epay.sdk.R.id.lv_payments_list);
        Tap.tapRow(methods, 0);
        waitUntil(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        // Closing the password fragment leaves the wallet without paying.
        Tap.tap(fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(com.netease.epay.sdk.R.id.iv_frag_close_c));

        waitUntil(epay::isFinishing);
        assertEquals(2, shadowOf(epay).getResultCode());
        pay.pause();
        // The pay screen finishes right on receiving this result, without showing the order page.
        shadowOf(pay.get()).receiveResult(epayIntent, 2, null);
        assertTrue(pay.get().isFinishing());
        // The pay screen's own result code is passed on, so the launcher logs what the pay screen
        // decided.
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay.get()).getResultCode(), null);
        waitUntil(() -> launcher.getLog().contains("mpay: pay with wallet ended with 2"));
        assertTrue(!wallet.order("wallet-order-1").paid);
    }

    @Test
    public void anOrderTheServerDoesNotKnowShowsItsRefusalAndQuitEndsTheWalletPageWith2() throws Exception {
        // A second launcher asks for order-9, which the server was never given; no epay URL is
        // passed because the flow stops before the wallet.
        launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent().putExtra("mpay.server", server.address())
                .putExtra("mpay.order", "order-9")).setup().get();
        logIn(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with wallet");
        start(MpayActivity.class, nextStarted());
        MpayActivity epay = start(MpayActivity.class, nextStarted()).get();

        // The server's refusal comes back on another thread, so the dialog is waited for.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog refusal = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("no such order", shadowOf(refusal).getMessage().toString());
        Tap.tap(refusal.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Runs the main-thread work the dialog button posted, which finishes the epay screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(epay.isFinishing());
        assertEquals(2, shadowOf(epay).getResultCode());
    }

    @Test
    public void aCardPaysTheOrderOnTheCardPage() throws Exception {
        logIn(launcher);
        // The card holds 30.00 against the 25.00 order, so after paying 5.00 remains, as asserted
        // below.
        server.addCard("C1001", "pw1001", "30.00");
        // The game server accepts card payments only after this call.
        server.setPayable(true);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with card");
        Intent payIntent = nextStarted();
        ActivityController<MpayActivity> pay = start(MpayActivity.class, payIntent);
        Intent cardIntent = nextStarted();
        assertEquals("mcard", cardIntent.getAction());
        MpayActivity card = start(MpayActivity.class, cardIntent).get();

        // the card page loads after the local loading page; the player types the card into its form
        WebView page = (WebView) card.findViewById(R.id.netease_mpay__content);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Robolectric's web view loads nothing: the test plays it (its loading page ends, a link on the page is followed)
        client.onPageFinished(page, "file:///android_asset/netease_mpay/loading.html");
        // Waits for the card form's URL under order-1's payments path; the query varies.
        waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith(server.address() + "/games/demo_game/orders/order-1/payments?"));
        // The card number and password are posted as the form body, which makes the fetch a POST.
        String link = resultLink(fetch(shadowOf(page).getLastLoadedUrl(), "card=C1001&password=pw1001"));
        // The returned link finishes the card page once the client catches it.
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        assertTrue(card.isFinishing());
        assertEquals(0, shadowOf(card).getResultCode());
        // The server records which card paid the order.
        assertEquals("C1001", order.paidWithCard);
        assertEquals("5.00", server.cardValue("C1001"));

        pay.pause();
        shadowOf(pay.get()).receiveResult(cardIntent, 0, null);
        assertTrue(pay.get().isFinishing());
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay.get()).getResultCode(), null);
        waitUntil(() -> launcher.getLog().contains("mpay: pay with card ended with 0"));
    }

    @Test
    public void theCardPagesUpButtonAsksFirstAndReturningToTheGameEndsWith2() throws Exception {
        logIn(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with card");
        start(MpayActivity.class, nextStarted());
        MpayActivity card = start(MpayActivity.class, nextStarted()).get();

        // The up button is handled (true), but the page stays open until the player confirms in
        // the dialog.
        assertTrue(card.onNavigateUp());
        assertFalse(card.isFinishing());
        Tap.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Runs the posted work from the confirm button so the card page finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isFinishing());
        assertEquals(2, shadowOf(card).getResultCode());
    }

    @Test
    public void weixinPayGetsThePrepayInfoAndEndsWith2WithoutWeixin() throws Exception {
        logIn(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with Weixin");
        Intent payIntent = nextStarted();
        ActivityController<MpayActivity> pay = start(MpayActivity.class, payIntent);
        Intent weixinIntent = nextStarted();
        assertEquals("weixinpay", weixinIntent.getAction());
        MpayActivity weixin = start(MpayActivity.class, weixinIntent).get();

        // The page finishes by itself once the server answered, with no player action.
        waitUntil(weixin::isFinishing);
        // One prepay id shows that the server was asked exactly once.
        assertEquals(1, order.prepayIds.size());
        assertEquals(2, shadowOf(weixin).getResultCode());
        pay.pause();
        shadowOf(pay.get()).receiveResult(weixinIntent, 2, null);
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay.get()).getResultCode(), null);
        waitUntil(() -> launcher.getLog().contains("mpay: pay with Weixin ended with 2"));
    }

    @Test
    public void alipayPaysTheServersOrderTextAndACancelInAlipayEndsWith2() throws Exception {
        logIn(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with Alipay");
        Intent payIntent = nextStarted();
        ActivityController<MpayActivity> pay = start(MpayActivity.class, payIntent);
        Intent alipayIntent = nextStarted();
        assertEquals("alipay", alipayIntent.getAction());
        MpayActivity alipay = start(MpayActivity.class, alipayIntent).get();

        waitUntil(alipay::isFinishing);
        // Exactly one order text was requested from the server before the page ended.
        assertEquals(1, order.alipayOrders.size());
        assertEquals(2, shadowOf(alipay).getResultCode());
        pay.pause();
        shadowOf(pay.get()).receiveResult(alipayIntent, 2, null);
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay.get()).getResultCode(), null);
        waitUntil(() -> launcher.getLog().contains("mpay: pay with Alipay ended with 2"));
    }

    @Test
    public void unionPayOpensThePlugInWithTheServersTradeNumberAndACancelEndsWith2() throws Exception {
        logIn(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with UnionPay");
        Intent payIntent = nextStarted();
        ActivityController<MpayActivity> pay = start(MpayActivity.class, payIntent);
        Intent uppayIntent = nextStarted();
        assertEquals("uppay", uppayIntent.getAction());
        MpayActivity uppay = start(MpayActivity.class, uppayIntent).get();
        WebView page = (WebView) uppay.findViewById(R.id.netease_mpay__login_web_page);
        // Robolectric's web view loads nothing: the test plays it (its loading page ends, a link on the page is followed)
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/netease_mpay/loading.html");

        Intent plugIn = nextStarted();
        // The plug-in gets the server's first trade number in the "tn" extra.
        assertEquals(order.uppayTrades.get(0), plugIn.getStringExtra("tn"));
        Activity payScreen = start(com.unionpay.uppay.PayActivity.class, plugIn).get();
        // The plug-in's screen result is fed to the UnionPay page, which then finishes.
        shadowOf(uppay).receiveResult(plugIn, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertTrue(uppay.isFinishing());
        assertEquals(2, shadowOf(uppay).getResultCode());
        pay.pause();
        shadowOf(pay.get()).receiveResult(uppayIntent, 2, null);
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay.get()).getResultCode(), null);
        waitUntil(() -> launcher.getLog().contains("mpay: pay with UnionPay ended with 2"));
    }

    @Test
    public void withoutALoginThePayEndsWith3AfterItsMessage() {
        // No login was done, so no pay screen is started; the launcher shows a message first.
        clickEntry(launcher.getWindow().getDecorView(), "mpay: pay with Alipay");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Tap.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> launcher.getLog().contains("mpay: pay with Alipay ended with 3"));
        // No Alipay order text was asked for, so the server was never reached for this order.
        assertTrue(order.alipayOrders.isEmpty());
    }

    /** Fetches a page as the web view would (posting the form when given). */
    private static String fetch(String url, String form) throws Exception {
        // Uses the same server address the web view would load, so the test sees the page the
        // player would see.
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Setting output on makes HttpURLConnection send the form as a POST body; without a
            // form the request stays a GET.
            conn.setDoOutput(true);
            conn.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is read before the stream closes, then decoded as UTF-8.
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The link a page leads back to the game with. */
    private static String resultLink(String html) {
        // Takes the first quoted href in the HTML; a page with several links yields only the
        // first.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        // Fails with the page itself as the message when no link is found.
        assertTrue(html, m.find());
        return m.group(1);
    }


    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so tearDown can destroy it if the test leaves it alive.
        started.add(controller);
        return controller;
    }

    private static Intent nextStarted() {
        // A one-slot array carries the intent out of the lambda, which cannot assign a local
        // directly.
        Intent[] next = new Intent[1];
        // Asks the application rather than one activity, because the next screen may be started by
        // any of the built activities; it polls up to waitUntil's 10 second limit.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Fragment fragment(FragmentActivity activity, String tag) {
        // Runs pending main-thread work first so fragment transactions already posted are
        // committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null unless the fragment is added and has a view, so waitUntil can poll for a
        // fragment that is really shown.
        return fragment != null && fragment.isAdded() && fragment.getView() != null ? fragment : null;
    }
}
