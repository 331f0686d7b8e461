/*
 * Drives the login panel's channel grid after a guest login and checks, for each sign-in channel,
 * which action the tapped icon starts and how the started screen ends. Robolectric only records
 * started activities, so each test builds the started screen itself from the panel's recorded
 * intent. It then hands that screen's result code back to the panel with receiveResult and checks
 * that the panel is still open. Any switch set on the server has to come before startAndLogIn,
 * because the launcher reads its config when it is built.
 */
package com.netease.mpay;

import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.mpay.widget.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.mpay.MpayLoginServer;

/** The login panel's sign-in channels (Facebook, web Weibo, Weibo's app) after a guest login, with their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInChannelTest {
    /**
     * A new server before each test, so a switch set in one test never reaches the next;
     * stopServer stops it after the test.
     */
    private MpayLoginServer server;
    /**
     * Set only by startAndLogIn, and openOtherChannels reads its window, so every test logs in
     * before opening the panel.
     */
    private LauncherActivity launcher;

    @Before
    public void startServer() throws Exception {
        server = new MpayLoginServer(0);
    }

    /** Starts the launcher (its config fetched from the server as it is now) and logs in as a guest. */
    private void startAndLogIn() {
        // The server's address goes in as the "mpay.server" extra, and setup() runs the launcher
        // through its start before guestLogin uses it.
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
        guestLogin(launcher);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void facebookSignInEndsAsCancelledAndThePanelStaysOpen() {
        // the game's operator offers Facebook: the server's config turns its channel on
        server.setSwitch("facebookEnabled", true);
        // Runs after setSwitch, so the config fetched at start already carries facebookEnabled.
        startAndLogIn();
        MpayLoginActivity panel = openOtherChannels("log in");

        tapChannel(panel, "Facebook");
        // The panel's start is only recorded, so the test reads the intent and builds the Facebook
        // screen from it.
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals("facebook_login", intent.getAction());
        MpayLoginActivity facebook = Robolectric.buildActivity(MpayLoginActivity.class, intent).setup().get();

        // The screen runs on the login2 controller and finishes during setup without setting a
        // result intent.
        assertTrue(facebook.getController() instanceof com.netease.mpay.login2.LoginActivity);
        assertTrue(facebook.isFinishing());
        assertNull(shadowOf(facebook).getResultIntent());
        // Passes back whatever result code the screen left, with no data, as the panel would get
        // it when the screen finishes.
        shadowOf(panel).receiveResult(intent, shadowOf(facebook).getResultCode(), null);
        assertTrue(!panel.isFinishing());
    }

    @Test
    public void webWeiboEndsAsWeiboRefusingAndBackLeavesAtOnce() throws Exception {
        startAndLogIn();
        MpayLoginActivity panel = openOtherChannels("log in");
        // Weibo is reached by tapping the "More" icon first; tapChannel idles before searching, so
        // the refreshed grid is laid out.
        tapChannel(panel, "More");
        tapChannel(panel, "Weibo");
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals("weibo_login", intent.getAction());
        MpayActivity weibo = Robolectric.buildActivity(MpayActivity.class, intent).setup().get();

        // the test plays the web view: the loading page, then the OAuth page the page asks for
        WebView page = (WebView) weibo.findViewById(R.id.netease_mpay__login_web_page);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Reporting the loading page as finished makes the page load the OAuth URL, which
        // waitUntil polls for as the last loaded URL.
        client.onPageFinished(page, "file:///android_asset/netease_mpay/loading.html");
        // String.valueOf turns a still-null last URL into "null", so the poll can't throw before
        // anything has loaded.
        waitUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/users/by_oauth2"));
        String oauthUrl = shadowOf(page).getLastLoadedUrl();
        client.onPageStarted(page, oauthUrl, null);
        // The test fetches the OAuth URL itself with redirects off, so the 302's Location header
        // is the answer the web view would have been sent on to.
        HttpURLConnection conn = (HttpURLConnection) new URL(oauthUrl).openConnection();
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        String answer = conn.getHeaderField("Location");

        // the page's client takes it as the OAuth login's end: refused, so back leaves without asking
        assertTrue(answer, client.shouldOverrideUrlLoading(page, answer));
        // The client took the refusal, so one back press finishes the page with result code 4 and
        // no prompt.
        weibo.onBackPressed();
        assertTrue(weibo.isFinishing());
        assertEquals(4, shadowOf(weibo).getResultCode());
        // The same code 4 goes back to the panel as the Weibo screen's result.
        shadowOf(panel).receiveResult(intent, 4, null);
        assertTrue(!panel.isFinishing());
    }

    @Test
    public void weiboThroughItsAppGetsTheGamesSettingsAndEndsAsCancelled() {
        startAndLogIn();
        // This entry opens a panel whose Weibo icon starts the SSO action instead of the web
        // login.
        MpayLoginActivity panel = openOtherChannels("log in with Weibo's app");
        tapChannel(panel, "More");
        tapChannel(panel, "Weibo");

        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals("weibo_sso_login", intent.getAction());
        // Extras "2" and "3" carry the game's Weibo settings: the key from the config, and a URL
        // under the server's address.
        assertEquals("demo-weibo-key", intent.getStringExtra("2"));
        assertEquals(server.address() + "/weibo", intent.getStringExtra("3"));
        MpayLoginActivity sso = Robolectric.buildActivity(MpayLoginActivity.class, intent).setup().get();
        assertTrue(sso.isFinishing());
        assertEquals(4, shadowOf(sso).getResultCode());
        shadowOf(panel).receiveResult(intent, 4, null);
        assertTrue(!panel.isFinishing());
    }

    /** Opens the login panel from the launcher entry and shows its channels ("login with other"). */
    private MpayLoginActivity openOtherChannels(String entry) {
        // clickEntry finds the launcher's entry by its text; the panel's intent is then taken from
        // the launcher's recorded starts.
        clickEntry(launcher.getWindow().getDecorView(), entry);
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Idling before and after the tap lets the panel finish its pending layout, then switch to
        // its channel grid.
        ShadowLooper.idleMainLooper();
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_with_other));
        ShadowLooper.idleMainLooper();
        return panel;
    }

    /** Taps the shown icon of the channel whose title is under it. */
    private static void tapChannel(MpayLoginActivity panel, String title) {
        ShadowLooper.idleMainLooper();
        GridView channels = (GridView) panel.findViewById(R.id.netease_mpay__login_channels);
        // Only the grid's current children are searched, so a channel that is not laid out counts
        // as absent.
        for (int i = 0; i < channels.getChildCount(); i++) {
            View item = channels.getChildAt(i);
            if (title.contentEquals(((TextView) item.findViewById(R.id.netease_mpay__login_channel_tile)).getText())) {
                Tap.tap(item.findViewById(R.id.netease_mpay__login_channel_icon));
                return;
            }
        }
        // A missing title fails here, with the title in the message, rather than later with a null
        // intent.
        throw new AssertionError("no channel " + title);
    }
}
