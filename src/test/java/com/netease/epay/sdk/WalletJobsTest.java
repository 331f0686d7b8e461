/*
 * Exercises the wallet's jobs from the launcher's entries against an EpayStubServer whose url and
 * agreement url go into the launcher's intent. Robolectric records started activities without
 * building them, so next takes the started intents from WalletTest.nextStarted, builds the wanted
 * activity and keeps its controller in started; tearDown pauses, stops and destroys those
 * controllers, then stops the server. Tests type into the wallet's fields, tap with Tap and wait
 * with waitFor. They then check the launcher's log for the flow's msg code and the server's
 * account, card or order state. Where a page starts the paying screen for a result, the test
 * delivers that result back itself with receiveResult.
 */
package com.netease.epay.sdk;

import static com.netease.epay.sdk.WalletTest.click;
import static com.netease.epay.sdk.WalletTest.fragment;
import static com.netease.epay.sdk.WalletTest.nextStarted;
import static com.netease.epay.sdk.WalletTest.text;
import static com.netease.epay.sdk.WalletTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.epay.sdk.ui.AddCardSmsActivity;
import com.netease.epay.sdk.ui.AddOnlyCardNumActivity;
import com.netease.epay.sdk.ui.AddOnlyCardSecondActivity;
import com.netease.epay.sdk.ui.AddPayCardNumberActivity;
import com.netease.epay.sdk.ui.AddPayCardSecondActivity;
import com.netease.epay.sdk.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.ui.ForgetPwdHomeActivity;
import com.netease.epay.sdk.ui.ForgetPwdSmsActivity;
import com.netease.epay.sdk.ui.ForgetPwdValidateActivity;
import com.netease.epay.sdk.ui.PayingActivity;
import com.netease.epay.sdk.ui.ProgressActivity;
import com.netease.epay.sdk.ui.ResetPwdActivity;
import com.netease.epay.sdk.ui.VerifyPwdActivity;
import com.netease.epay.sdk.ui.WithdrawSuccActivity;
import com.netease.epay.sdk.view.bankinput.InputBankItemsView;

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
    /**
     * A fresh server for each test, so balances, cards and passwords start the same every time.
     */
    private EpayStubServer server;
    private LauncherActivity launcher;
    private String url;
    /**
     * Every activity built by next, closed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new EpayStubServer();
        Intent intent = new Intent();
        // Kept so that launchAs can point a second launcher at the same server.
        url = server.start(0);
        intent.putExtra("epay.url", url);
        intent.putExtra("epay.agreement_url", server.agreementUrl());
        // Granted before the launcher is built, so the permission is held from the first wallet
        // screen on.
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
        // The progress page's intent comes first among those started; the verify page is looked
        // for after it is built.
        next(ProgressActivity.class);
        Activity verify = next(VerifyPwdActivity.class);
        ((EditText) verify.findViewById(R.id.inputView)).setText("246810");
        Activity reset = next(ResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.inputView)).setText("135246");
        Tap.tap(reset.findViewById(R.id.btn_actvresetpwd_next_c));
        // msg=25 ends this flow; the forgotten-password and set-password flows end with the same
        // code.
        waitFor(() -> launcher.getLog().contains("msg=25"));
        // Checked on the server's account, not on screen, so the new password must really have
        // been sent.
        assertTrue(server.account("epay-user-1").payPasswordIs("135246"));
    }

    @Test
    public void aWrongOldPasswordCanBeTypedAgain() {
        click(launcher, "change password");
        next(ProgressActivity.class);
        FragmentActivity verify = next(VerifyPwdActivity.class);
        ((EditText) verify.findViewById(R.id.inputView)).setText("135790");
        // A wrong old password brings up the two-button message fragment; its left button is
        // tapped to type again, and the fragment must be gone before the correct password is
        // typed.
        waitFor(() -> fragment(verify, "FRAGMENT_TWO_BTN_MESSAGE") != null);
        View message = fragment(verify, "FRAGMENT_TWO_BTN_MESSAGE").getView();
        assertEquals("支付密码错误，还可以输入2次", text(message, R.id.tv_twobtnmsg_msg));
        assertEquals("忘记支付密码", text(message, R.id.btn_twobtnmsg_dialog_right));
        assertEquals("重新输入", text(message, R.id.btn_twobtnmsg_dialog_left));
        Tap.tap(message.findViewById(R.id.btn_twobtnmsg_dialog_left));
        waitFor(() -> fragment(verify, "FRAGMENT_TWO_BTN_MESSAGE") == null);
        ((EditText) verify.findViewById(R.id.inputView)).setText("246810");
        Activity reset = next(ResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.inputView)).setText("135246");
        Tap.tap(reset.findViewById(R.id.btn_actvresetpwd_next_c));
        waitFor(() -> launcher.getLog().contains("msg=25"));
        assertTrue(server.account("epay-user-1").payPasswordIs("135246"));
    }

    @Test
    public void aRefusedDepositEndsWith21AndTheServersCode() {
        moveMoney("deposit", "30.00");
        // Without setPayable(true) the server refuses the deposit: the log shows msg=21 with the
        // server's code 050004, and the balance stays at 99.99.
        waitFor(() -> launcher.getLog().contains("msg=21"));
        assertTrue(launcher.getLog(), launcher.getLog().contains("code=050004"));
        assertEquals(new BigDecimal("99.99"), server.account("epay-user-1").balance);
    }

    @Test
    public void withoutAPayPasswordAWithdrawalIsConfirmedWithAnSmsCode() {
        server.setPayable(true);
        // A second account with 40.00, one card and a null last argument; the pay password is set
        // only at the end of this flow.
        EpayStubServer.Account account = server.addAccount("epay-user-4", "epay-token-4", "赵六", "13500002222", new BigDecimal("40.00"), null);
        account.addCard("QP0401", "0160", "0001", "工商银行", "debit", "4444");
        launchAs("epay-user-4", "epay-token-4");
        click(launcher, "withdraw");
        next(ProgressActivity.class);
        Activity withdraw = next(DepositWithdrawActivity.class);
        assertEquals("提现", text(withdraw.getWindow().getDecorView(), R.id.tv_titlebar_title));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("15.00");
        Tap.tap(withdraw.findViewById(R.id.btn_deposit_withdraw_next));
        // Peeked, not taken, before next consumes it, so the same request intent can be handed to
        // receiveResult later.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        PayingActivity paying = next(PayingActivity.class);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SMS") != null);
        View sms = fragment(paying, "FRAGMENT_PAY_SMS").getView();
        Tap.tap(sms.findViewById(R.id.btn_send_sms));
        waitFor(() -> text(sms, R.id.tv_fill_info).contains("135****2222"));
        // The screen shows the mobile masked as 135****2222 while the server recorded the full
        // number.
        assertEquals("13500002222", server.lastSms().mobile);
        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(sms.findViewById(R.id.btn_paymethod_pay_c));
        // withdrawn; now the wallet asks for a pay password, twice
        waitFor(() -> fragment(paying, "epaysdk_setshorty") != null);
        // The withdrawal is booked before any password exists: 40.00 - 15.00 = 25.00.
        assertEquals(new BigDecimal("25.00"), account.balance);
        ((EditText) fragment(paying, "epaysdk_setshorty").getView().findViewById(R.id.inputView)).setText("864200");
        waitFor(() -> fragment(paying, "epaysdk_frag_set_shorty_two") != null);
        ((EditText) fragment(paying, "epaysdk_frag_set_shorty_two").getView().findViewById(R.id.inputView)).setText("864200");
        waitFor(paying::isFinishing);
        // The paying screen's result code is delivered to the amount page by hand; only then is
        // the success page started.
        shadowOf(withdraw).receiveResult(request, shadowOf(paying).getResultCode(), null);
        Tap.tap(next(WithdrawSuccActivity.class).findViewById(R.id.btn_withdraw_done));
        waitFor(() -> launcher.getLog().contains("msg=20"));
        assertTrue(account.payPasswordIs("864200"));
    }

    @Test
    public void aForgottenPasswordIsSetAnewAfterTheCardAndAnSmsCodeAreChecked() {
        click(launcher, "forgot password");
        next(ProgressActivity.class);
        Activity home = next(ForgetPwdHomeActivity.class);
        Tap.tap(home.findViewById(R.id.btn_forgetpwdhome_next_c));
        Activity validate = next(ForgetPwdValidateActivity.class);
        ((EditText) validate.findViewById(R.id.et_input_card)).setText("6222020000009999");
        // Item 3 takes the ID number and item 6 the mobile; the card number goes in its own field
        // above.
        InputBankItemsView items = (InputBankItemsView) validate.findViewById(R.id.input_bank_items_view);
        ((EditText) items.getItemView(3)).setText("110101199001011234");
        ((EditText) items.getItemView(6)).setText("13800001234");
        Tap.tap(validate.findViewById(R.id.btn_forgetpwdvali_next_c));
        Activity sms = next(ForgetPwdSmsActivity.class);
        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(sms.findViewById(R.id.btn_addcardsms_done_c));
        Activity reset = next(ResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.inputView)).setText("135246");
        Tap.tap(reset.findViewById(R.id.btn_actvresetpwd_next_c));
        waitFor(() -> launcher.getLog().contains("msg=25"));
        assertTrue(server.account("epay-user-1").payPasswordIs("135246"));
    }

    @Test
    public void aCardIsAddedAfterAnSmsCodeOnItsMobile() {
        click(launcher, "add card");
        next(ProgressActivity.class);
        Activity number = next(AddOnlyCardNumActivity.class);
        ((EditText) number.findViewById(R.id.et_addcardnum_num)).setText("6228480000005678");
        Tap.tap(number.findViewById(R.id.btn_addcardnum_next_c));
        Activity second = next(AddOnlyCardSecondActivity.class);
        // the server knows the holder: only the card's mobile is asked
        InputBankItemsView items = (InputBankItemsView) second.findViewById(R.id.input_bank_items_view);
        // The bank and card type are filled in from the number, and item 3 is absent because the
        // server already knows the holder.
        assertEquals("农业银行 储蓄卡", ((TextView) items.getItemView(1)).getText().toString());
        assertTrue(items.getItemView(3) == null);
        ((EditText) items.getItemView(6)).setText("13700009876");
        Tap.tap(second.findViewById(R.id.btn_addcard_next_c));
        Activity sms = next(ForgetPwdSmsActivity.class);
        assertEquals("13700009876", server.lastSms().mobile);
        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(sms.findViewById(R.id.btn_addcardsms_done_c));
        waitFor(() -> launcher.getLog().contains("msg=14"));
        // The new card is expected at index 2, after the account's existing cards.
        EpayStubServer.Card card = server.account("epay-user-1").cards.get(2);
        // The launcher's log reports the new card's quickPayId, which must match the server's
        // record.
        assertTrue(launcher.getLog(), launcher.getLog().contains("quickPayId=" + card.quickPayId));
    }

    @Test
    public void digitsTypedInTheMiddleOfTheCardNumberLandWhereTheCursorIs() {
        click(launcher, "add card");
        next(ProgressActivity.class);
        Activity number = next(AddOnlyCardNumActivity.class);
        EditText field = (EditText) number.findViewById(R.id.et_addcardnum_num);
        // Fourteen digits: the full number is 6228480000005678.
        field.setText("62284800005678");
        // two zeros were missed: the cursor goes back after "6228 48" and they are typed there
        field.setSelection(7);
        // Text committed through an InputConnection is typed at the cursor, as a keyboard would
        // type it, rather than replacing the field; the check proves the grouping into fours keeps
        // both zeros at the cursor.
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        keyboard.commitText("0", 1);
        keyboard.commitText("0", 1);
        assertEquals("6228 4800 0000 5678", field.getText().toString());
    }

    @Test
    public void theAddCardFormShowsTheServiceAgreement() {
        click(launcher, "add card");
        next(ProgressActivity.class);
        Activity number = next(AddOnlyCardNumActivity.class);
        ((EditText) number.findViewById(R.id.et_addcardnum_num)).setText("6228480000005678");
        Tap.tap(number.findViewById(R.id.btn_addcardnum_next_c));
        Tap.tap(next(AddOnlyCardSecondActivity.class).findViewById(R.id.tv_addcard_serv_pact_c));
        Activity pact = next(com.netease.epay.sdk.ui.ServeCompactActivity.class);
        // The agreement page loads its text from server.agreementUrl and must show exactly
        // server.agreement.
        waitFor(() -> text(pact.getWindow().getDecorView(), R.id.tv_servpact_content).equals(server.agreement));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aWalletPageShowsItsOwnTitleBarUncovered() throws Exception {
        click(launcher, "add card");
        next(ProgressActivity.class);
        Activity page = next(AddOnlyCardNumActivity.class);
        View decor = page.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // A PNG under target, relative to the working directory, for looking at by eye; nothing
        // reads it back.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/wallet-add-card.png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // no action bar, and nothing over the title bar: its "Back" is drawn in its top half too
        assertTrue(page.getActionBar() == null);
        View back = page.findViewById(R.id.tv_titlebar_back_c);
        int inked = 0;
        // Counts pixels differing from SdkConfig.baseColor in the Back view's columns, over the
        // window's top rows up to half that view's height; any such pixel counts as ink.
        for (int x = back.getLeft(); x < back.getRight(); x++) {
            for (int y = 0; y < back.getHeight() / 2; y++) {
                inked += bitmap.getPixel(x, y) != com.netease.epay.sdk.core.SdkConfig.baseColor ? 1 : 0;
            }
        }
        assertTrue(inked > 0);
    }

    @Test
    public void anOrderIsPaidWithACardAddedOnTheWay() {
        server.setPayable(true);
        click(launcher, "pay");
        next(ProgressActivity.class);
        PayingActivity paying = next(PayingActivity.class);
        waitFor(() -> fragment(paying, "FRAGMENT_CHANGE_PAYER") != null);
        ListView methods = (ListView) fragment(paying, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        // The last row of the payment list is the one that leads to adding a card.
        Tap.tapRow(methods, methods.getCount() - 1);
        Activity number = next(AddPayCardNumberActivity.class);
        ((EditText) number.findViewById(R.id.et_addcardnum_num)).setText("6228480000005678");
        Tap.tap(number.findViewById(R.id.btn_addcardnum_next_c));
        Activity second = next(AddPayCardSecondActivity.class);
        InputBankItemsView items = (InputBankItemsView) second.findViewById(R.id.input_bank_items_view);
        ((EditText) items.getItemView(6)).setText("13700009876");
        Tap.tap(second.findViewById(R.id.btn_addcard_next_c));
        Activity sms = next(AddCardSmsActivity.class);
        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(sms.findViewById(R.id.btn_addcardsms_done_c));
        // paid with the red packet: its result shows, then the add-card pages close
        waitFor(() -> fragment((FragmentActivity) sms, "pay_result") != null);
        Tap.tap(fragment((FragmentActivity) sms, "pay_result").getView().findViewById(R.id.iv_frag_close_c));
        // Closing the result starts the number page once more; that intent is consumed before the
        // launcher logs msg=11.
        next(AddPayCardNumberActivity.class);
        waitFor(() -> launcher.getLog().contains("msg=11"));
        EpayStubServer.Card card = server.account("epay-user-1").cards.get(2);
        assertEquals(card.quickPayId, server.order("epay-order-1").paidWith);
        // The whole order, 23.00, is taken from the new card.
        assertEquals(new BigDecimal("23.00"), card.spent);
    }

    @Test
    public void anOrderIsPaidWithACreditCardAddedOnTheWay() {
        server.setPayable(true);
        click(launcher, "pay");
        next(ProgressActivity.class);
        PayingActivity chooser = next(PayingActivity.class);
        waitFor(() -> fragment(chooser, "FRAGMENT_CHANGE_PAYER") != null);
        ListView methods = (ListView) fragment(chooser, "FRAGMENT_CHANGE_PAYER").getView().findViewById(R.id.lv_payments_list);
        Tap.tapRow(methods, methods.getCount() - 1);
        Activity number = next(AddPayCardNumberActivity.class);
        ((EditText) number.findViewById(R.id.et_addcardnum_num)).setText("4367420000005678");
        Tap.tap(number.findViewById(R.id.btn_addcardnum_next_c));
        // a credit card: its security code and expiry too, and it is added before it pays
        FragmentActivity second = next(AddPayCardSecondActivity.class);
        InputBankItemsView items = (InputBankItemsView) second.findViewById(R.id.input_bank_items_view);
        ((EditText) items.getItemView(4)).setText("123");
        // Tapping the expiry item opens a date-picker dialog fragment; its positive button accepts
        // the date it shows, and the item must then have text.
        Tap.tap(items.getItemView(5));
        waitFor(() -> second.getSupportFragmentManager().findFragmentByTag("frag_addcardcredit_pick_date") != null);
        Tap.tap(((android.app.AlertDialog) ((android.support.v4.app.DialogFragment) second.getSupportFragmentManager()
                .findFragmentByTag("frag_addcardcredit_pick_date")).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> ((TextView) items.getItemView(5)).getText().length() > 0);
        ((EditText) items.getItemView(6)).setText("13700009876");
        Tap.tap(second.findViewById(R.id.btn_addcard_next_c));
        Activity sms = next(ForgetPwdSmsActivity.class);
        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(sms.findViewById(R.id.btn_addcardsms_done_c));
        // the card just added is the one the order is paid with
        next(AddPayCardNumberActivity.class);
        next(ProgressActivity.class);
        PayingActivity paying = next(PayingActivity.class);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        // The paying screen must name the new card's bank before the short password is typed.
        assertTrue(text(fragment(paying, "FRAGMENT_PAY_SHORTY").getView(), R.id.tv_paymethod).contains("建设银行"));
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        waitFor(() -> fragment(paying, "pay_result") != null);
        Tap.tap(fragment(paying, "pay_result").getView().findViewById(R.id.iv_frag_close_c));
        waitFor(() -> launcher.getLog().contains("msg=11"));
        assertEquals(server.account("epay-user-1").cards.get(2).quickPayId, server.order("epay-order-1").paidWith);
    }

    @Test
    public void aUserWithoutCardsSetsHisPasswordWhileAddingOne() {
        // Zero balance, no cards, and a null last argument, so no pay password yet.
        EpayStubServer.Account account = server.addAccount("epay-user-3", "epay-token-3", "王五", "13600001111", new BigDecimal("0.00"), null);
        launchAs("epay-user-3", "epay-token-3");
        click(launcher, "set password");
        next(ProgressActivity.class);
        Activity number = next(AddOnlyCardNumActivity.class);
        ((EditText) number.findViewById(R.id.et_addcardnum_num)).setText("6222020000001111");
        Tap.tap(number.findViewById(R.id.btn_addcardnum_next_c));
        Activity second = next(AddOnlyCardSecondActivity.class);
        // setting a password asks the holder's name and ID number
        InputBankItemsView items = (InputBankItemsView) second.findViewById(R.id.input_bank_items_view);
        ((EditText) items.getItemView(2)).setText("王五");
        ((EditText) items.getItemView(3)).setText("110101199001011234");
        ((EditText) items.getItemView(6)).setText("13600001111");
        Tap.tap(second.findViewById(R.id.btn_addcard_next_c));
        // no pay password yet: it is chosen (twice) before the code goes out
        ForgetPwdSmsActivity sms = next(ForgetPwdSmsActivity.class);
        // The password is chosen twice; only then is the masked mobile shown, and the SMS code is
        // typed after that.
        waitFor(() -> fragment(sms, "epaysdk_addcardsms_resetpwd") != null);
        ((EditText) fragment(sms, "epaysdk_addcardsms_resetpwd").getView().findViewById(R.id.inputView)).setText("975310");
        waitFor(() -> fragment(sms, "epaysdk_frag_set_shorty_two") != null);
        ((EditText) fragment(sms, "epaysdk_frag_set_shorty_two").getView().findViewById(R.id.inputView)).setText("975310");
        waitFor(() -> ((TextView) sms.findViewById(R.id.tv_addcardsms_top_info)).getText().toString().contains("136****1111"));
        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(sms.findViewById(R.id.btn_addcardsms_done_c));
        waitFor(() -> launcher.getLog().contains("msg=25"));
        assertEquals("13600001111", server.lastSms().mobile);
        // Exactly one card: the one added during this flow.
        assertEquals(1, account.cards.size());
        assertTrue(account.payPasswordIs("975310"));
    }

    @Test
    public void protectionIsTurnedOffWithTheSecurityTokensCode() {
        click(launcher, "password protection off");
        FragmentActivity progress = next(ProgressActivity.class);
        // The risk fragment appears on the progress page itself and takes the security token's
        // code.
        waitFor(() -> fragment(progress, "epaysdk_risk") != null);
        ((EditText) fragment(progress, "epaysdk_risk").getView().findViewById(R.id.inputView)).setText("864209");
        waitFor(() -> launcher.getLog().contains("msg=27"));
        // msg=27 ends the flow, and the server's account must then have tokenProtect off.
        assertTrue(!server.account("epay-user-1").tokenProtect);
    }

    @Test
    public void depositMovesTheAmountFromTheChosenCardToTheBalance() {
        server.setPayable(true);
        moveMoney("deposit", "30.00");
        waitFor(() -> launcher.getLog().contains("msg=19"));
        // 99.99 + 30.00 = 129.99.
        assertEquals(new BigDecimal("129.99"), server.account("epay-user-1").balance);
    }

    @Test
    public void aDepositDrawsOnTheFirstUsableCard() {
        server.setPayable(true);
        // With card 0 unusable the deposit must draw on card 1, so card 1 has spent 30.00.
        server.account("epay-user-1").cards.get(0).usable = false;
        moveMoney("deposit", "30.00");
        waitFor(() -> launcher.getLog().contains("msg=19"));
        assertEquals(new BigDecimal("30.00"), server.account("epay-user-1").cards.get(1).spent);
    }

    @Test
    public void aCardAddedFromTheDepositPageIsTheOneDepositedFrom() {
        server.setPayable(true);
        click(launcher, "deposit");
        next(ProgressActivity.class);
        Activity page = next(DepositWithdrawActivity.class);
        Tap.tap(page.findViewById(R.id.rl_bank));
        // The bank row opens a dialog listing cards; idling lays out its rows, which tapRow needs
        // because it looks them up with getChildAt.
        ListView cards = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_payments_list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Tap.tapRow(cards, cards.getCount() - 1);
        Activity number = next(AddOnlyCardNumActivity.class);
        ((EditText) number.findViewById(R.id.et_addcardnum_num)).setText("6228480000005678");
        Tap.tap(number.findViewById(R.id.btn_addcardnum_next_c));
        Activity second = next(AddOnlyCardSecondActivity.class);
        ((EditText) ((InputBankItemsView) second.findViewById(R.id.input_bank_items_view)).getItemView(6)).setText("13700009876");
        Tap.tap(second.findViewById(R.id.btn_addcard_next_c));
        Activity sms = next(ForgetPwdSmsActivity.class);
        ((EditText) sms.findViewById(R.id.et_input_sms)).setText(server.lastSms().code);
        Tap.tap(sms.findViewById(R.id.btn_addcardsms_done_c));
        // back on the amount page with the new card chosen
        page = next(DepositWithdrawActivity.class);
        // The amount page now shows the new card's last four digits.
        assertEquals("5678", text(page.getWindow().getDecorView(), R.id.tv_bank_info));
        confirm(page, "30.00");
        waitFor(() -> launcher.getLog().contains("msg=19"));
        assertEquals(new BigDecimal("30.00"), server.account("epay-user-1").cards.get(2).spent);
    }

    @Test
    public void aDepositOfNothingOrAboveTheCardsLimitIsExplained() {
        click(launcher, "deposit");
        next(ProgressActivity.class);
        FragmentActivity page = next(DepositWithdrawActivity.class);
        assertEquals("充值", text(page.getWindow().getDecorView(), R.id.tv_titlebar_title));
        ((EditText) page.findViewById(R.id.et_money)).setText("0");
        Tap.tap(page.findViewById(R.id.btn_deposit_withdraw_next));
        // An amount of 0 brings up the single-message fragment; its confirm button dismisses it
        // before the next amount is tried.
        assertEquals("请输入正确的金额", text(fragment(page, "sdk_onlymsg").getView(), R.id.tv_onlymsg_msg));
        Tap.tap(fragment(page, "sdk_onlymsg").getView().findViewById(R.id.btn_onlymsg_confirm_c));
        ((EditText) page.findViewById(R.id.et_money)).setText("6000");
        Tap.tap(page.findViewById(R.id.btn_deposit_withdraw_next));
        // 6000 exceeds the card's single-deposit limit of 5000.00, which the message names.
        assertEquals("已超该卡单笔充值限额（5000.00元），请尝试使用其他银行卡支付或重新输入充值金额",
                text(fragment(page, "sdk_onlymsg").getView(), R.id.tv_onlymsg_msg));
    }

    @Test
    public void withdrawalMovesTheAmountFromTheBalanceToTheChosenCard() {
        server.setPayable(true);
        moveMoney("withdraw", "50.00");
        Activity done = next(WithdrawSuccActivity.class);
        assertEquals("预计次日24点前到账", ((TextView) done.findViewById(R.id.tv_expectedtime)).getText().toString());
        Tap.tap(done.findViewById(R.id.btn_withdraw_done));
        waitFor(() -> launcher.getLog().contains("msg=20"));
        // 99.99 - 50.00 = 49.99 stays on the balance, and card 0 has received the 50.00.
        assertEquals(new BigDecimal("49.99"), server.account("epay-user-1").balance);
        assertEquals(new BigDecimal("50.00"), server.account("epay-user-1").cards.get(0).received);
    }

    /** A launcher that hands the wallet another user. */
    private void launchAs(String user, String token) {
        // Replaces launcher, so later clicks go to this launcher; it uses the same server url.
        Intent intent = new Intent();
        intent.putExtra("epay.url", url);
        intent.putExtra("epay.user", user);
        intent.putExtra("epay.token", token);
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    /** Builds the activity of the given class the last screen started, as the system would (others started with it are passed over). */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent;
        // Intents for other classes are taken and dropped, so pages must be asked for in the order
        // they start, or a wanted page could be skipped.
        do {
            intent = nextStarted();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // setup takes the activity through create, start and resume; the controller is kept so
        // tearDown can close it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Deposit or withdraw from the launcher: the amount, then the short password, back on the amount page. */
    private void moveMoney(String entry, String amount) {
        click(launcher, entry);
        next(ProgressActivity.class);
        confirm(next(DepositWithdrawActivity.class), amount);
    }

    /** On the amount page: the amount, then the short password; the page gets the paying screen's result. */
    private void confirm(Activity page, String amount) {
        ((EditText) page.findViewById(R.id.et_money)).setText(amount);
        Tap.tap(page.findViewById(R.id.btn_deposit_withdraw_next));
        // Peeked before next takes it, so it can be handed to receiveResult as the request this
        // result answers.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        FragmentActivity paying = next(PayingActivity.class);
        waitFor(() -> fragment(paying, "FRAGMENT_PAY_SHORTY") != null);
        ((EditText) fragment(paying, "FRAGMENT_PAY_SHORTY").getView().findViewById(R.id.inputView)).setText("246810");
        // The result code can be read only once the paying screen is finishing; the amount page
        // then gets it as it would from the system.
        waitFor(paying::isFinishing);
        shadowOf(page).receiveResult(request, shadowOf(paying).getResultCode(), null);
    }
}
