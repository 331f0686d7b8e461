package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.netease.mpay.model.AccountConfig;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.mpay.MpayLoginServer;

/** The launcher's "log in" entry opens the login panel; back closes it with the panel's own result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginPanelTest {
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
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MpayLoginActivity panel = openPanel(launcher);

        assertTrue(panel.getController() instanceof LoginController2);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.netease_mpay__login_empty_logins).getVisibility());
        GridView channels = (GridView) panel.findViewById(R.id.netease_mpay__login_channels);
        // guest, phone and URS login, then "more" (Weibo); Weixin and QQ are not installed
        assertEquals(4, channels.getAdapter().getCount());
        savePng(panel, "target/mpay-login.png");

        panel.onBackPressed();
        assertTrue(panel.isFinishing());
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
        channelIcon(channels, "Account").performClick();
        assertEquals("urs_Login", shadowOf(panel).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        channelIcon(channels, "Phone").performClick();
        assertEquals("mobile_login", shadowOf(panel).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        channelIcon(channels, "More").performClick();
        channelIcon(channels, "Weibo").performClick();
        assertEquals("weibo_login", shadowOf(panel).getNextStartedActivity().getAction());
    }

    /** The icon of the channel whose title is shown under it. */
    private static View channelIcon(GridView channels, String title) {
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            View item = channels.getAdapter().getView(i, null, channels);
            TextView tile = (TextView) item.findViewById(R.id.netease_mpay__login_channel_tile);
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
        panel.findViewById(R.id.netease_mpay__login_login).performClick();
        waitUntilFinishing(panel);

        assertEquals(2, launcher.getLog().split("mpay: logged in guest1", -1).length - 1);
    }

    @Test
    public void anExpiredFacebookAccountReopensTheFacebookLogin() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        new AccountStore(launcher, "demo_game").accounts().save(new EmailAccount("fb1", "fb1", "old-token", null,
                "fb1", "player@example.com", "old-token", null, "Player", null, true, true), "game", true);
        MpayLoginActivity panel = openPanel(launcher);

        panel.findViewById(R.id.netease_mpay__login_login).performClick();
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

        panel.findViewById(R.id.netease_mpay__login_popup_list).performClick();
        ListView list = (ListView) controller.userListPopup.getContentView().findViewById(R.id.netease_mpay__login_list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.netease_mpay__login_delete_icon).performClick();
        AccountStore store = new AccountStore(launcher, "demo_game");
        waitUntil(() -> store.accounts().getAccountList() == null);

        assertNull(store.accounts().getAccountList());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.netease_mpay__login_empty_logins).getVisibility());
    }

    @Test
    public void aGuestBindsToAUrsAccountThatThenLogsInOnTheUrsPage() throws Exception {
        LauncherActivity launcher = launcherWithServer();
        guestLogin(launcher);
        // a game whose only other login is URS binds its guests on the URS bind page
        AccountConfig config = new AccountConfig();
        config.phoneEnabled = config.weiboEnabled = config.weixinEnabled = config.qqEnabled = false;
        new AccountStore(launcher, "demo_game").config().save(config);

        clickEntry(launcher.getWindow().getDecorView(), "bind guest account");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals("bind_login", intent.getAction());
        MpayLoginActivity page = Robolectric.buildActivity(MpayLoginActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.netease_mpay__login_urs)).setText("13800000000");
        ((TextView) page.findViewById(R.id.netease_mpay__login_password)).setText("secret");
        page.findViewById(R.id.netease_mpay__login_bind).performClick();
        waitUntilFinishing(page);

        assertTrue(launcher.getLog().contains("mpay: guest bound to 13800000000"));

        // the bound name now logs in on the URS page: with URS the only other login, the
        // panel's "other login" hands over to it at once
        MpayLoginActivity panel = openPanel(launcher);
        panel.findViewById(R.id.netease_mpay__login_with_other).performClick();
        assertTrue(panel.isFinishing());
        Intent ursIntent = shadowOf(panel).getNextStartedActivity();
        assertEquals("urs_Login", ursIntent.getAction());
        MpayLoginActivity ursPage = Robolectric.buildActivity(MpayLoginActivity.class, ursIntent).setup().get();
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_urs)).setText("13800000000");
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_password)).setText("wrong");
        ursPage.findViewById(R.id.netease_mpay__login_login).performClick();
        waitUntil(() -> "wrong account name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ursPage.isFinishing());
        ((TextView) ursPage.findViewById(R.id.netease_mpay__login_password)).setText("secret");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ursPage.findViewById(R.id.netease_mpay__login_login).performClick();
        waitUntilFinishing(ursPage);

        assertEquals(2, launcher.getLog().split("mpay: logged in", -1).length - 1);
    }

    /** Logs in as a guest through the panel (the stand-in server gives guest1 first). */
    private static void guestLogin(LauncherActivity launcher) {
        MpayLoginActivity panel = openPanel(launcher);
        GridView channels = (GridView) panel.findViewById(R.id.netease_mpay__login_channels);
        channelIcon(channels, "Guest").performClick();
        ShadowLooper.idleMainLooper();
        // the confirm dialog's first button is the fast guest login
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntilFinishing(panel);
    }

    private static void waitUntilFinishing(MpayLoginActivity page) {
        waitUntil(page::isFinishing);
    }

    @Test
    public void keptAccountsShowInsteadOfTheChannels() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        new AccountStore(launcher, "demo_game").accounts().save(
                new AccountInfo("player@example.com", "u1", "t1", "Player", 0, 1, null, null, false, true), "game", true);
        MpayLoginActivity panel = openPanel(launcher);

        assertEquals(View.VISIBLE, panel.findViewById(R.id.netease_mpay__login_kept_logins).getVisibility());
        assertEquals("player@example.com",
                ((TextView) panel.findViewById(R.id.netease_mpay__login_chosen_username)).getText().toString());
    }

    private static MpayLoginActivity openPanel(LauncherActivity launcher) {
        clickEntry(launcher.getWindow().getDecorView(), "log in");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MpayLoginActivity.class.getName(), intent.getComponent().getClassName());
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return panel;
    }

    private static void savePng(MpayLoginActivity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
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
