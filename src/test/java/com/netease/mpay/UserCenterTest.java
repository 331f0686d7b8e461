/*
 * Runs the user centre's jobs from the launcher against the local server: feedback upload,
 * scan-code login, enter-game links, the password tool, messages and the centre's tool grid. start
 * passes extras that select a job's inputs, such as a scan code or enter ticket issued by the
 * server beforehand, together with the server's address. A guest or mobile login then fills the
 * account store. open clicks a launcher entry and builds the screen the launcher recorded, since
 * Robolectric only records started activities. Results of background work are awaited with
 * waitUntil or waitForDialog and checked on the server, in the launcher's log, in toasts and in
 * the AccountStore.
 */
package com.netease.mpay;

import static com.calranor.jdc.moviecomposer.Tap.tap;
import static com.calranor.jdc.moviecomposer.Tap.tapRow;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.mobileLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

import java.util.Arrays;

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

/** The center's jobs (feedback, scan-code login, enter game) from the launcher against the login server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * A new server before each test, so codes, tickets and messages it issues last only for that
     * test.
     */
    private MpayLoginServer server;
    private LauncherActivity launcher;

    @Before
    public void startServer() throws Exception {
        server = new MpayLoginServer(0);
    }

    /** Starts the launcher with these settings (and the server's address); its config is the server's as it is now. */
    private void start(Intent settings) {
        // putExtra returns the same intent, so the caller's extras and the server address arrive
        // together; setup() runs the launcher's start, where the config is read.
        launcher = Robolectric.buildActivity(LauncherActivity.class, settings.putExtra("mpay.server", server.address()))
                .setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void feedbackOfTheLoggedInGuestReachesTheServer() throws Exception {
        start(new Intent());
        guestLogin(launcher);
        MpayActivity page = open("feedback");
        TextView content = (TextView) page.findViewById(R.id.netease_mpay__feedback_content);
        View upload = page.findViewById(R.id.netease_mpay__feedback_upload);
        // The upload control stays disabled while the content is empty.
        assertTrue(!upload.isEnabled());

        content.setText("the shop does not open");
        ((TextView) page.findViewById(R.id.netease_mpay__feedback_mobile)).setText("13800000000");
        // The dialog shown before the tap is kept so waitForDialog can tell the new thanks dialog
        // from an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(upload);
        AlertDialog thanks = waitForDialog(before);

        // The server records the content and the mobile number joined by " / ", under the
        // logged-in guest's id.
        assertEquals(Arrays.asList("the shop does not open / 13800000000"), server.feedbackOf("guest1"));
        tap(thanks.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling lets the main looper run what the button's click left pending before isFinishing
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void scanCodeLoginConfirmsTheCodeWithTheKeptAccount() throws Exception {
        // A fresh code from the server, handed to the launcher as the "mpay.scan_code" extra.
        String code = server.issueScanCode();
        start(new Intent().putExtra("mpay.scan_code", code));
        guestLogin(launcher);
        MpayActivity page = open("scan-code login");
        // The title names the game the scanned code belongs to, which shows that the code was read
        // from the server.
        assertEquals("Log in to Demo game on PC",
                ((TextView) page.findViewById(R.id.netease_mpay__login_scancode_title)).getText().toString());

        tap(page.findViewById(R.id.netease_mpay__login_login));
        // Confirming waits on the server, so the test polls until the page finishes.
        waitUntil(page::isFinishing);

        assertEquals("guest1", server.scanConfirmedBy(code));
        // Result code 1 is what the page leaves after a confirmed code.
        assertEquals(1, shadowOf(page).getResultCode());
    }

    @Test
    public void scanCodeLoginConfirmsTheCodeWithAKeptMobileAccount() throws Exception {
        String code = server.issueScanCode();
        start(new Intent().putExtra("mpay.scan_code", code));
        // The mobile login keeps the account whose id is mobile1, the id the server then records
        // as confirming.
        mobileLogin(launcher, server, "13800000001");
        MpayActivity page = open("scan-code login");

        tap(page.findViewById(R.id.netease_mpay__login_login));
        waitUntil(page::isFinishing);

        assertEquals("mobile1", server.scanConfirmedBy(code));
    }

    @Test
    public void withCustomProfilesTheWelcomeBannerGreetsWithTheScannedGame() throws Exception {
        // Set before start so the launcher's config carries showCustomProfile.
        server.setSwitch("showCustomProfile", true);
        String code = server.issueScanCode();
        start(new Intent().putExtra("mpay.scan_code", code));
        guestLogin(launcher);
        MpayActivity page = open("scan-code login");

        tap(page.findViewById(R.id.netease_mpay__login_login));
        // Polls for a toast that has a view; the greeting is that view's first child.
        waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);

        View banner = ShadowToast.getLatestToast().getView();
        TextView line = (TextView) ((ViewGroup) banner).getChildAt(0);
        assertEquals("Logged in to Demo game on PC", line.getText().toString());
    }

    @Test
    public void aCodeConfirmedOnceIsRefusedAndThePageStays() throws Exception {
        String code = server.issueScanCode();
        start(new Intent().putExtra("mpay.scan_code", code));
        guestLogin(launcher);
        tap(open("scan-code login").findViewById(R.id.netease_mpay__login_login));
        // The first confirmation is awaited on the server, since that first page is not kept.
        waitUntil(() -> server.scanConfirmedBy(code) != null);

        MpayActivity again = open("scan-code login");
        tap(again.findViewById(R.id.netease_mpay__login_login));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // Confirming the same code again is refused with this toast, and the page doesn't finish.
        assertEquals("the code has expired", ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void withoutAKeptAccountTheScanPageOpensTheLoginPanel() {
        start(new Intent());
        // No login before open, so the store holds no account and the title says so.
        MpayActivity page = open("scan-code login");
        assertEquals("No account on this device",
                ((TextView) page.findViewById(R.id.netease_mpay__login_scancode_title)).getText().toString());

        tap(page.findViewById(R.id.netease_mpay__login_login));

        // With no account, the login button starts the "login" action instead of confirming the
        // code.
        assertEquals("login", shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void anEnterGameLinkForTheLoggedInAccountReachesTheGame() throws Exception {
        // The ticket carries the operation open_shop and the account guest1, the guest id the
        // other tests see after guestLogin.
        String ticket = server.issueEnterTicket("open_shop", "guest1", null);
        start(new Intent().putExtra("mpay.enter_ticket", ticket));
        guestLogin(launcher);
        // Listening is turned on before the link opens, so the launcher logs the centre's events.
        clickEntry(launcher.getWindow().getDecorView(), "enter game: listen");

        openEnterGameLink();
        waitUntil(() -> launcher.getLog().contains("mpay center: enter game"));

        // Only the prefix up to "signed " is checked; the rest of the line is not.
        assertTrue(launcher.getLog().contains("mpay center: enter game open_shop signed "));
        assertTrue(!launcher.getLog().contains("mpay center: logged out"));
    }

    @Test
    public void anEnterGameLinkForAnotherAccountLogsOutAndOpensItsLogin() throws Exception {
        // The ticket names guest7, not the logged-in guest1, so the link asks for another account.
        String ticket = server.issueEnterTicket("open_shop", "guest7", null);
        start(new Intent().putExtra("mpay.enter_ticket", ticket));
        guestLogin(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "enter game: listen");

        openEnterGameLink();
        Intent[] started = new Intent[1];
        // The login screen starts only after the ticket is checked in the background, so its
        // intent is polled for.
        waitUntil(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        Intent next = started[0];

        assertEquals("enter_game_login", next.getAction());
        assertTrue(launcher.getLog().contains("mpay center: logged out guest1"));
        // the ticket's account is a guest not kept here: the enter-game login logs this device's guest in
        MpayLoginActionBarActivity login = Robolectric.buildActivity(MpayLoginActionBarActivity.class, next).setup().get();
        // The enter-game login finishes by itself; the launcher logs the new login afterwards, so
        // that line is polled for too.
        waitUntil(login::isFinishing);
        waitUntil(() -> launcher.getLog().contains("mpay center: logged in"));
        assertTrue(launcher.getLog().contains("mpay center: logged in"));
        // After switching to this device's guest, no enter-game event reaches the game.
        assertTrue(!launcher.getLog().contains("mpay center: enter game"));
    }

    @Test
    public void anEnterGameLinkForAnotherKeptMobileAccountLogsItInAndReachesTheGame() throws Exception {
        String ticket = server.issueEnterTicket("open_shop", "mobile1", null);
        start(new Intent().putExtra("mpay.enter_ticket", ticket));
        // Two mobile logins keep two accounts, and the ticket names the first, so it is a kept
        // account other than the last one logged in.
        mobileLogin(launcher, server, "13800000001");
        mobileLogin(launcher, server, "13800000002");
        clickEntry(launcher.getWindow().getDecorView(), "enter game: listen");

        openEnterGameLink();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals("enter_game_login", started[0].getAction());
        // the kept record logs in (type 7), then the game gets the operation
        Robolectric.buildActivity(MpayLoginActionBarActivity.class, started[0]).setup();
        // The operation reaches the game only after the kept account's login, so the log is
        // polled.
        waitUntil(() -> launcher.getLog().contains("mpay center: enter game"));

        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay center: enter game open_shop signed "));
        // Afterwards mobile1 is the store's current account for "game".
        assertEquals("mobile1", new AccountStore(launcher, "demo_game").accounts().getCurrent("game").accountId);
    }

    @Test
    public void thePasswordToolOpensTheServersPageWhoseLinkLogsThePageIn() throws Exception {
        start(new Intent());
        mobileLogin(launcher, server, "13800000001");
        clickEntry(launcher.getWindow().getDecorView(), "user centre");
        MpayActivity centre = Robolectric.buildActivity(MpayActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        // The first GridView in the centre's view tree holds the tools.
        GridView tools = findGrid(centre.getWindow().getDecorView());
        // The adapter is set once the tools are loaded; idling then lays out its cells so
        // getChildAt finds them.
        waitUntil(() -> tools.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < tools.getChildCount(); i++) {
            if ("Password".contentEquals(((TextView) tools.getChildAt(i).findViewById(R.id.netease_mpay__login_tool_title)).getText())) {
                // Every cell titled "Password" is tapped; the loop does not stop at the first
                // match.
                tap(tools.getChildAt(i));
            }
        }
        Intent link = shadowOf(centre).getNextStartedActivity();
        assertEquals("web_link", link.getAction());
        MpayActivity page = Robolectric.buildActivity(MpayActivity.class, link).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        org.robolectric.shadows.ShadowWebView shadowWeb = shadowOf(web);

        // the test plays the web view (Robolectric's loads nothing): the loading page has loaded, the tool's page follows
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        assertEquals(server.address() + "/password?uid=mobile1", shadowWeb.getLastLoadedUrl());
        // Robolectric's web view loads nothing, so the page is fetched over HTTP to check what the
        // server serves for that uid.
        String html = AccountSecurityTest.fetch(shadowWeb.getLastLoadedUrl());
        assertTrue(html, html.contains("Password of 13800000001: not set"));

        // its link asks the app for the logged-in page of the account
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "mpay://login?user_id=mobile1"));
        waitUntil(() -> shadowWeb.getLastLoadedUrl().startsWith(server.address() + "/services/ticketlogin?"));
        // The page behind that URL shows the logged-in account's mobile number, which shows that
        // the ticket logged the page in.
        assertTrue(AccountSecurityTest.fetch(shadowWeb.getLastLoadedUrl()).contains("<p id=\"account\">13800000001</p>"));
    }

    @Test
    public void aLinkTheServerDoesNotKnowShowsItsRefusal() throws Exception {
        // The server never issued "enter-unknown", and no one logs in, so the link can only be
        // refused.
        start(new Intent().putExtra("mpay.enter_ticket", "enter-unknown"));
        clickEntry(launcher.getWindow().getDecorView(), "enter game: listen");

        openEnterGameLink();
        // Passing null accepts the first dialog shown at all.
        AlertDialog refusal = waitForDialog(null);

        assertEquals("the link has expired", shadowOf(refusal).getMessage().toString());
        assertTrue(!launcher.getLog().contains("mpay center: enter game"));
    }

    /** Plays the other app: opens the enter-game screen with the launcher's ticket. */
    private void openEnterGameLink() {
        clickEntry(launcher.getWindow().getDecorView(), "enter game: open link");
        Intent link = shadowOf(launcher).getNextStartedActivity();
        // EnterGameActivity finishes during setup; what it sets off runs in the background and is
        // polled for by the callers.
        assertTrue(Robolectric.buildActivity(EnterGameActivity.class, link).setup().get().isFinishing());
    }

    @Test
    public void theMessagesOfTheLoggedInAccountShowAndATappedOneOpensItsPage() throws Exception {
        start(new Intent());
        guestLogin(launcher);
        // Messages are posted after login but before open, so the page's fetch sees them; guest2's
        // message must not show.
        server.postMessage("guest1", "Maintenance", "The servers restart at six.", null);
        server.postMessage("guest1", "New season", "Season two has begun.", "http://127.0.0.1/season2");
        server.postMessage("guest2", "Not yours", "Another player's message.", null);
        MpayActivity page = open("messages");
        waitUntil(() -> page.findViewById(R.id.netease_mpay__login_game_message_list) != null);
        ListView list = (ListView) page.findViewById(R.id.netease_mpay__login_game_message_list);

        // Two rows, not three: only guest1's messages are listed.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the message posted last, so the list runs newest first.
        View newest = list.getChildAt(0);
        assertEquals("New season", ((TextView) newest.findViewById(R.id.netease_mpay__login_title)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.netease_mpay__login_tool_new).getVisibility());
        // The store's kept status for guest1 reports a new message while both are unread.
        assertTrue(new AccountStore(page, "demo_game").getMessageDao().getStatus("guest1").hasNew());

        tapRow(list, 0);

        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals("web_link", link.getAction());
        ShadowLooper.idleMainLooper();
        // After the row is opened its new mark is gone and the unread count drops from 2 to 1.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.netease_mpay__login_tool_new).getVisibility());
        assertEquals(1, new AccountStore(page, "demo_game").getMessageDao().getStatus("guest1").unread);
    }

    @Test
    public void olderMessagesLoadAPageAtATimeAtTheListsEnd() throws Exception {
        start(new Intent());
        guestLogin(launcher);
        // Twelve messages, but the first fetch shows a page of 10.
        for (int i = 1; i <= 12; i++) {
            server.postMessage("guest1", "Message " + i, "Text " + i, null);
        }
        MpayActivity page = open("messages");
        waitUntil(() -> page.findViewById(R.id.netease_mpay__login_game_message_list) != null);
        ListView list = (ListView) page.findViewById(R.id.netease_mpay__login_game_message_list);
        assertEquals(10, list.getAdapter().getCount());

        // the player scrolls to the list's end: Robolectric scrolls nothing, so the test plays the list's scroll report
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 10);
        waitUntil(() -> list.getAdapter().getCount() > 10);

        assertEquals(12, list.getAdapter().getCount());
        // Item 11 is "Message 1", the first posted, which confirms the newest-first order across
        // both pages.
        assertEquals("Message 1", ((com.netease.mpay.data.model.GameMessage) list.getAdapter().getItem(11)).title);
    }

    @Test
    public void theUserCentreListsTheGuestsToolsAndLogsOut() throws Exception {
        start(new Intent());
        guestLogin(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "user centre");
        MpayActivity centre = Robolectric.buildActivity(MpayActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        GridView tools = findGrid(centre.getWindow().getDecorView());
        waitUntil(() -> tools.getAdapter() != null);

        // bind, messages, feedback, password (grey until bound), log out, then three placeholders
        assertEquals(8, tools.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        // Cell 3 is the password tool, disabled while the guest is unbound.
        View password = tools.getChildAt(3);
        assertEquals("Password", ((TextView) password.findViewById(R.id.netease_mpay__login_tool_title)).getText().toString());
        assertTrue(!password.isEnabled());
        // Cell 4 is log out; its confirmation dialog's positive button completes it.
        tap(tools.getChildAt(4));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();

        assertTrue(launcher.getLog().contains("mpay center: logged out guest1"));
        assertTrue(centre.isFinishing());
        assertEquals("login", shadowOf(centre).getNextStartedActivity().getAction());
        // After logout the store has no current account for "game".
        assertEquals(null, new AccountStore(launcher, "demo_game").accounts().getCurrent("game"));
    }

    @Test
    public void theCentresMailToolMarksUnreadMessagesAndSwitchAccountOpensTheLogin() throws Exception {
        start(new Intent());
        guestLogin(launcher);
        server.postMessage("guest1", "Welcome", "Hello.", null);
        clickEntry(launcher.getWindow().getDecorView(), "user centre");
        MpayActivity centre = Robolectric.buildActivity(MpayActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        GridView tools = findGrid(centre.getWindow().getDecorView());
        // the message status is kept in the background; the tools are redrawn once the fetch has ended on the main thread
        waitUntil(() -> tools.getChildAt(1) != null
                && tools.getChildAt(1).findViewById(R.id.netease_mpay__login_tool_new).getVisibility() == View.VISIBLE);

        // Cell 1 is the mail tool; its new mark shows the unread welcome message.
        View mail = tools.getChildAt(1);
        assertEquals(View.VISIBLE, mail.findViewById(R.id.netease_mpay__login_tool_new).getVisibility());

        // clickEntry searches the centre's own view tree for the "Switch account" entry.
        clickEntry(centre.getWindow().getDecorView(), "Switch account");
        assertTrue(centre.isFinishing());
        assertEquals("login", shadowOf(centre).getNextStartedActivity().getAction());
    }

    // ---- helpers ----


    private static GridView findGrid(View view) {
        // Depth-first: returns the first GridView found, or null when the tree holds none.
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

    /** Clicks the launcher entry and builds the screen it starts. */
    private MpayActivity open(String entry) {
        // The entry must start an MpayActivity; its recorded intent is built into one.
        clickEntry(launcher.getWindow().getDecorView(), entry);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        MpayActivity page = Robolectric.buildActivity(MpayActivity.class, intent).setup().get();
        // Idling runs the page's first posted layout work before the caller looks for views.
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Waits for background work until a dialog other than the given one shows. */
    private static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        // Compared by identity, so the same dialog as previous keeps the wait going; a null
        // previous accepts any dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
