/*
 * Drives the wallet end to end in Robolectric through the launcher's buttons, with EpayStubServer
 * as the backend. Each test taps an entry, then builds the activities the launcher queued in
 * launch order, and walks the payment screens by fragment tag. It finally checks two things: the
 * callback log the launcher keeps, and the orders and accounts the server records. The tests
 * expect msg=11 after a completed pay and msg=12 after a failed or abandoned one. Replies arrive
 * on other threads, so the steps that depend on them go through waitFor, which pumps the main
 * looper until a condition holds. Activities built here are collected in started so that tearDown
 * can destroy them before the server stops.
 */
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
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.epay.sdk.ui.DiscountDetailFragment;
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
    /**
     * Started anew for each test in setUp and stopped in tearDown. Tests both seed it (payable
     * flag, accounts, orders, risk limit) and read back the orders and accounts it holds.
     */
    private EpayStubServer server;
    /**
     * Replaced by tests that need other extras (another token, user or order). click, startPay and
     * the log assertions use whichever instance is current.
     */
    private LauncherActivity launcher;
    private String url;
    /**
     * Controllers of the wallet activities a test builds from the launcher's queued intents,
     * walked in insertion order by tearDown. The launcher is not in this list.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new EpayStubServer();
        Intent intent = new Intent();
        // The server must be running first, so that its URL can go into the launcher's intent.
        url = server.start(0);
        intent.putExtra("epay.url", url);
        // Granted on the application before the launcher exists, so the grant already applies when
        // it and the wallet screens are set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() runs create, start and resume, so the launcher's buttons are in its view tree
        // when click searches it.
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // the wallet's screens leave EventBus when destroyed, as they would on a device
        for (org.robolectric.android.controller.ActivityController<?> controller : started) {
            // Steps each controller through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void balanceComesBackWithItsAmount() {
        click(launcher, "balance");
        // The balance reply is asynchronous, so the log gains msg=17 only once the callback has
        // run; the amount is checked after that.
        waitFor(() -> launcher.getLog().contains("msg=17"));
        // 99.99 is epay-user-1's balance, the same figure the card-pay test finds unchanged
        // afterwards.
        assertTrue(launcher.getLog(), launcher.getLog().contains("amount=99.99"));
    }

    @Test
    public void balanceOfAUserTheServerRefusesGives18WithItsMessage() {
        Intent intent = new Intent();
        intent.putExtra("epay.url", url);
        // A token other than the account's makes the server refuse the user. The launcher logs
        // this as msg=18 with the server's code and description.
        intent.putExtra("epay.token", "not-the-token");
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        click(launcher, "balance");
        waitFor(() -> launcher.getLog().contains("msg=18"));
        assertTrue(launcher.getLog(), launcher.getLog().contains("code=010001, desp=用户身份验证失败"));
    }

    @Test
    public void orderIsPaidWithACard() {
        // Without this the server answers unpaid, as the test withPaymentsOff shows.
        server.setPayable(true);
        FragmentActivity paying = startPay();
        // first pay of this account: the method is chosen
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        Tap.tapRow(methods, 1);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        View shorty = fragment(paying, "FRAGMENT_PAY_SHORTY").getView();
        // The red packet is already taken off the shown amount. Without it 25.00 is due (see the
        // balance test), so the packet is worth 2.00 here.
        assertEquals("￥23.00", text(shorty, R.id.tv_paymethod_order_amount));
        assertTrue(text(shorty, R.id.tv_paymethod), text(shorty, R.id.tv_paymethod).contains("工商银行"));

        // discount detail: the red packet, then back to the password
        Tap.tap(shorty.findViewById(R.id.tv_original_amount));
        // Flushes the fragment transaction the tap posted, because the discount fragment is looked
        // up below without waiting.
        idle();
        View discounts = fragment(paying, "discountFrag").getView();
        ExpandableListView list = (ExpandableListView) discounts.findViewById(R.id.lvDiscount);
        // getChildView builds the row for group 0, child 0 with no view to recycle. The row is
        // searched directly instead of through the list's laid-out children.
        assertTrue(find(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), "新人红包") != null);
        Tap.tap(discounts.findViewById(R.id.iv_frag_back_c));
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);

        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        // Setting the six digits is all it takes to submit; no button is tapped. 246810 is the
        // password the server accepts.
        waitFor(() -> fragment(paying, "pay_result") != null);
        Tap.tap(fragment(paying, "pay_result").getView().findViewById(R.id.iv_frag_close_c));
        waitFor(() -> launcher.getLog().contains("msg=11"));

        // The order and account are read straight from the server's records, so these checks do
        // not rest on what the screens showed.
        EpayStubServer.Order order = server.order("epay-order-1");
        assertTrue(order.paid);
        // QP0001 is the card picked from row 1.
        assertEquals("QP0001", order.paidWith);
        assertEquals(new BigDecimal("23.00"), order.paidAmount);
        // Paid by card, so the balance is unchanged.
        assertEquals(new BigDecimal("99.99"), server.account("epay-user-1").balance);
    }

    @Test
    public void orderIsPaidWithTheBalanceWithoutTheRedPacket() {
        server.setPayable(true);
        FragmentActivity paying = startPay();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        // Row 0 pays from the balance; the method line shows its 99.99.
        Tap.tapRow(methods, 0);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        View shorty = fragment(paying, "FRAGMENT_PAY_SHORTY").getView();
        assertTrue(text(shorty, R.id.tv_paymethod), text(shorty, R.id.tv_paymethod).contains("99.99"));

        // the red packet is taken off in the discount detail: the whole order is paid
        Tap.tap(shorty.findViewById(R.id.tv_original_amount));
        DiscountDetailFragment detail = (DiscountDetailFragment) fragment(paying, "discountFrag");
        ExpandableListView list = (ExpandableListView) detail.getView().findViewById(R.id.lvDiscount);
        // Calls the click handler directly with group 0, child 0 and id 0, the red packet's row.
        // This turns the packet off, so its discount no longer applies.
        detail.onChildClick(list, list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 0, 0, 0);
        Tap.tap(detail.getView().findViewById(R.id.iv_frag_back_c));
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        // Without the packet the full 25.00 is due, against 23.00 with it.
        assertEquals("￥25.00", text(fragment(paying, "FRAGMENT_PAY_SHORTY").getView(), R.id.tv_paymethod_order_amount));

        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        // A balance payment ends with a toast fragment instead of the pay_result screen that the
        // card test closes.
        waitFor(() -> fragment(paying, "sdk_toast_result") != null);
        assertEquals("支付成功", text(fragment(paying, "sdk_toast_result").getView(), R.id.tv_toastresult_msg));
        waitFor(() -> launcher.getLog().contains("msg=11"));
        // 99.99 − 25.00 = 74.99: the whole order came out of the balance.
        assertEquals(new BigDecimal("74.99"), server.account("epay-user-1").balance);
        // The unused red packet stays with the account; exactly one remains.
        assertEquals(1, server.account("epay-user-1").redPackets.size());
    }

    @Test
    public void withPaymentsOffTheServerAnswersUnpaidAndThePayEndsWith12() {
        // setPayable is not called, so the server answers unpaid.
        FragmentActivity paying = startPay();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        Tap.tapRow(methods, 1);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        waitFor(() -> launcher.getLog().contains("msg=12"));
        // The server's code for the unpaid answer is passed on in the msg=12 log.
        assertTrue(launcher.getLog(), launcher.getLog().contains("code=050004"));
        assertTrue(!server.order("epay-order-1").paid);
        // The card's spent total stays at 0.00 because nothing was charged.
        assertEquals(new BigDecimal("0.00"), server.account("epay-user-1").cards.get(0).spent);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndCancellingGives12() {
        server.setPayable(true);
        FragmentActivity paying = startPay();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        Tap.tapRow(methods, 1);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("135790");
        // 135790 is not the accepted password, so the server's two-button message appears instead
        // of a result.
        waitFor(() -> fragment(paying, "FRAGMENT_TWO_BTN_MESSAGE") != null);
        assertEquals("支付密码错误，还可以输入2次", text(fragment(paying, "FRAGMENT_TWO_BTN_MESSAGE").getView(), R.id.tv_twobtnmsg_msg));
        assertTrue(!server.order("epay-order-1").paid);

        // back to the password (the left button), then the user gives up
        View message = fragment(paying, "FRAGMENT_TWO_BTN_MESSAGE").getView();
        // The left button returns to password entry. The right one opens password recovery, as the
        // next test shows.
        Tap.tap(message.findViewById(R.id.btn_twobtnmsg_dialog_left));
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        // Closing the password screen abandons the pay: the launcher logs code -100 with the
        // user-exit description, and the paying activity finishes.
        Tap.tap(fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.iv_frag_close_c));
        waitFor(() -> launcher.getLog().contains("msg=12"));
        assertTrue(launcher.getLog(), launcher.getLog().contains("code=-100, desp=用户手动退出该业务"));
        assertTrue(paying.isFinishing());
    }

    @Test
    public void aWrongPayPasswordOffersToFindIt() {
        server.setPayable(true);
        FragmentActivity paying = startPay();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        Tap.tapRow(methods, 1);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("135790");
        waitFor(() -> fragment(paying, "FRAGMENT_TWO_BTN_MESSAGE") != null);
        View message = fragment(paying, "FRAGMENT_TWO_BTN_MESSAGE").getView();
        assertEquals("重新输入", text(message, R.id.btn_twobtnmsg_dialog_left));
        // The right button queues ForgetPwdHomeActivity. Only its intent is checked; that activity
        // is never built.
        Tap.tap(message.findViewById(R.id.btn_twobtnmsg_dialog_right));
        Intent next = nextStarted();
        assertEquals(com.netease.epay.sdk.ui.ForgetPwdHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutAPayPasswordTheOrderIsPaidWithAnSmsCodeAndAPasswordIsSet() {
        server.setPayable(true);
        // A second account with a zero balance and one card. The launcher is rebuilt below with
        // this account's user, token and order, replacing the one from setUp.
        EpayStubServer.Account account = server.addAccount("epay-user-2", "epay-token-2", "李四", "13900005678", new BigDecimal("0.00"), null);
        account.addCard("QP0101", "0160", "0001", "工商银行", "debit", "5678");
        // A 10.00 order belonging to the new account.
        server.addOrder("epay-order-2", account.userId, new BigDecimal("10.00"));
        Intent intent = new Intent();
        intent.putExtra("epay.url", url);
        intent.putExtra("epay.user", "epay-user-2");
        intent.putExtra("epay.token", "epay-token-2");
        intent.putExtra("epay.order", "epay-order-2");
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();

        FragmentActivity paying = startPay();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        Tap.tapRow(methods, 1);
        // Waits for both the SMS screen and the server's record of the sent code, since the next
        // steps read both.
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SMS") != null && server.lastSms() != null);
        View sms = fragment(paying, "FRAGMENT_PAY_SMS").getView();
        // The screen masks the middle four digits, keeping the first three and the last four of
        // the number the server shows as sent to.
        waitFor(() -> text(sms, R.id.tv_fill_info).contains("139****5678"));
        assertEquals("13900005678", server.lastSms().mobile);

        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        // The code the server recorded is typed back, then the pay button submits it.
        Tap.tap(sms.findViewById(R.id.btn_paymethod_pay_c));
        // paid; now the wallet asks for a pay password, twice
        waitFor(() -> fragment(paying, "epaysdk_setshorty") != null);
        // The order is already paid before any password is set.
        assertTrue(server.order("epay-order-2").paid);
        ((EditText) fragment(paying, "epaysdk_setshorty").getView().findViewById(R.id.inputView)).setText("135246");
        // The same six digits go into the second screen to confirm them. hasPayPassword then shows
        // the server stored a password.
        waitFor(() -> fragment(paying, "epaysdk_frag_set_shorty_two") != null);
        ((EditText) fragment(paying, "epaysdk_frag_set_shorty_two").getView().findViewById(R.id.inputView)).setText("135246");
        waitFor(() -> launcher.getLog().contains("msg=11"));
        assertTrue(account.hasPayPassword());
    }

    @Test
    public void aFrozenAccountIsStoppedByAMessageAndGets12() {
        // The frozen state stops the flow in ProgressActivity, so this test never builds a
        // PayingActivity.
        server.account("epay-user-1").state = "FROZEN";
        click(launcher, "pay");
        org.robolectric.android.controller.ActivityController<ProgressActivity> progress =
                Robolectric.buildActivity(ProgressActivity.class, nextStarted()).setup();
        // Added so that tearDown destroys it.
        started.add(progress);
        waitFor(() -> fragment(progress.get(), "sdk_onlymsg") != null);
        View message = fragment(progress.get(), "sdk_onlymsg").getView();
        assertEquals("您的账户已被冻结，请联系客服：0571-00000000", text(message, R.id.tv_onlymsg_msg));
        Tap.tap(message.findViewById(R.id.btn_onlymsg_confirm_c));
        waitFor(() -> launcher.getLog().contains("msg=12"));
        // The frozen state itself is passed on as the code in the msg=12 log.
        assertTrue(launcher.getLog(), launcher.getLog().contains("code=FROZEN"));
    }

    @Test
    public void aLargePaymentPassesTheSmsRiskCheckFirst() {
        server.setPayable(true);
        // The 20.00 limit is below the 23.00 this order costs with the red packet, so the server
        // asks for an SMS check after the password.
        server.account("epay-user-1").riskLimit = new BigDecimal("20.00");
        FragmentActivity paying = startPay();
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        Tap.tapRow(methods, 1);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        waitFor(() -> fragment(paying, "epaysdk_risk") != null);
        View risk = fragment(paying, "epaysdk_risk").getView();
        assertEquals("已发送至:138****1234", text(risk, R.id.tv_fill_info));
        // The order is still unpaid while the check is pending.
        assertTrue(!server.order("epay-order-1").paid);

        ((EditText) risk.findViewById(R.id.et_input_sms)).setText("000000".equals(server.lastSms().code) ? "111111" : "000000");
        // The first code typed is always wrong: 111111 if the real code is 000000, otherwise
        // 000000.
        Tap.tap(risk.findViewById(R.id.btn_riskverify_pay_c));
        // The rejection is only a toast and the risk screen stays, so the same view is reused
        // below.
        waitFor(() -> "验证码错误，请重新输入".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!server.order("epay-order-1").paid);

        ((EditText) risk.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(risk.findViewById(R.id.btn_riskverify_pay_c));
        waitFor(() -> fragment(paying, "pay_result") != null);
        assertTrue(server.order("epay-order-1").paid);
        Tap.tap(fragment(paying, "pay_result").getView().findViewById(R.id.iv_frag_close_c));
        waitFor(() -> launcher.getLog().contains("msg=11"));
    }

    /**
     * Taps pay and builds the two activities the launcher queues, in launch order:
     * ProgressActivity, then PayingActivity. Both go into started. The returned activity hosts all
     * the payment fragments the tests look up by tag.
     */
    private FragmentActivity startPay() {
        click(launcher, "pay");
        started.add(Robolectric.buildActivity(ProgressActivity.class, nextStarted()).setup());
        org.robolectric.android.controller.ActivityController<PayingActivity> paying =
                Robolectric.buildActivity(PayingActivity.class, nextStarted()).setup();
        started.add(paying);
        return paying.get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next queued
     * launch. The one-element array carries the value out of the lambda, which can capture only
     * effectively final locals. Fails after waitFor's 10 s if nothing is launched.
     */
    static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Idles the main looper first so that pending fragment transactions are committed. A fragment
     * that is found but not yet added, or has no view, counts as absent. That way
     * waitFor(fragment(...) != null) waits until getView() can be used.
     */
    static Fragment fragment(FragmentActivity activity, String tag) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && fragment.getView() != null ? fragment : null;
    }

    /**
     * Throws if id is not a TextView under root, since the result is cast and dereferenced
     * unchecked.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with "no <text>" when no view in the window shows exactly that text.
     */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        Tap.tap(view);
    }

    /**
     * Depth-first, children in index order. Only a TextView (Buttons included) whose whole text
     * equals text matches, and the first match wins; null when nothing matches.
     */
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
        // A 10-second deadline, checked before each round; once it passes, the test fails with
        // "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper clock 50 ms and runs whatever fell due, so delayed posts
            // run too, not only immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                // The real sleep gives the server and network threads time to answer between
                // rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
