package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.mpay.MpayLoginServer;

/** The launcher's account-security entries: set a password, list the related URS accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private MpayLoginServer server;
    private LauncherActivity launcher;

    @Before
    public void logInAMobileAccount() throws Exception {
        server = new MpayLoginServer(0);
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
        // what a mobile login leaves behind: the server's token, kept as the game's account
        String token = server.addMobileAccount("m1", "13800000001");
        AccountRecord2 record = new AccountRecord2("m1", token, "13800000001", "13800000001", "m1", "13800000001",
                null, true, "13800000001", false, false, 7, true, null, null, true, true);
        record.setId("m1");
        AccountStore store = new AccountStore(launcher, "demo_game");
        store.accounts().save(record, "game", true);
        LoginInfo info = store.loginInfo().get();
        info.token = token;
        info.sessionKey = "session-of-m1";
        store.loginInfo().save(info);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void securitySetupSetsThePasswordThenBindsTheEmailAndReturnsTheAccount() throws Exception {
        MpayActivity screen = open("account security: set password");
        assertTrue(screen.getController() instanceof ReceiptActivityController);

        ((EditText) screen.findViewById(R.id.netease_mpay__login_password)).setText("abc12345");
        screen.findViewById(R.id.netease_mpay__login_login).performClick();
        // the strength rules rate it weak: the player confirms it
        Dialog weak = ShadowDialog.getLatestDialog();
        weak.findViewById(R.id.netease_mpay__alert_positive).performClick();
        waitUntil(() -> server.passwordOf("m1") != null);
        waitUntil(() -> shown(screen) instanceof SetEmailFragment);

        ((EditText) screen.findViewById(R.id.netease_mpay__login_email)).setText("player@example.com");
        screen.findViewById(R.id.netease_mpay__login_send_email).performClick();
        waitUntil(() -> shown(screen) instanceof VerifyEmailFragment);
        // the player opens the mail's link, then says so
        server.verifyEmail("m1");
        screen.findViewById(R.id.netease_mpay__login_verify_done).performClick();
        waitUntil(() -> shown(screen) instanceof SecuritySuccessFragment);

        screen.findViewById(R.id.netease_mpay__login_return_game).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(5, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("m1", result.getStringExtra("16"));
        assertTrue(result.getBooleanExtra("7", false));
        assertTrue(result.getBooleanExtra("8", false));
        assertEquals("p***@example.com", result.getStringExtra("9"));
    }

    @Test
    public void securitySetupEndsWhenTheServerKnowsTheAccountUnderAnotherName() throws Exception {
        MpayActivity screen = open("account security: set password");
        server.rename("m1", "13800000009");
        // back from a page opened for request 1 (the real-name page): the account is checked again
        screen.getController().onActivityResult(1, android.app.Activity.RESULT_OK, null);
        waitUntil(screen::isFinishing);
        assertEquals(8, shadowOf(screen).getResultCode());
        assertEquals("13800000009", shadowOf(screen).getResultIntent().getStringExtra("10"));
    }

    private static Object shown(MpayActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.netease_mpay__login_set_security_fragment);
    }

    @Test
    public void relatedAccountsListsTheServersAccounts() throws Exception {
        server.addRelatedUrs("m1", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        assertTrue(screen.getController() instanceof ManageRelatedAccountsActivity);

        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__manage_related_accounts_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player@example.com", ((ServerApi.ServerAccount) list.getAdapter().getItem(0)).userName);

        screen.onBackPressed();
        assertEquals(15, shadowOf(screen).getResultCode());
    }

    @Test
    public void accountCentreShowsTheServersStateAndOpensPasswordSetup() throws Exception {
        server.fileRealName("m1", 2);
        MpayActivity screen = open("account security: account centre");
        assertTrue(screen.getController() instanceof LoginCenterFragment);
        AdapterView<?> tools = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__login_center_list);
        // password, e-mail, real name, security centre; the server says no password yet
        waitUntil(() -> ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).statusRes != -1);
        assertEquals(4, tools.getAdapter().getCount());
        assertEquals(R.string.netease_mpay__login_no_set, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).statusRes);
        assertEquals(R.string.netease_mpay__login_verify_failed, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(2)).statusRes);

        ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).listener.onClick(null);
        Intent setup = shadowOf(screen).getNextStartedActivity();
        assertEquals("set_security", setup.getAction());
        assertEquals("m1", setup.getStringExtra("urs_ssn"));
        assertEquals(1, setup.getIntExtra("pwd_status", 0));

        // the setup screen hands back what it set: a password, no e-mail
        shadowOf(screen).receiveResult(setup, 5, new Intent().putExtra("16", "m1").putExtra("7", true).putExtra("8", false));
        assertEquals(R.string.netease_mpay__login_done_set, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(0)).statusRes);
        assertEquals(R.string.netease_mpay__login_no_bind, ((LoginCenterFragment.ToolItem) tools.getAdapter().getItem(1)).statusRes);
    }

    @Test
    public void deletingARelatedAccountRemovesItOnTheServerAndFromTheList() throws Exception {
        server.addRelatedUrs("m1", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__manage_related_accounts_list);

        screen.findViewById(R.id.netease_mpay__actionbar_edit).performClick();
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.netease_mpay__login_delete_related_account).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, new ServerApi(screen, "demo_game").getRelatedAccounts(null,
                new AccountStore(screen, "demo_game").accounts().find("m1").token).size());
    }

    @Test
    public void relatedAccountsOfAnAccountNotLoggedInBySmsAreNotEditable() throws Exception {
        AccountStore store = new AccountStore(launcher, "demo_game");
        AccountRecord2 record = store.accounts().find("m1");
        record.loginType = 2;
        store.accounts().save(record, "game", true);
        server.addRelatedUrs("m1", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);

        screen.findViewById(R.id.netease_mpay__actionbar_edit).performClick();
        assertEquals(screen.getString(R.string.netease_mpay__edit), ((TextView) screen.findViewById(R.id.netease_mpay__actionbar_edit)).getText().toString());
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(16, shadowOf(screen).getResultCode());
    }

    @Test
    public void addingARelatedAccountChecksItsPasswordAndListsIt() throws Exception {
        server.addRelatedUrs("other-mobile", "player@example.com", "secret");
        MpayActivity screen = open("account security: related accounts");
        waitUntil(() -> screen.findViewById(R.id.netease_mpay__manage_related_accounts_list) != null);

        screen.findViewById(R.id.netease_mpay__manage_related_accounts_add).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("add_related_urs", intent.getAction());
        MpayActivity add = Robolectric.buildActivity(MpayActivity.class, intent).setup().get();
        ((TextView) add.findViewById(R.id.netease_mpay__login_urs)).setText(" player@example.com ");
        ((TextView) add.findViewById(R.id.netease_mpay__login_password)).setText("wrong");
        add.findViewById(R.id.netease_mpay__add_button).performClick();
        waitUntil(() -> "wrong account name or password".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!add.isFinishing());

        ((TextView) add.findViewById(R.id.netease_mpay__login_password)).setText("secret");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        add.findViewById(R.id.netease_mpay__add_button).performClick();
        waitUntil(add::isFinishing);
        assertEquals(14, shadowOf(add).getResultCode());

        shadowOf(screen).receiveResult(intent, 14, shadowOf(add).getResultIntent());
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.netease_mpay__manage_related_accounts_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player@example.com", ((ServerApi.ServerAccount) list.getAdapter().getItem(0)).userName);
    }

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
