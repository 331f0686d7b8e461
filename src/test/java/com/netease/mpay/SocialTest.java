package com.netease.mpay;

import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.guestLogin;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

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

    @Test
    public void theWebPagesBackControlClosesThePageAndTheGameHearsIt() throws Exception {
        guestLogin(launcher);
        clickEntry(launcher.getWindow().getDecorView(), "mpay: verify mobile");
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        MpayActivity page = Robolectric.buildActivity(MpayActivity.class, started[0]).setup().get();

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
}
