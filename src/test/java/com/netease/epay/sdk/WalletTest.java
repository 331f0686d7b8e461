package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.netease.epay.sdk.ui.PayingActivity;
import com.netease.epay.sdk.ui.ProgressActivity;

import epaystub.EpayStubServer;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's jobs, from the launcher's entries, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private EpayStubServer server;
    private LauncherActivity launcher;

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
        server.stop();
    }

    @Test
    public void balanceComesBackWithItsAmount() {
        click(launcher, "balance");
        waitFor(() -> launcher.getLog().contains("msg=17"));
        assertTrue(launcher.getLog(), launcher.getLog().contains("amount=99.99"));
    }

    @Test
    public void orderIsPaidWithACard() {
        FragmentActivity paying = startPay();
        // first pay of this account: the method is chosen
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        methods.performItemClick(null, 1, 1);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        View shorty = fragment(paying, "FRAGMENT_PAY_SHORTY").getView();
        assertEquals("￥23.00", text(shorty, R.id.tv_paymethod_order_amount));
        assertTrue(text(shorty, R.id.tv_paymethod), text(shorty, R.id.tv_paymethod).contains("工商银行"));

        // discount detail: the red packet, then back to the password
        shorty.findViewById(R.id.tv_original_amount).performClick();
        idle();
        View discounts = fragment(paying, "discountFrag").getView();
        ExpandableListView list = (ExpandableListView) discounts.findViewById(R.id.lvDiscount);
        assertTrue(find(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), "新人红包") != null);
        discounts.findViewById(R.id.iv_frag_back_c).performClick();
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);

        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        waitFor(() -> fragment(paying, "pay_result") != null);
        fragment(paying, "pay_result").getView().findViewById(R.id.iv_frag_close_c).performClick();
        waitFor(() -> launcher.getLog().contains("msg=11"));

        EpayStubServer.Order order = server.order("epay-order-1");
        assertTrue(order.paid);
        assertEquals("QP0001", order.paidWith);
        assertEquals(new BigDecimal("23.00"), order.paidAmount);
        assertEquals(new BigDecimal("99.99"), server.account("epay-user-1").balance);
    }

    private FragmentActivity startPay() {
        click(launcher, "pay");
        Robolectric.buildActivity(ProgressActivity.class, nextStarted()).setup();
        return Robolectric.buildActivity(PayingActivity.class, nextStarted()).setup().get();
    }

    private static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Fragment fragment(FragmentActivity activity, String tag) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && fragment.getView() != null ? fragment : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network replies come from real threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
