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
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.mpay.MpayLoginServer;

/** The web page's back control, the encrypted store, and the share, friends and forum jobs, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private MpayLoginServer server;
    private LauncherActivity launcher;

    @Before
    public void startServer() throws Exception {
        server = new MpayLoginServer(0);
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A web page of the logged-in guest (the confirm-mobile page the game's verify-mobile call opens). */
    private MpayActivity openWebPage() {
        guestLogin(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: verify mobile");
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MpayActivity.class, started[0]).setup().get();
    }

    /** The page follows a share link; the share screen it opens is tapped on the target; the page gets its answer. */
    private void share(MpayActivity page, String link, int target) {
        WebView web = (WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent shareIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("share", shareIntent.getAction());
        MpayLoginActivity screen = Robolectric.buildActivity(MpayLoginActivity.class, shareIntent).setup().get();
        Tap.tap(screen.findViewById(target));
        assertTrue(screen.isFinishing());
        shadowOf(page).receiveResult(shareIntent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void sharingAPageToWeixinEndsAsWeixinIsNotInstalled() throws Exception {
        MpayActivity page = openWebPage();
        share(page, "mpay://share?title=Season%20two&desc=Join%20us&url=http%3A%2F%2F127.0.0.1%2Fseason2",
                R.id.netease_mpay__share_weixin_session);
        assertEquals("Weixin is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedCodeIsCopiedWhenAsked() throws Exception {
        MpayActivity page = openWebPage();
        share(page, "mpay://share?title=Invite&desc=Your%20code&text=Join&code=S2-1234", R.id.netease_mpay__share_copy_code);
        assertEquals("The code was copied.", ShadowToast.getTextOfLatestToast());
        assertEquals("S2-1234", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theWebPagesBackControlClosesThePageAndTheGameHearsIt() throws Exception {
        MpayActivity page = openWebPage();

        Tap.tap(page.findViewById(R.id.netease_mpay__back));

        assertTrue(page.isFinishing());
        assertTrue(launcher.getLog().contains("mpay api: mobile not verified: 1"));
    }

    @Test
    public void withExternalStorageTheGuestPassportOutlivesTheAppsOwnFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        guestLogin(launcher);
        AccountStore store = new AccountStore(launcher, "demo_game");
        String passport = store.passport().get();
        assertTrue(passport != null);
        launcher.getSharedPreferences(launcher.getString(R.string.netease_mpay__login_shared_preference_file_key_prefix)
                + com.netease.mpay.widget.AccountUtils.toHexString(com.netease.mpay.widget.AccountUtils.digest("demo_game".getBytes())),
                0).edit().clear().commit();

        assertEquals(passport, new AccountStore(launcher, "demo_game").passport().get());
    }

    @Test
    public void theFriendsWhoPlayTheGameComeToTheGame() throws Exception {
        server.addMobileAccount("m-100", "13800000100");
        server.addFriends("guest1", "m-100");
        server.addFriends("guest1", "weibo-77");
        guestLogin(launcher);

        clickEntry(launcher.getWindow().getDecorView(), "mpay: friends");

        waitUntil(() -> launcher.getLog().contains("mpay social: friends 13800000100"));
    }

    @Test
    public void aFetchedFriendListIsKeptUntilItExpires() throws Exception {
        server.addMobileAccount("m-100", "13800000100");
        server.addFriends("guest1", "m-100");
        guestLogin(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: friends");
        waitUntil(() -> launcher.getLog().contains("mpay social: friends 13800000100"));
        server.stop();

        clickEntry(launcher.getWindow().getDecorView(), "mpay: friends");

        waitUntil(() -> launcher.getLog().split("mpay social: friends 13800000100", -1).length == 3);
    }
}
