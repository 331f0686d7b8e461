package com.netease.epay.sdk;

import static com.netease.epay.sdk.WalletTest.click;
import static com.netease.epay.sdk.WalletTest.fragment;
import static com.netease.epay.sdk.WalletTest.nextStarted;
import static com.netease.epay.sdk.WalletTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;

import epaystub.EpayStubServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The wallet's jobs besides paying and the balance, from the launcher's entries, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private EpayStubServer server;
    private LauncherActivity launcher;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new EpayStubServer();
        Intent intent = new Intent();
        intent.putExtra("epay.url", server.start(0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() {
        click(launcher, "change password");
        next();
        Activity verify = next();
        ((EditText) verify.findViewById(R.id.inputView)).setText("246810");
        Activity reset = next();
        ((EditText) reset.findViewById(R.id.inputView)).setText("135246");
        reset.findViewById(R.id.btn_actvresetpwd_next_c).performClick();
        waitFor(() -> launcher.getLog().contains("msg=25"));
        assertTrue(server.account("epay-user-1").payPasswordIs("135246"));
    }

    @Test
    public void protectionIsTurnedOffWithTheSecurityTokensCode() {
        click(launcher, "password protection off");
        FragmentActivity progress = (FragmentActivity) next();
        waitFor(() -> fragment(progress, "epaysdk_risk") != null);
        ((EditText) fragment(progress, "epaysdk_risk").getView().findViewById(R.id.inputView)).setText("864209");
        waitFor(() -> launcher.getLog().contains("msg=27"));
        assertTrue(!server.account("epay-user-1").tokenProtect);
    }

    @Test
    public void depositMovesTheAmountFromTheChosenCardToTheBalance() {
        click(launcher, "deposit");
        next();
        Activity deposit = next();
        ((EditText) deposit.findViewById(R.id.et_money)).setText("30.00");
        deposit.findViewById(R.id.btn_deposit_withdraw_next).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        FragmentActivity paying = (FragmentActivity) next();
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        waitFor(paying::isFinishing);
        shadowOf(deposit).receiveResult(request, shadowOf(paying).getResultCode(), null);
        waitFor(() -> launcher.getLog().contains("msg=19"));
        assertEquals(new BigDecimal("129.99"), server.account("epay-user-1").balance);
    }

    @Test
    public void withdrawalMovesTheAmountFromTheBalanceToTheChosenCard() {
        click(launcher, "withdraw");
        next();
        Activity withdraw = next();
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("50.00");
        withdraw.findViewById(R.id.btn_deposit_withdraw_next).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        FragmentActivity paying = (FragmentActivity) next();
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        waitFor(paying::isFinishing);
        shadowOf(withdraw).receiveResult(request, shadowOf(paying).getResultCode(), null);
        Activity done = next();
        assertEquals("预计次日24点前到账", ((TextView) done.findViewById(R.id.tv_expectedtime)).getText().toString());
        done.findViewById(R.id.btn_withdraw_done).performClick();
        waitFor(() -> launcher.getLog().contains("msg=20"));
        assertEquals(new BigDecimal("49.99"), server.account("epay-user-1").balance);
        assertEquals(new BigDecimal("50.00"), server.account("epay-user-1").cards.get(0).received);
    }

    /** Builds the activity the last screen started, as the system would. */
    private Activity next() {
        Intent intent = nextStarted();
        try {
            ActivityController<?> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            started.add(controller);
            return (Activity) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
