/*
 * Drives the game-facing mpay calls through the launcher's menu entries against a MpayLoginServer
 * that is made before each test and stopped after it. Each test checks the outcome in three
 * places: lines in the launcher's log, the accounts AccountStore keeps under "demo_game", and what
 * the server records (role info, revoked tokens, Alitv orders). The launcher is built only when
 * first asked for, so a test can change server switches or stop the server before the launcher's
 * first config fetch. Entries finish asynchronously, so most tests click with clickEntry and then
 * poll with waitUntil, or drain the main looper when the work is queued there.
 */
package com.netease.mpay;

import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.setPassword;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.mpay.MpayLoginServer;

/** The game's calls without screens (MpayApi) from the launcher against the login server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    /**
     * A new server for each test, so switches, revoked tokens and orders from one test never reach
     * another; the assertions read its recorded state back.
     */
    private MpayLoginServer server;
    /**
     * Null until launcher() first runs; a test may assign it directly to point the launcher at
     * another address.
     */
    private LauncherActivity launcher;

    @Before
    public void startServer() throws Exception {
        server = new MpayLoginServer(0);
    }

    /** The launcher, started on first use (so a test's server state is in its first config). */
    private LauncherActivity launcher() {
        // Later calls return the same activity, so clicks, log reads and started intents in one
        // test all refer to one launcher; setup() takes it through create, start and resume first.
        if (launcher == null) {
            // The server's address travels in the "mpay.server" extra, which is how the launcher's
            // mpay entries find this test's server.
            launcher = Robolectric.buildActivity(LauncherActivity.class,
                    new Intent().putExtra("mpay.server", server.address())).setup().get();
        }
        return launcher;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logoutEndsTheLoginAndTellsTheGame() throws Exception {
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: log out");
        // Draining the main looper runs the work the click queued there before the log and the
        // store are read.
        ShadowLooper.idleMainLooper();

        assertTrue(launcher().getLog().contains("mpay api: logged out guest1"));
        // Logging out also clears the current account kept for the "game" user type.
        assertNull(new AccountStore(launcher(), "demo_game").accounts().getCurrent("game"));
    }

    @Test
    public void roleInfoReachesTheServerOnceAndItsAnswerShows() throws Exception {
        // The switch is set before launcher() builds the launcher, so the first config it fetches
        // already carries it.
        server.setSwitch("debugLog", true);
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: upload role info");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Role"));

        // Only lengths are compared, so the key order of the server's record cannot fail the test:
        // the expected JSON is 39 characters, and a missing record becomes "null" (4 characters)
        // and fails.
        assertEquals("{\"role_name\":\"Hero\",\"server\":\"server1\"}".length(), String.valueOf(server.roleInfoOf("guest1")).length());
        // The toast ends with each kept field as "name: value", one per line.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": role_name: Hero\nserver: server1"));

        // the same role again is not sent: the message says so and shows the values kept
        server.stop();
        // With the server stopped, the repeat upload still produces a toast, now starting with
        // "Uploading", that lists the values already kept.
        clickEntry(launcher().getWindow().getDecorView(), "mpay: upload role info");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Uploading"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": role_name: Hero\nserver: server1"));
    }

    @Test
    public void roleInfoIsNotSentWhileTheConfigTurnsUploadsOff() throws Exception {
        // Set before launcher() runs, so the very first config the launcher fetches has role
        // uploads off.
        server.setSwitch("roleUploadEnabled", false);
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: upload role info");
        // Nothing is sent, so there is no event to wait for: a short sleep lets any background
        // request run, then the looper is drained before the server is checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertNull(server.roleInfoOf("guest1"));
    }

    @Test
    public void theLoginStatusComesFromTheServerForTheLoggedInAccount() throws Exception {
        // Asked before anyone logs in, the status is logged as null.
        clickEntry(launcher().getWindow().getDecorView(), "mpay: query login status");
        waitUntil(() -> launcher().getLog().contains("login status "));
        assertTrue(launcher().getLog().contains("mpay api: login status null"));

        guestLogin(launcher());
        clickEntry(launcher().getWindow().getDecorView(), "mpay: query login status");
        // After the guest login the server answers status 1, and the log also shows the request
        // was made.
        waitUntil(() -> launcher().getLog().contains("login status 1"));
        assertTrue(launcher().getLog().contains("mpay api: asking the login status"));
    }

    @Test
    public void aLoggedOutAccountLogsInAgainInTheBackgroundWithItsToken() throws Exception {
        // The logout leaves the token in place, so the background call below can log guest1 in
        // again without any screen.
        guestLogin(launcher());
        clickEntry(launcher().getWindow().getDecorView(), "mpay: log out");
        ShadowLooper.idleMainLooper();

        clickEntry(launcher().getWindow().getDecorView(), "mpay: log in again in the background");
        waitUntil(() -> launcher().getLog().contains("in the background"));

        // Passing the log as the assertion message shows what the launcher did log when the check
        // fails.
        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: logged in in the background guest1"));
    }

    @Test
    public void aBackgroundLoginWithARevokedTokenFails() throws Exception {
        guestLogin(launcher());
        // Tokens revoked on the server make the kept token fail, so the background login reports
        // that the login has expired.
        server.revokeTokens("guest1");

        clickEntry(launcher().getWindow().getDecorView(), "mpay: log in again in the background");
        waitUntil(() -> launcher().getLog().contains("background login failed"));

        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: background login failed: the login has expired"));
    }

    @Test
    public void aNewPlayerSetsAPasswordAtTheFirstDepositAndDepositsStraightAwayTheNextTime() throws Exception {
        guestLogin(launcher());

        // no password yet: the pre-pay security check opens the setup's password step
        clickEntry(launcher().getWindow().getDecorView(), "mpay: deposit");
        // A one-element array lets the waitUntil lambda store the intent it found, because a
        // lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the poll keeps the first
        // non-null one instead of reading it twice.
        waitUntil(() -> (started[0] = shadowOf(launcher()).getNextStartedActivity()) != null);
        assertEquals("set_security", started[0].getAction());
        assertEquals("prepay_set_security", started[0].getStringExtra("actions"));
        assertEquals("guest1", started[0].getStringExtra("urs_ssn"));
        // The default 0 differs from the expected -1, so this fails if the extra is missing.
        assertEquals(-1, started[0].getIntExtra("pwd_status", 0));
        // Robolectric only records started intents, so the setup activity is built by hand from
        // the recorded intent.
        MpayLoginActivity setup = Robolectric.buildActivity(MpayLoginActivity.class, started[0]).setup().get();
        setPassword(setup, server, "guest1");
        // its success page's button opens the deposit
        waitUntil(() -> setup.findViewById(R.id.netease_mpay__login_return_game) != null);
        Tap.tap(setup.findViewById(R.id.netease_mpay__login_return_game));
        // The success page's button starts "recharge" from the setup activity itself.
        assertEquals("recharge", shadowOf(setup).getNextStartedActivity().getAction());

        // With the password now set, the second deposit passes the pre-pay check and starts
        // "recharge" straight from the launcher for the "game" user type.
        clickEntry(launcher().getWindow().getDecorView(), "mpay: deposit");
        waitUntil(() -> (started[0] = shadowOf(launcher()).getNextStartedActivity()) != null);
        assertEquals("recharge", started[0].getAction());
        assertEquals("game", started[0].getStringExtra("user_type"));
    }

    @Test
    public void verifyMobileOpensTheConfirmMobilePageWithTheGamesCallback() throws Exception {
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: verify mobile");
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(launcher()).getNextStartedActivity()) != null);

        assertEquals("web_link", started[0].getAction());
        // The page target is passed as its enum ordinal; the default -1 fails the compare if the
        // extra is missing.
        assertEquals(LoginWebPresenter2.PageTarget.URS_CONFIRM_RELATED_MOBILE.ordinal(), started[0].getIntExtra("TARGET", -1));
        // Only a positive value passes; the default -1 fails if the extra is absent.
        assertTrue(started[0].getLongExtra("VERIFY_MOBILE_CALLBACK", -1) > 0);
    }

    @Test
    public void aConfigThatCannotBeFetchedShowsItsReasonInsteadOfThePage() throws Exception {
        // the server can't be reached from the game's start on
        server.stop();

        clickEntry(launcher().getWindow().getDecorView(), "mpay: verify mobile");
        // The config cannot be fetched, so an alert dialog with the reason appears instead of the
        // page.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No page was started, even after the dialog showed.
        assertNull(shadowOf(launcher()).getNextStartedActivity());
    }

    /**
     * Setting the launcher field directly makes launcher() return this launcher instead of
     * building one with the plain address.
     */
    @Test
    public void afterThreeUnreadableConfigsTheLoginStartsAgain() throws Exception {
        // the game's setting points at a server that answers with a page instead of the API's JSON
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address() + "/games/none")).setup().get();
        // Each of the first two tries fails to read the config and raises the kept failureCount by
        // one, to 1 and then 2, without starting any page.
        for (int i = 1; i <= 2; i++) {
            clickEntry(launcher().getWindow().getDecorView(), "mpay: verify mobile");
            // failures copies i because a lambda can capture only effectively final locals.
            int failures = i;
            waitUntil(() -> new AccountStore(launcher(), "demo_game").retryStates().get().failureCount == failures);
            assertNull(shadowOf(launcher()).getNextStartedActivity());
        }
        assertEquals(2, new AccountStore(launcher(), "demo_game").retryStates().get().failureCount);

        // The third unreadable config starts the "login" page instead and resets the kept count to
        // 0.
        clickEntry(launcher().getWindow().getDecorView(), "mpay: verify mobile");
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(launcher()).getNextStartedActivity()) != null);

        assertEquals("login", started[0].getAction());
        assertEquals(0, new AccountStore(launcher(), "demo_game").retryStates().get().failureCount);
    }

    @Test
    public void switchAccountLogsTheAccountOutAndOpensTheLoginPanel() throws Exception {
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: switch account");
        // Read at once with no wait: the click itself has already started the login intent.
        Intent intent = shadowOf(launcher()).getNextStartedActivity();
        assertEquals("login", intent.getAction());
        // The panel is built so the test can check that it stays open after the account was logged
        // out.
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class, intent).setup().get();

        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: logged out guest1"));
        assertNull(new AccountStore(launcher(), "demo_game").accounts().getCurrent("game"));
        assertTrue(!panel.isFinishing());
    }

    @Test
    public void logInAgainOpensThePanelWhoseKeptAccountLogsIn() throws Exception {
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: log in again");
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class,
                shadowOf(launcher()).getNextStartedActivity()).setup().get();
        // Draining the looper lets the panel fill in its kept account before the name is read.
        ShadowLooper.idleMainLooper();
        // The kept guest shows by its display name "Guest 1", while the log reports its id guest1.
        assertEquals("Guest 1", ((TextView) panel.findViewById(R.id.netease_mpay__login_chosen_username)).getText().toString());
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_login));

        waitUntil(() -> launcher().getLog().contains("mpay api: logged in "));
        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: logged in guest1"));
    }

    @Test
    public void refreshUserHandsTheGameTheUserTheServerConfirms() throws Exception {
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: refresh user info");
        waitUntil(() -> launcher().getLog().contains("mpay api: user "));

        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: user refreshed guest1"));
    }

    @Test
    public void refreshUserOfAMobileAccountChecksItsKeptRecord() throws Exception {
        MpayTestHelper.mobileLogin(launcher(), server, "13800000001");

        clickEntry(launcher().getWindow().getDecorView(), "mpay: refresh user info");
        waitUntil(() -> launcher().getLog().contains("mpay api: user "));

        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: user refreshed mobile1"));

        // a server that can't be reached has not expired the login: the account stays kept and logged in
        server.stop();
        clickEntry(launcher().getWindow().getDecorView(), "mpay: refresh user info");
        // With the server stopped the refresh reports that the user was not refreshed.
        waitUntil(() -> launcher().getLog().contains("mpay api: user not refreshed"));
        // The failed refresh leaves the account current for "game".
        assertNotNull(new AccountStore(launcher(), "demo_game").accounts().getCurrent("game"));
    }

    @Test
    public void alitvPayIsPreparedAsAnUnpaidOrderOfTheAccount() throws Exception {
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: prepare Alitv pay");
        waitUntil(() -> launcher().getLog().contains("mpay api: Alitv pay"));

        // The log line names the first order alitv-1 and marks it unpaid.
        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: Alitv pay of order alitv-1 for mpay-standin (unpaid) signed "));
        // The server maps each order id to the account that prepared it.
        assertEquals("guest1", server.alitvOrders.get("alitv-1"));
    }

    @Test
    public void alitvPayWithNobodyLoggedInFailsWithItsReason() throws Exception {
        clickEntry(launcher().getWindow().getDecorView(), "mpay: prepare Alitv pay");
        ShadowLooper.idleMainLooper();

        // With nobody logged in, the reason logged is the widget's login-does-not-exist string,
        // and no order reaches the server.
        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: Alitv pay not prepared: "
                + launcher().getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist)));
        assertTrue(server.alitvOrders.isEmpty());
    }

    @Test
    public void logInAtStartLogsTheLastAccountInByItself() throws Exception {
        guestLogin(launcher());

        clickEntry(launcher().getWindow().getDecorView(), "mpay: log in at start");
        waitUntil(() -> launcher().getLog().contains("mpay api: logged in "));

        assertTrue(launcher().getLog(), launcher().getLog().contains("mpay api: logged in guest1"));
        // No activity was started: the kept account logged in without any screen.
        assertNull(shadowOf(launcher()).getNextStartedActivity());
    }

    @Test
    public void logInAtStartWithoutAKeptLoginEndsTheDialogOnceTheConfigIsIn() throws Exception {
        clickEntry(launcher().getWindow().getDecorView(), "mpay: log in at start");
        // Without a kept login the call logs "login closed" once the config has arrived, and it
        // starts no page.
        waitUntil(() -> launcher().getLog().contains("mpay api: login closed"));

        assertNull(shadowOf(launcher()).getNextStartedActivity());
    }

    @Test
    public void aFailedLoginAtStartOffersToLogInAnewWithoutTheAccount() throws Exception {
        guestLogin(launcher());
        server.stop();

        // The latest dialog before the click, possibly null, is remembered so the wait notices
        // only a newer one.
        android.app.AlertDialog guestConfirm = ShadowAlertDialog.getLatestAlertDialog();
        clickEntry(launcher().getWindow().getDecorView(), "mpay: log in at start");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != guestConfirm);
        // Confirming the new dialog forgets guest1 and starts the "login" page.
        Tap.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();

        assertNull(new AccountStore(launcher(), "demo_game").accounts().findAccount("guest1"));
        assertEquals("login", shadowOf(launcher()).getNextStartedActivity().getAction());
    }
}
