/*
 * Exercises the launcher's "log in" panel and the pages it leads to: the channel grid, guest
 * login, kept accounts and their deletion, guest binding, the URS login and registration pages,
 * the user centre and the enter-game link. Tests that talk to the server get their launcher from
 * launcherWithServer(), which stores the server so the @After hook can stop it; the first two
 * tests use a launcher with no server. Robolectric only records the intents the launcher or panel
 * starts, so helpers build each page by hand, and endUrsPage passes a URS page's result back to
 * its panel. Logins are counted by splitting the launcher's log on "mpay: logged in guest1".
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.EmailAccount;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.mpay.MpayLoginServer;

/** The launcher's login entries (panel, guest, bind, URS) and what the login server's config switches on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginPanelTest {
    /**
     * Null in tests that never start a server, which is why stopServer checks it first.
     */
    private MpayLoginServer server;

    /** A launcher whose mpay entries talk to a fresh login server stand-in (stopped after the test). */
    private LauncherActivity launcherWithServer() throws Exception {
        server = new MpayLoginServer(0);
        return Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void logInOpensTheChannelPanelAndBackClosesIt() throws Exception {
        // No server extra: this test only opens and closes the panel.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MpayLoginActivity panel = openPanel(launcher);

        assertTrue(panel.getController() instanceof LoginController2);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.netease_mpay__login_empty_logins).getVisibility());
        GridView channels = (GridView) panel.findViewById(R.id.netease_mpay__login_channels);
        // guest, phone and URS login, then "more" (Weibo); Weixin and QQ are not installed
        assertEquals(4, channels.getAdapter().getCount());
        // Writes a 480x800 PNG of the panel under target/; nothing is asserted on the picture.
        savePng(panel, "target/mpay-login.png");

        panel.onBackPressed();
        assertTrue(panel.isFinishing());
        // Back finishes the panel with result code 1.
        assertEquals(1, shadowOf(panel).getResultCode());
        ShadowLooper.idleMainLooper(); // the game hears of it on the main thread (AuthCallbackDispatcher)
        assertTrue(launcher.getLog().contains("mpay: login closed"));
    }

    @Test
    public void eachChannelOpensItsOwnLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MpayLoginActivity panel = openPanel(launcher);
        GridView channels = (GridView) panel.findViewById(R.id.netease_mpay__login_channels);

        // one listener serves every icon and ignores a second click within a moment
        Tap.tap(channelIcon(channels, "Account"));
        assertEquals("urs_Login", shadowOf(panel).getNextStartedActivity().getAction());
        // A second of looper time passes after each tap, so the next icon's click is not ignored
        // as a repeat.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Tap.tap(channelIcon(channels, "Phone"));
        assertEquals("mobile_login", shadowOf(panel).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The next channel appears in the grid only after "More" is tapped and the looper is
        // drained.
        Tap.tap(channelIcon(channels, "More"));
        ShadowLooper.idleMainLooper();
        Tap.tap(channelIcon(channels, "Weibo"));
        assertEquals("weibo_login", shadowOf(panel).getNextStartedActivity().getAction());
    }

    /** The icon of the channel whose title is shown under it (the grid's own child views). */
    static View channelIcon(GridView channels, String title) {
        // Scans only the children the grid has created; a title not among them ends in an
        // AssertionError that names it.
        for (int i = 0; i < channels.getChildCount(); i++) {
            View item = channels.getChildAt(i);
            TextView tile = (TextView) item.findViewById(R.id.netease_mpay__login_channel_tile);
            // contentEquals compares against any CharSequence, so the tile's text needs no
            // toString.
            if (title.contentEquals(tile.getText())) {
                return item.findViewById(R.id.netease_mpay__login_channel_icon);
            }
        }
        throw new AssertionError("no channel " + title);
    }

    @Test
    public void guestLoginGetsAnAccountFromTheServerAndKeepsIt() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);

        assertTrue(launcher.getLog().contains("mpay: logged in guest1"));
        AccountInfo kept = new AccountStore(launcher, "demo_game").accounts().getCurrent("game");
        assertEquals("guest1", kept.accountId);
        assertEquals(2, kept.type);
    }

    @Test
    public void aKeptAccountLogsInWithItsStoredToken() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);

        MpayLoginActivity panel = openPanel(launcher);
        assertEquals("Guest 1",
                ((TextView) panel.findViewById(R.id.netease_mpay__login_chosen_username)).getText().toString());
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_login));
        waitUntilFinishing(panel);

        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence: 2 here is the guest login plus the panel's login with the stored
        // token.
        assertEquals(launcher.getLog(), 2, launcher.getLog().split("mpay: logged in guest1", -1).length - 1);
    }

    @Test
    public void anExpiredFacebookAccountReopensTheFacebookLogin() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        // a Facebook login kept from before (the Facebook stand-in logs no one in), whose token the server no longer knows
        new AccountStore(launcher, "demo_game").accounts().save(new EmailAccount("fb1", "fb1", "old-token", null,
                "fb1", "player@example.com", "old-token", null, "Player", null, true, true), "game", true);
        // The account is saved as current for "game" before the panel opens, so the panel offers
        // it as the kept login.
        MpayLoginActivity panel = openPanel(launcher);

        Tap.tap(panel.findViewById(R.id.netease_mpay__login_login));
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(panel).getNextStartedActivity()) != null);

        assertEquals("facebook_login", next[0].getAction());
    }

    @Test
    public void deletingAKeptAccountForgetsItAndShowsTheChannels() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);
        MpayLoginActivity panel = openPanel(launcher);
        LoginController2 controller = (LoginController2) panel.getController();

        // The popup-list button opens the controller's userListPopup; draining the looper lays out
        // its list so row 0 exists.
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_popup_list));
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) controller.userListPopup.getContentView().findViewById(R.id.netease_mpay__login_list);
        Tap.tap(list.getChildAt(0).findViewById(R.id.netease_mpay__login_delete_icon));
        AccountStore store = new AccountStore(launcher, "demo_game");
        // Deleting runs in the background; once the only account is gone the list is null rather
        // than empty.
        waitUntil(() -> store.accounts().getAccountList() == null);

        assertNull(store.accounts().getAccountList());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.netease_mpay__login_empty_logins).getVisibility());
    }

    @Test
    public void aGuestBindsOnTheBindPageAndLogsInAgainWithTheBindAnswersToken() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);
        // the server's config has D and F off: the guest binds on the URS bind page
        bind(launcher, "13800000000", "secret");

        assertTrue(launcher.getLog().contains("mpay: guest bound to guest1"));
        MpayLoginActivity panel = openPanel(launcher);
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_login));
        waitUntilFinishing(panel);
        assertEquals(launcher.getLog(), 2, launcher.getLog().split("mpay: logged in guest1", -1).length - 1);
    }

    @Test
    public void aNameTypedWithoutItsDomainIsToldInFullAndThatFullNameBinds() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "bind guest account");
        // The page is built from the intent the bind entry started.
        MpayLoginActivity page = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((TextView) page.findViewById(R.id.netease_mpay__login_urs)).setText("12345");
        ((TextView) page.findViewById(R.id.netease_mpay__login_password)).setText("secret");
        Tap.tap(page.findViewById(R.id.netease_mpay__login_bind));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("\n12345@163.com"));

        ((TextView) page.findViewById(R.id.netease_mpay__login_urs)).setText("12345@163.com");
        // A second of looper time separates the two taps on the bind button.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Tap.tap(page.findViewById(R.id.netease_mpay__login_bind));
        waitUntilFinishing(page);
        assertTrue(launcher.getLog().contains("mpay: guest bound to guest1"));
    }

    @Test
    public void aBoundNameLogsInOnTheUrsPageAsItsAccountAndKeepsItsNewToken() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);
        bind(launcher, "13800000000", "secret");

        MpayLoginActivity ursPage = openUrsPage(launcher);
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_urs)).setText("13800000000");
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_password)).setText("secret");
        Tap.tap(ursPage.findViewById(R.id.netease_mpay__login_login));
        // The game's log then gets the account's id, guest1, a second time.
        endUrsPage(ursPage);
        // the game gets the account's id, not the device's
        assertEquals(launcher.getLog(), 2, launcher.getLog().split("mpay: logged in guest1", -1).length - 1);

        // revoking the bind's token (in the background) leaves the new one kept: the panel logs in with it
        Thread.sleep(500);
        // A fixed half-second wait and then a drain of the main looper give that background work
        // time to finish before the panel reads the kept token.
        ShadowLooper.idleMainLooper();
        MpayLoginActivity panel = openPanel(launcher);
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_login));
        waitUntilFinishing(panel);
        // 3 counts the guest login, the URS login and this login from the panel.
        assertEquals(launcher.getLog(), 3, launcher.getLog().split("mpay: logged in guest1", -1).length - 1);

        ursPage = openUrsPage(launcher);
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_urs)).setText("13800000000");
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_password)).setText("wrong");
        Tap.tap(ursPage.findViewById(R.id.netease_mpay__login_login));
        // A wrong password shows the toast and leaves the URS page open.
        waitUntil(() -> "wrong account name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ursPage.isFinishing());
    }

    @Test
    public void aKeptUrsNameLogsInWithItsAutoFilledPassword() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);
        bind(launcher, "13800000000", "secret");

        MpayLoginActivity ursPage = openUrsPage(launcher);
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_urs)).setText("13800000000");
        // Typing the kept name fills the password field by itself.
        assertTrue(((TextView) ursPage.findViewById(R.id.netease_mpay__login_password)).length() > 0);
        Tap.tap(ursPage.findViewById(R.id.netease_mpay__login_login));
        endUrsPage(ursPage);

        assertEquals(launcher.getLog(), 2, launcher.getLog().split("mpay: logged in guest1", -1).length - 1);
    }

    @Test
    public void theUrsPagesRegisterLinksOpenTheServersRegistrationPages() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        MpayLoginActivity ursPage = openUrsPage(launcher);

        Tap.tap(ursPage.findViewById(R.id.netease_mpay__login_urs_regist_urs));
        Intent register = shadowOf(ursPage).getNextStartedActivity();
        assertEquals("urs_regist", register.getAction());
        MpayActivity page = Robolectric.buildActivity(MpayActivity.class, register).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        // the web view (the device's) ends loading its first page, the local loading page
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // After the client is told the local loading page finished, the web view moves on to the
        // server's register page for demo_game.
        waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(server.address() + "/site/register?game_id=demo_game"));

        // registration by mobile is offered (W off): the page on the server's own host opens the same way
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Tap.tap(ursPage.findViewById(R.id.netease_mpay__login_urs_regist_phone));
        // The phone registration link's URL travels in the extra named "1".
        assertEquals(server.address() + "/site/register_mobile", shadowOf(ursPage).getNextStartedActivity().getStringExtra("1"));
    }

    @Test
    public void theUserCentreShowsTheGamesLinkFromTheConfigAndOpensIt() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "user centre");
        MpayActivity centre = Robolectric.buildActivity(MpayActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper();

        // The config's link shows as an entry labelled with its URL, and it opens as a "web_link"
        // page.
        clickEntry(centre.getWindow().getDecorView(), server.address() + "/site/link");
        Intent link = shadowOf(centre).getNextStartedActivity();
        assertEquals("web_link", link.getAction());
        assertEquals(server.address() + "/site/link", link.getStringExtra("URL"));
    }

    @Test
    public void anEnterGameLinkLogsItsAccountInAndTheGameGetsTheAccountsId() throws Exception {
        // Built by hand instead of with launcherWithServer, because the ticket must exist before
        // the launcher gets it in "mpay.enter_ticket"; storing it in the field still lets
        // stopServer stop it.
        server = new MpayLoginServer(0);
        String ticket = server.issueEnterTicket("open_shop", "guest1", null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()
                .putExtra("mpay.server", server.address()).putExtra("mpay.enter_ticket", ticket)).setup().get();
        guestLogin(launcher);
        // Logging out and then listening before the link opens means the later log line can only
        // come from the link's own login.
        clickEntry(launcher.getWindow().getDecorView(), "mpay: log out");
        clickEntry(launcher.getWindow().getDecorView(), "enter game: listen");

        clickEntry(launcher.getWindow().getDecorView(), "enter game: open link");
        // EnterGameActivity is built only for its effect; the next intent appears on the launcher.
        Robolectric.buildActivity(EnterGameActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals("enter_game_login", next[0].getAction());
        MpayLoginActionBarActivity login = Robolectric.buildActivity(MpayLoginActionBarActivity.class, next[0]).setup().get();
        // The enter-game login page finishes by itself, with no taps.
        waitUntil(login::isFinishing);

        waitUntil(() -> launcher.getLog().contains("mpay center: logged in"));
        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay center: logged in guest1"));
    }

    /** Binds the logged-in guest from the launcher's "bind guest account" entry. */
    private static void bind(LauncherActivity launcher, String urs, String password) {
        // The entry must start "bind_login"; the helper fills the name and password, taps bind and
        // returns only once the page has finished.
        clickEntry(launcher.getWindow().getDecorView(), "bind guest account");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals("bind_login", intent.getAction());
        MpayLoginActivity page = Robolectric.buildActivity(MpayLoginActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.netease_mpay__login_urs)).setText(urs);
        ((TextView) page.findViewById(R.id.netease_mpay__login_password)).setText(password);
        Tap.tap(page.findViewById(R.id.netease_mpay__login_bind));
        waitUntilFinishing(page);
    }

    /** The URS login page, opened from the panel's "Account" channel (after "other login" when accounts are kept). */
    private MpayLoginActivity openUrsPage(LauncherActivity launcher) {
        // The panel and the URS intent are kept in fields for endUrsPage; a later openUrsPage
        // replaces them.
        MpayLoginActivity panel = openPanel(launcher);
        View other = panel.findViewById(R.id.netease_mpay__login_with_other);
        // With accounts kept the channels sit behind "other login"; when none are kept the button
        // is not shown and the tap is skipped.
        if (other.isShown()) {
            Tap.tap(other);
            ShadowLooper.idleMainLooper();
        }
        Tap.tap(channelIcon((GridView) panel.findViewById(R.id.netease_mpay__login_channels), "Account"));
        ursIntent = shadowOf(panel).getNextStartedActivity();
        ursPanel = panel;
        MpayLoginActivity page = Robolectric.buildActivity(MpayLoginActivity.class, ursIntent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private MpayLoginActivity ursPanel;
    private Intent ursIntent;

    /** Waits for the URS page to end and hands its result to the panel that opened it, which tells the game. */
    private void endUrsPage(MpayLoginActivity page) {
        waitUntilFinishing(page);
        // Robolectric does not pass results between hand-built activities, so receiveResult hands
        // the page's result code and intent to the panel's onActivityResult.
        shadowOf(ursPanel).receiveResult(ursIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static WebView findWebView(View view) {
        // Depth-first: the loop's condition also covers views that are not groups, so a leaf that
        // is not a WebView returns null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void guestLogin(LauncherActivity launcher) {
        MpayTestHelper.guestLogin(launcher);
    }

    private static void waitUntilFinishing(MpayLoginActivity page) {
        waitUntil(page::isFinishing);
    }

    private static MpayLoginActivity openPanel(LauncherActivity launcher) {
        clickEntry(launcher.getWindow().getDecorView(), "log in");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Only the target class is checked; the panel's action is not.
        assertEquals(MpayLoginActivity.class.getName(), intent.getComponent().getClassName());
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class, intent).setup().get();
        // Draining the looper lets the panel finish loading its kept accounts and channels before
        // a test reads them.
        ShadowLooper.idleMainLooper();
        return panel;
    }

    private static void savePng(MpayLoginActivity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window has no real screen, so the root is measured and laid out at exactly 480x800
        // and drawn into an ARGB bitmap of the same size; the class's NATIVE graphics mode makes
        // that drawing real.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
