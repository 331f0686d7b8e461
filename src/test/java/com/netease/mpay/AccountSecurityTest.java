/*
 * Drives the launcher's account-security entries end to end under Robolectric, against a new
 * MpayLoginServer for each test. Each test logs in through a launcher entry (by SMS for
 * 13800000001, or as a guest), seeds server state such as related URS accounts or a filed real
 * name, opens an entry through open, then plays taps, started intents and activity results by
 * hand. Robolectric does not launch started activities, so a test builds each started intent into
 * its own activity and hands that activity's result back with receiveResult. setUpSecurity holds
 * the password-then-e-mail flow that the first two tests share.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.mobileLogin;
import static com.netease.mpay.MpayTestHelper.setPassword;
import static com.calranor.jdc.moviecomposer.Tap.tap;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.netease.mpay.security.SecuritySuccessFragment;
import com.netease.mpay.security.SetEmailFragment;
import com.netease.mpay.security.VerifyEmailFragment;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.mpay.MpayLoginServer;

/**
 * The launcher's account-security entries: set a password, the account centre and its pages, the related URS
 * accounts; after a real SMS login (the stand-in makes the new mobile's account mobile1).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /**
     * A new server per test, built with port 0 in startServer; the launcher learns its real
     * address through address(), so no test relies on a fixed port.
     */
    private MpayLoginServer server;
    private LauncherActivity launcher;

    /**
     * The launcher must be built after the server exists, because its intent carries
     * server.address(); setup() brings it to resumed so its entries are laid out for clickEntry.
     */
    @Before
    public void startServer() throws Exception {
        server = new MpayLoginServer(0);
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void securitySetupSetsThePasswordThenBindsTheEmailAndReturnsTheAccount() throws Exception {
        MpayActivity screen = setUpSecurity();

        tap(screen.findViewById(R.id.netease_mpay__login_return_game));
        assertTrue(screen.isFinishing());
        assertEquals(5, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("mobile1", result.getStringExtra("16"));
        assertTrue(result.getBooleanExtra("7", false));
        assertTrue(result.getBooleanExtra("8", false));
        assertEquals("p***@example.com", result.getStringExtra("9"));
    }

    /**
     * The real-name tool starts another activity, and the server renames mobile1 while it is away.
     * When its result comes back, the screen finishes with code 8 and carries the new name under
     * extra 10.
     */
    @Test
    public void securitySetupEndsWhenTheServerKnowsTheAccountUnderAnotherName() throws Exception {
        MpayActivity screen = setUpSecurity();
        tap(screen.findViewById(R.id.netease_mpay__login_realname_set));
        Intent realName = shadowOf(screen).getNextStartedActivity();
        server.rename("mobile1", "13800000009");
        // back from the real-name page: the account is checked again
        shadowOf(screen).receiveResult(realName, android.app.Activity.RESULT_OK, null);
        // The check goes to the server, so the test polls for the finish instead of asserting it
        // at once.
        waitUntil(screen::isFinishing);
        assertEquals(8, shadowOf(screen).getResultCode());
        assertEquals("13800000009", shadowOf(screen).getResultIntent().getStringExtra("10"));
    }

    /** After an SMS login, the security setup: a password (confirmed though weak), then an e-mail bound and verified. */
    private MpayActivity setUpSecurity() {
        // The security entry acts on the account logged in here, so the SMS login must come before
        // open.
        mobileLogin(launcher, server, "13800000001");
        MpayActivity screen = open("account security: set password");
        // open picks the host activity from the started component, but this flow must be run by a
        // ReceiptActivityController.
        assertTrue(screen.getController() instanceof ReceiptActivityController);

        setPassword(screen, server, "mobile1");
        // Each step waits for the fragment in the security container to change, because every step
        // needs a server reply before the next fragment replaces the current one.
        waitUntil(() -> shown(screen) instanceof SetEmailFragment);

        ((EditText) screen.findViewById(R.id.netease_mpay__login_email)).setText("player@example.com");
        tap(screen.findViewById(R.id.netease_mpay__login_send_email));
        waitUntil(() -> shown(screen) instanceof VerifyEmailFragment);
        // the player opens the mail's link, then says so
        server.verifyEmail("mobile1");
        // The server marks the mail verified before the done tap, so the check that tap triggers
        // finds it verified and the success fragment follows.
        tap(screen.findViewById(R.id.netease_mpay__login_verify_done));
        waitUntil(() -> shown(screen) instanceof SecuritySuccessFragment);
        return screen;
    }

    /**
     * Returns the fragment now in the security container, or null before one is added; callers
     * test it with instanceof, so null never matches.
     */
    private static Object shown(MpayActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.netease_mpay__login_set_security_fragment);
    }

    /**
     * With one URS account seeded for mobile1, the list shows exactly that account, and pressing
     * back ends the screen with code 15.
     */
    @Test
    public void relatedAccountsListsTheServersAccounts() throws Exception {
        mobileLogin(launcher, server, "13800000001");
        server.addRelatedUrs("mobile1", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        assertTrue(screen.getController() instanceof ManageRelatedAccountsActivity);

        // The list view exists only once the server's reply is laid out, so the test polls
        // findViewById for it before casting.
        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__manage_related_accounts_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player@example.com", ((ServerApi.ServerAccount) list.getAdapter().getItem(0)).userName);

        screen.onBackPressed();
        assertEquals(15, shadowOf(screen).getResultCode());
    }

    /**
     * The account centre lists four tools whose statuses come from the server. With no password
     * and a real name filed with 2, item 0 reads not set and item 2 reads verify failed; after the
     * password setup round trip, item 0 reads done and item 1 reads not bound.
     */
    @Test
    public void accountCentreShowsTheServersStateAndOpensPasswordSetup() throws Exception {
        mobileLogin(launcher, server, "13800000001");
        server.fileRealName("mobile1", 2);
        MpayActivity screen = open("account security: account centre");
        assertTrue(screen.getController() instanceof LoginCenterFragment);
        AdapterView<?> tools = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__login_center_list);
        // password, e-mail, real name, security centre; the server says no password yet
        waitUntil(() -> ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).statusRes != -1);
        assertEquals(4, tools.getAdapter().getCount());
        assertEquals(R.string.netease_mpay__login_no_set, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).statusRes);
        assertEquals(R.string.netease_mpay__login_verify_failed, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(2)).statusRes);

        // The password tool starts set_security for mobile1 with pwd_status 1, which matches the
        // not-set status checked above.
        tap(tools.getChildAt(0));
        Intent setup = shadowOf(screen).getNextStartedActivity();
        assertEquals("set_security", setup.getAction());
        assertEquals("mobile1", setup.getStringExtra("urs_ssn"));
        assertEquals(1, setup.getIntExtra("pwd_status", 0));

        // the player sets the password on the setup, confirms its success page and is back on the account centre
        MpayLoginActivity setupScreen = Robolectric.buildActivity(MpayLoginActivity.class, setup).setup().get();
        setPassword(setupScreen, server, "mobile1");
        waitUntil(() -> shown(setupScreen) instanceof SecuritySuccessFragment);
        tap(setupScreen.findViewById(R.id.netease_mpay__login_return_game));
        assertTrue(setupScreen.isFinishing());
        // The setup screen's own result code and intent go back to the centre, which then
        // refreshes the statuses of its tools.
        shadowOf(screen).receiveResult(setup, shadowOf(setupScreen).getResultCode(), shadowOf(setupScreen).getResultIntent());
        assertEquals(R.string.netease_mpay__login_done_set, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).statusRes);
        assertEquals(R.string.netease_mpay__login_no_bind, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(1)).statusRes);
    }

    /**
     * The security-centre tool (item 3) opens a web_link page. The test plays the web view's
     * callbacks, checks that the server's ticket-login page reports the account's state, and
     * checks that the bridge's close call finishes the page.
     */
    @Test
    public void theSecurityCentresPageIsTheLoginServersAndClosesThroughTheBridge() throws Exception {
        mobileLogin(launcher, server, "13800000001");
        server.fileRealName("mobile1", 2);
        MpayActivity screen = open("account security: account centre");
        AdapterView<?> tools = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__login_center_list);
        waitUntil(() -> ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).statusRes != -1);
        tap(tools.getChildAt(3));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals("web_link", link.getAction());
        MpayActivity page = Robolectric.buildActivity(MpayActivity.class, link).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        org.robolectric.shadows.ShadowWebView shadowWeb = shadowOf(web);

        // the test plays the web view (Robolectric's loads nothing): the loading page has loaded, so the ticket login is asked for
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        // The ticket login is loaded only after onPageFinished fires for the loading page, so the
        // test waits for the last loaded URL to become the server's ticketlogin path.
        waitUntil(() -> shadowWeb.getLastLoadedUrl().startsWith(server.address() + "/services/ticketlogin?"));
        // Fetching the URL directly gives the HTML that a real web view would have shown.
        String html = fetch(shadowWeb.getLastLoadedUrl());
        assertTrue(html, html.contains("Password: not set") && html.contains("Real name: refused"));

        // the page gets the bridge script with the app's config, and its button's call closes it
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        // The bridge is loaded at progress 100 as a javascript: URL, carrying window.mpayBridge
        // and the app's version a2.3.0 in its config.
        assertTrue(shadowWeb.getLastLoadedUrl().startsWith("javascript:/*"));
        assertTrue(shadowWeb.getLastLoadedUrl().contains("window.mpayBridge = {"));
        assertTrue(shadowWeb.getLastLoadedUrl().contains("\"version\":\"a2.3.0\""));
        assertTrue(html.contains("mpayBridge.call('close')"));
        // The JsResult is built through ReflectionHelpers with a receiver that ignores the
        // outcome; only onJsAlert's return value and the page finishing are checked.
        android.webkit.JsResult alert = org.robolectric.util.ReflectionHelpers.callConstructor(android.webkit.JsResult.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.webkit.JsResult.ResultReceiver.class,
                        (android.webkit.JsResult.ResultReceiver) r -> { }));
        // The page's bridge call arrives as an alert whose message is the JSON {"method":"close"};
        // handling it returns true and finishes the page.
        assertTrue(shadowWeb.getWebChromeClient().onJsAlert(web, html, "{\"method\":\"close\"}", alert));
        assertTrue(page.isFinishing());
    }

    /** What a browser gets for the URL. */
    static String fetch(String url) throws java.io.IOException {
        // try-with-resources closes the stream even if reading fails, and the whole body is
        // decoded as UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * In edit mode, a row's delete button and the confirming dialog remove the account. The list
     * empties, and a new ServerApi query with mobile1's stored token shows the server holds no
     * related account either.
     */
    @Test
    public void deletingARelatedAccountRemovesItOnTheServerAndFromTheList() throws Exception {
        mobileLogin(launcher, server, "13800000001");
        server.addRelatedUrs("mobile1", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__manage_related_accounts_list);

        tap(screen.findViewById(R.id.netease_mpay__actionbar_edit));
        // Idling lets edit mode redraw the rows, so the row's delete button exists before it is
        // tapped.
        ShadowLooper.idleMainLooper();
        tap(list.getChildAt(0).findViewById(R.id.netease_mpay__login_delete_related_account));
        tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, new ServerApi(screen, "demo_game").getRelatedAccounts(null,
                new AccountStore(screen, "demo_game").accounts().find("mobile1").token).size());
    }

    /**
     * For a guest account, tapping edit leaves the label as edit and shows a dialog instead;
     * confirming that dialog finishes the screen with code 16.
     */
    @Test
    public void relatedAccountsOfAnAccountNotLoggedInByMobileAreNotEditable() throws Exception {
        guestLogin(launcher);
        server.addRelatedUrs("guest1", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);

        tap(screen.findViewById(R.id.netease_mpay__actionbar_edit));
        assertEquals(screen.getString(R.string.netease_mpay__edit), ((TextView) screen.findViewById(R.id.netease_mpay__actionbar_edit)).getText().toString());
        tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Idling runs any work queued by the dialog's button before the finish is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(16, shadowOf(screen).getResultCode());
    }

    /**
     * A wrong password keeps the add screen open and shows the server's error toast. The right
     * password ends it with code 14, and that result intent, fed back to the list screen, makes
     * the account appear. The name is typed with spaces around it, yet it is listed without them.
     */
    @Test
    public void addingARelatedAccountChecksItsPasswordAndListsIt() throws Exception {
        mobileLogin(launcher, server, "13800000001");
        // Seeded under other-mobile, so the server knows the name and password that the add screen
        // checks below.
        server.addRelatedUrs("other-mobile", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);

        tap(screen.findViewById(R.id.netease_mpay__manage_related_accounts_add));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("add_related_urs", intent.getAction());
        MpayActivity add = Robolectric.buildActivity(MpayActivity.class, intent).setup().get();
        ((TextView) add.findViewById(R.id.netease_mpay__login_urs)).setText(" player@example.com ");
        ((TextView) add.findViewById(R.id.netease_mpay__login_password)).setText("wrong");
        tap(add.findViewById(R.id.netease_mpay__add_button));
        waitUntil(() -> "wrong account name or password".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!add.isFinishing());

        ((TextView) add.findViewById(R.id.netease_mpay__login_password)).setText("secret");
        // Advances the main looper by one second before the retry, so delayed work left by the
        // failed attempt has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(add.findViewById(R.id.netease_mpay__add_button));
        waitUntil(add::isFinishing);
        assertEquals(14, shadowOf(add).getResultCode());

        shadowOf(screen).receiveResult(intent, 14, shadowOf(add).getResultIntent());
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__manage_related_accounts_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player@example.com", ((ServerApi.ServerAccount) list.getAdapter().getItem(0)).userName);
    }

    /**
     * Clicks the launcher entry with this label and builds whichever host the started component
     * names: MpayLoginActivity when its class name ends so, otherwise MpayActivity. It then idles
     * the looper so posted fragment work is done before the test reads views.
     */
    private MpayActivity open(String entry) {
        clickEntry(launcher.getWindow().getDecorView(), entry);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(intent);
        Class<? extends MpayActivity> host = intent.getComponent().getClassName().endsWith("MpayLoginActivity")
                ? MpayLoginActivity.class : MpayActivity.class;
        MpayActivity screen = Robolectric.buildActivity(host, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
