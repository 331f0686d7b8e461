/*
 * Checks, from a launcher logged in as a guest, the web page's back control and share links, the
 * passport kept outside the app's preferences, the friends list and its cache, and the forum and
 * return-to-game steps. Each test sets up the server first and then launches, since the launcher
 * reads the game's config on start. Screens started by the launcher or by a page are only recorded
 * under Robolectric. The tests build them from the recorded intent, tap inside them and pass their
 * result code back. Background work is awaited with waitUntil on the launcher's log or on the next
 * started intent.
 */
package com.netease.mpay;

import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.mpay.MpayLoginServer;

/** The web page's back control, the encrypted store, and the share, friends and forum jobs, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * A new server before each test, so accounts, friends, forum and return settings don't carry
     * from one test to the next.
     */
    private MpayLoginServer server;
    private LauncherActivity launcher;

    @Before
    public void startServer() throws Exception {
        server = new MpayLoginServer(0);
    }

    /** Starts the launcher, which reads the game's config from the server, and logs in as a guest. */
    private void launchAsGuest() {
        // The server's address goes in as the "mpay.server" extra; setup() runs the launcher's
        // start, where the config is read.
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
        guestLogin(launcher);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A web page of the logged-in guest (the confirm-mobile page the game's verify-mobile call opens). */
    private MpayActivity openWebPage() {
        launchAsGuest();
        // The verify-mobile call starts its page only after background work, so the intent is
        // polled for rather than read once.
        clickEntry(launcher.getWindow().getDecorView(), "mpay: verify mobile");
        // A one-element array lets the lambda keep the intent it found, since a lambda can't
        // assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MpayActivity.class, started[0]).setup().get();
    }

    /** The page follows a share link; the share screen it opens is tapped on the target; the page gets its answer. */
    private void share(MpayActivity page, String link, int target) {
        WebView web = (WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        // the test plays the web view (Robolectric's loads nothing): the page's share link is followed
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // The page must start the share screen for a result; otherwise
        // getNextStartedActivityForResult gives null and reading .intent fails the test.
        Intent shareIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("share", shareIntent.getAction());
        MpayLoginActivity screen = Robolectric.buildActivity(MpayLoginActivity.class, shareIntent).setup().get();
        // Tapping a target must finish the share screen; its result code, with no data, goes back
        // to the page as the share's answer.
        Tap.tap(screen.findViewById(target));
        assertTrue(screen.isFinishing());
        shadowOf(page).receiveResult(shareIntent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void sharingAPageToWeixinEndsAsWeixinIsNotInstalled() throws Exception {
        MpayActivity page = openWebPage();
        // The link's query values are percent-encoded, and the url value encodes a whole URL
        // inside the query.
        share(page, "mpay://share?title=Season%20two&desc=Join%20us&url=http%3A%2F%2F127.0.0.1%2Fseason2",
                R.id.netease_mpay__share_weixin_session);
        // The share screen returns only a code, so the Weixin outcome is read from the latest
        // toast.
        assertEquals("Weixin is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedCodeIsCopiedWhenAsked() throws Exception {
        MpayActivity page = openWebPage();
        // The code parameter is the text the copy target is expected to put on the clipboard.
        share(page, "mpay://share?title=Invite&desc=Your%20code&text=Join&code=S2-1234", R.id.netease_mpay__share_copy_code);
        assertEquals("The code was copied.", ShadowToast.getTextOfLatestToast());
        // The first item of the primary clip holds the copied text.
        assertEquals("S2-1234", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theWebPagesBackControlClosesThePageAndTheGameHearsIt() throws Exception {
        MpayActivity page = openWebPage();

        Tap.tap(page.findViewById(R.id.netease_mpay__back));

        assertTrue(page.isFinishing());
        // The log line is how the launcher shows the verify-mobile answer the game received once
        // the page closed.
        assertTrue(launcher.getLog().contains("mpay api: mobile not verified: 1"));
    }

    @Test
    public void withExternalStorageTheGuestPassportOutlivesTheAppsOwnFiles() throws Exception {
        // Set before the launch, so the store sees mounted external storage when the guest logs
        // in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launchAsGuest();
        // Read with the game id "demo_game", the same id the preference file's name is derived
        // from below.
        AccountStore store = new AccountStore(launcher, "demo_game");
        String passport = store.passport().get();
        assertTrue(passport != null);
        // the player clears the app's data (its own files), as the device's settings do
        launcher.getSharedPreferences(launcher.getString(R.string.netease_mpay__login_shared_preference_file_key_prefix)
                + com.netease.mpay.widget.AccountUtils.toHexString(com.netease.mpay.widget.AccountUtils.digest("demo_game".getBytes())),
                0).edit().clear().commit();

        // The preference file cleared above is named by the resource prefix plus the hex of the
        // game id's digest; a new store must still return the same passport, so that file is not
        // its only copy.
        assertEquals(passport, new AccountStore(launcher, "demo_game").passport().get());
    }

    @Test
    public void theFriendsWhoPlayTheGameComeToTheGame() throws Exception {
        // m-100 is given a mobile number and weibo-77 is not; the log is checked for that number
        // only.
        server.addMobileAccount("m-100", "13800000100");
        server.addFriends("guest1", "m-100");
        server.addFriends("guest1", "weibo-77");
        launchAsGuest();

        clickEntry(launcher.getWindow().getDecorView(), "mpay: friends");

        // The friends call runs in the background and reports through the launcher's log, so the
        // line is polled for.
        waitUntil(() -> launcher.getLog().contains("mpay social: friends 13800000100"));
    }

    @Test
    public void aFetchedFriendListIsKeptUntilItExpires() throws Exception {
        server.addMobileAccount("m-100", "13800000100");
        server.addFriends("guest1", "m-100");
        launchAsGuest();
        clickEntry(launcher.getWindow().getDecorView(), "mpay: friends");
        waitUntil(() -> launcher.getLog().contains("mpay social: friends 13800000100"));
        // With the server stopped, the second request can only be answered from the list kept
        // after the first.
        server.stop();

        clickEntry(launcher.getWindow().getDecorView(), "mpay: friends");

        // split with limit -1 keeps trailing empty pieces, so two occurrences give exactly 3
        // pieces: "a X b X" splits into "a ", " b " and "".
        waitUntil(() -> launcher.getLog().split("mpay social: friends 13800000100", -1).length == 3);
    }

    @Test
    public void theUserCentresForumToolOpensTheForumWithTheGuestsTicket() throws Exception {
        // Set before launch so the config read at start names the forum.
        server.setForum("demo-forum");
        launchAsGuest();
        clickEntry(launcher.getWindow().getDecorView(), "user centre");
        MpayActivity centre = Robolectric.buildActivity(MpayActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        // The tools grid fills after a fetch, so the Forum cell is polled for until it appears.
        waitUntil(() -> findTool(centre.getWindow().getDecorView(), "Forum") != null);

        Tap.tap(findTool(centre.getWindow().getDecorView(), "Forum"));

        Intent[] forum = new Intent[1];
        // The forum's VIEW intent comes after background work, so it is polled for too.
        waitUntil(() -> (forum[0] = shadowOf(centre).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, forum[0].getAction());
        assertEquals("demo-forum", forum[0].getData().getQueryParameter("forum"));
        // The ticket in the forum URL must map back to guest1 on the server, so it was issued for
        // the logged-in guest.
        assertEquals("guest1", server.forumTicketAccount(forum[0].getData().getQueryParameter("ticket")));
    }

    /** The user centre's tool cell whose title is the text, once the grid shows it. */
    private static View findTool(View view, String title) {
        // Depth-first over the view tree: a GridView's cells are matched by their tool title and
        // never descended into further; null means the cell is not shown yet, which the poll above
        // relies on.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.netease_mpay__login_tool_title);
                // Cells without a title view are skipped rather than failing the cast's lookup.
                if (text != null && title.contentEquals(text.getText())) {
                    return grid.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTool(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void returningToAGameWithoutAForumOpensItsReturnPage() throws Exception {
        // With returning on, the second argument is used as the return page's path.
        server.setReturnGame(true, "/return.html");
        launchAsGuest();

        clickEntry(launcher.getWindow().getDecorView(), "mpay: return to game");

        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals("web_link", page.getAction());
        // The page's "URL" extra is that path joined to the server's address.
        assertEquals(server.address() + "/return.html", page.getStringExtra("URL"));
    }

    @Test
    public void aGameThatTurnedReturningOffShowsItsMessage() throws Exception {
        server.setReturnGame(false, "Closed for maintenance");
        launchAsGuest();

        clickEntry(launcher.getWindow().getDecorView(), "mpay: return to game");

        // With returning off, the same argument shows as the alert's message instead.
        assertEquals("Closed for maintenance", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void afterALogoutTheReturnStepOpensTheForumForAVisitor() throws Exception {
        server.setForum("demo-forum");
        launchAsGuest();
        // Logging out first leaves no account, so the return step can't ask for a ticket.
        clickEntry(launcher.getWindow().getDecorView(), "mpay: log out");

        clickEntry(launcher.getWindow().getDecorView(), "mpay: return to game");

        Intent forum = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("demo-forum", forum.getData().getQueryParameter("forum"));
        // The visitor's forum link carries no ticket parameter at all.
        assertEquals(null, forum.getData().getQueryParameter("ticket"));
    }
}
