/*
 * Static helpers that start the SDK's screens: password reset and recovery, card adding, paying,
 * progress, service terms, deposit/withdraw and the phone dialer. Each helper builds an Intent,
 * puts the extras the target screen reads under fixed string keys, and calls startActivity. Some
 * helpers take the calling Activity's own Intent and retarget it with setClass, so extras from the
 * earlier screen carry forward and only the listed keys are added or overwritten. The finish,
 * success and failure helpers send FLAG_ACTIVITY_CLEAR_TOP intents with a boolean marker extra to
 * the first screen of a flow. Two helpers also set static fields on EpayHelper before starting a
 * screen.
 */
package com.netease.epay.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.BankInfoResponse;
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
import com.netease.epay.sdk.ui.ServeCompactActivity;

public class ActivityUtil {

    /**
     * 跳转重置支付密码页
     */
    public static void openResetPwd(Activity activity) {
        // A null activity makes the call a no-op.
        if (activity != null) {
            // The current Intent is reused rather than a fresh one, so every extra already on it
            // reaches ResetPwdActivity. setClass changes only the target component.
            Intent intent = activity.getIntent();
            if (intent == null) {
                intent = new Intent(activity, ResetPwdActivity.class);
            } else {
                intent.setClass(activity, ResetPwdActivity.class);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转paying activity
     */
    public static void openPaying(Activity activity, String payingFrag) {
        Intent intent = new Intent(activity, PayingActivity.class);
        intent.putExtra("epaysdk_it_paying_frag", payingFrag);
        // The request code comes from DepositWithdrawActivity.RESULT_UNUSED, and the caller's
        // onActivityResult receives that same code back.
        activity.startActivityForResult(intent, DepositWithdrawActivity.RESULT_UNUSED);
    }

    /**
     * 跳转下一页
     */
    public static void openForgetPwdSms(Activity activity, String bankId, String cardNumber, String phone, String certNum, String userName, String expired, String cvv2, String quickPayId, String attach) {
        // Starts the SMS screen with mustSetPwd false, passing quickPayId and attach through as
        // given.
        openForgetPwdSmsCore(activity, bankId, cardNumber, phone, certNum, userName, expired, cvv2, quickPayId, attach, false);
    }

    /**
     * Shared body of both forget-password SMS helpers. It retargets the caller's Intent and writes
     * every key unconditionally, so a null argument replaces any value carried under the same key
     * with null.
     */
    private static void openForgetPwdSmsCore(Activity activity, String bankId, String cardNumber, String phone, String certNum, String userName, String expired, String cvv2, String quickPayId, String attach, boolean mustSetPwd) {
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent == null) {
                intent = new Intent(activity, ForgetPwdSmsActivity.class);
            } else {
                intent.setClass(activity, ForgetPwdSmsActivity.class);
            }
            intent.putExtra("epaysdk_it_forgetpwdsms_bankId", bankId);
            intent.putExtra("epaysdk_it_forgetpwdsms_cardNum", cardNumber);
            intent.putExtra("epaysdk_it_forgetpwdsms_phone", phone);
            intent.putExtra("epaysdk_it_forgetpwdsms_certNum", certNum);
            intent.putExtra("epaysdk_it_forgetpwdsms_name", userName);
            intent.putExtra("epaysdk_it_forgetpwdsms_creditExpire", expired);
            intent.putExtra("epaysdk_it_forgetpwdsms_creditCvv2", cvv2);
            intent.putExtra("epaysdk_it_forgetpwdsms_quickPayId", quickPayId);
            intent.putExtra("epaysdk_it_forgetpwdsms_attach", attach);
            // This key carries the addcardsms prefix, the same key that openAddCardSmsCore writes
            // for AddCardSmsActivity.
            intent.putExtra("epaysdk_it_addcardsms_must_set_pwd", mustSetPwd);
            activity.startActivity(intent);
        }
    }

    public static void openForgetPwdSmsWithFlag(Activity activity, String bankId, String cardNumber, String phone, String certNum, String userName, String expired, String cvv2, boolean mustSetPwd) {
        // quickPayId and attach are passed as null, so those keys are set to null on the reused
        // intent.
        openForgetPwdSmsCore(activity, bankId, cardNumber, phone, certNum, userName, expired, cvv2, null, null, mustSetPwd);
    }

    /**
     * Unlike openResetPwd, there is no null check here, so activity must be non-null or getIntent
     * throws NullPointerException. The intent is retargeted and reused, keeping the earlier
     * screen's extras.
     */
    public static void openOnlyCardSecond(Activity activity, boolean isCredit, String bankId, String cardType_fourNum_bankName, String cardType, String preName, String supportBanks) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent(activity, AddOnlyCardSecondActivity.class);
        } else {
            intent.setClass(activity, AddOnlyCardSecondActivity.class);
        }
        intent.putExtra("epaysdk_it_addcard_is_credit", isCredit);
        intent.putExtra("epaysdk_it_addcard_bank_id", bankId);
        // The cardType_fourNum_bankName argument is stored under the card_number key.
        intent.putExtra("epaysdk_it_addcard_card_number", cardType_fourNum_bankName);
        intent.putExtra("epaysdk_it_addcard_card_type", cardType);
        intent.putExtra("epaysdk_it_addcard_support_banks", supportBanks);
        intent.putExtra("epaysdk_it_addcard_account_name", preName);
        activity.startActivity(intent);
    }

    /**
     * 等待页
     */
    public static void openProgress(Context context) {
        R.init(context);
        context.startActivity(new Intent(context, ProgressActivity.class));
    }


    /**
     * 跳转到增卡第二步页
     */

    public static void openAddPayCardSecond(Context context, BankInfoResponse nowBankInfoResponse, final String cardNumber, boolean isCredit, String preName, String supportBanks) {
        // The suffix begins with a space so it can be appended straight to the bank name. For
        // example, bankName "ABC" with isCredit true gives "ABC 信用卡".
        String cardTypeStr;
        Intent intent = new Intent(context, AddPayCardSecondActivity.class);
        intent.putExtra("epaysdk_it_addcard_is_credit", isCredit);
        if (isCredit) {
            cardTypeStr = " 信用卡";
        } else {
            cardTypeStr = " 储蓄卡";
        }
        // With a null response, neither the card type nor the bank id is put. With an empty
        // bankName, only the card type is left out and bankId is still put.
        if (nowBankInfoResponse != null) {
            if (!TextUtils.isEmpty(nowBankInfoResponse.bankName)) {
                intent.putExtra("epaysdk_it_addcard_card_type", nowBankInfoResponse.bankName + cardTypeStr);
            }
            intent.putExtra("epaysdk_it_addcard_bank_id", nowBankInfoResponse.bankId);
        }
        intent.putExtra("epaysdk_it_addcard_card_number", cardNumber);
        intent.putExtra("epaysdk_it_addcard_account_name", preName);
        intent.putExtra("epaysdk_it_addcard_support_banks", supportBanks);

        context.startActivity(intent);
    }

    /**
     * 跳转到等待页并且还要传递默认支付银行信息
     */
    public static void openProgressWithBankInfo(Context context, String bankInfo) {
        Intent intent = new Intent(context, ProgressActivity.class);
        // A null or empty bankInfo leaves the key absent rather than storing an empty value.
        if (!TextUtils.isEmpty(bankInfo)) {
            intent.putExtra("epaysdk_it_addcard_default_pay_bank_info", bankInfo);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到增卡控件失败页
     */
    public static void openAddPayCardNumberFailed(Context context, String errorCode, String errorMsg) {
        Intent intent = new Intent(context, AddPayCardNumberActivity.class);
        intent.putExtra("epaysdk_it_addcard_finish_all_page_failed", true);
        intent.putExtra("epaysdk_it_addcard_finish_all_page_failed_errorMsg", errorMsg);
        intent.putExtra("epaysdk_it_addcard_finish_all_page_failed_errorCode", errorCode);
        // CLEAR_TOP makes an AddPayCardNumberActivity already in the task come to the top, with
        // the activities above it finished. The failed flag and the error code and message are
        // delivered to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到验证短信页，须设置密码
     */
    public static void openAddCardSmsQuick(Context context, String bankId, String cardNumber, String mobile, String certNum, String userName, String expired, String cvv2) {
        // Quick variant: quickPayId, chargeId and attach are null, and mustSetPwd is true.
        openAddCardSmsCore(context, bankId, cardNumber, mobile, null, null, null, certNum, userName, expired, cvv2, true);
    }

    /**
     * 跳转到验证短信页
     */
    public static void openAddCardSms(Context context, String bankId, String cardNumber, String mobile, String quickPayId, String chargeId, String attach, String certNum, String userName, String expired, String cvv2) {
        openAddCardSmsCore(context, bankId, cardNumber, mobile, quickPayId, chargeId, attach, certNum, userName, expired, cvv2, false);
    }

    /**
     * Bank id, card number and phone are always put. Certificate number, name, expiry, CVV2 and
     * charge id are put only when non-empty. quickPayId and attach are always put, even when null.
     */
    private static void openAddCardSmsCore(Context context, String bankId, String cardNumber, String mobile, String quickPayId, String chargeId, String attach, String certNum, String userName, String expired, String cvv2, boolean mustSetPwd) {
        Intent intent = new Intent(context, AddCardSmsActivity.class);
        intent.putExtra("epaysdk_it_addcard_bankId", bankId);
        intent.putExtra("epaysdk_it_addcard_cardNum", cardNumber);
        intent.putExtra("epaysdk_it_addcard_phone", mobile);
        if (!TextUtils.isEmpty(certNum)) {
            intent.putExtra("epaysdk_it_addcard_certNum", certNum);
        }
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("epaysdk_it_addcard_name", userName);
        }
        if (!TextUtils.isEmpty(expired)) {
            intent.putExtra("epaysdk_it_addcard_creditExpire", expired);
        }
        if (!TextUtils.isEmpty(cvv2)) {
            intent.putExtra("epaysdk_it_addcard_creditCvv2", cvv2);
        }
        if (!TextUtils.isEmpty(chargeId)) {
            intent.putExtra("epaysdk_it_addcard_chargeId", chargeId);
        }
        intent.putExtra("epaysdk_it_addcard_quickPayId", quickPayId);
        intent.putExtra("epaysdk_it_addcard_attach", attach);
        intent.putExtra("epaysdk_it_addcardsms_must_set_pwd", mustSetPwd);
        context.startActivity(intent);
    }

    public static void openForgetPwdHome(Context context, boolean forgetPsdLock) {
        // Sets the static flag before the screen starts. Nothing in this class clears it again.
        EpayHelper.isOnForgetPwdWay = true;
        Intent intent;
        // When BankCard.hasCards() is false, the card-number screen starts instead of the
        // forget-password home. Both targets get the same forget_psw_lock extra.
        if (BankCard.hasCards()) {
            intent = new Intent(context, ForgetPwdHomeActivity.class);
        } else {
            intent = new Intent(context, AddOnlyCardNumActivity.class); //只能忘记支付密码，只有增卡功能
        }
        intent.putExtra("forget_psw_lock", forgetPsdLock);
        context.startActivity(intent);
    }

    /**
     * The caller may pass an existing intent, which is then retargeted so its extras carry over.
     * Passing null builds a fresh one. Either way context must be non-null.
     */
    public static void openForgetPwdValidate(Intent intent, Context context, String bankId, String quickPayId, boolean isCreditCard) {
        if (intent == null) {
            intent = new Intent(context, ForgetPwdValidateActivity.class);
        } else {
            intent.setClass(context, ForgetPwdValidateActivity.class);
        }
        intent.putExtra("epaysdk_it_forgetpwd_bankId", bankId);
        intent.putExtra("epaysdk_it_forgetpwd_quickPayId", quickPayId);
        intent.putExtra("epaysdk_it_forgetpwd_isCreditCard", isCreditCard);
        context.startActivity(intent);
    }

    /**
     * 跳转到开始页 addcard
     */
    public static void openAddPayCardNumber(Context context) {
        // Stores 802 in the static EpayHelper.bizType before starting the screen. The value stays
        // set after this returns.
        EpayHelper.bizType = 802;
        context.startActivity(new Intent(context, AddPayCardNumberActivity.class));
    }

    /**
     * The quick-pay id extra is added only when the id is non-empty.
     */
    public static void openProgressWithQuickPayId(Context context, String quickpayID) {
        Intent intent = new Intent(context, ProgressActivity.class);
        if (!TextUtils.isEmpty(quickpayID)) {
            intent.putExtra("epaysdk_it_addcard_cashier_quickPayID", quickpayID);
        }
        context.startActivity(intent);
    }

    public static void finishForgetPwdFlow(Context context, boolean isAddPayFlow) {
        // true returns to ForgetPwdHomeActivity with its finish marker. false returns to
        // AddOnlyCardNumActivity through finishAddOnlyCardFlow instead.
        if (isAddPayFlow) {
            Intent intent = new Intent(context, ForgetPwdHomeActivity.class);
            intent.putExtra("epaysdk_it_forgetpwd_finish_all_page", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            finishAddOnlyCardFlow(context);
        }
    }

    public static void openAddPayCardNumberSuccess(Context context) {
        // Mirrors openAddPayCardNumberFailed, but with the success marker and no error extras.
        Intent intent = new Intent(context, AddPayCardNumberActivity.class);
        intent.putExtra("epaysdk_it_addcard_finish_all_page_succ", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Unlike openPaying, this uses a plain startActivity with no request code, so it accepts any
     * Context.
     */
    public static void openPayingPage(Context context, String payingFrag) {
        Intent intent = new Intent(context, PayingActivity.class);
        intent.putExtra("epaysdk_it_paying_frag", payingFrag);
        context.startActivity(intent);

    }

    public static void openServeCompact(Context context) {
        context.startActivity(new Intent(context, ServeCompactActivity.class));
    }

    /**
     * Clears back to AddPayCardNumberActivity with the go-paying marker, adding the default bank
     * info only when it is non-empty.
     */
    public static void openAddPayCardNumberGoPaying(Context context, String bankInfo) {
        Intent intent = new Intent(context, AddPayCardNumberActivity.class);
        intent.putExtra("epaysdk_it_addcard_finish_all_go_paying", true);
        if (!TextUtils.isEmpty(bankInfo)) {
            intent.putExtra("epaysdk_it_addcard_default_pay_bank_info", bankInfo);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到开始页 onlycard
     */

    public static void openAddOnlyCardNum(Context context) {
        context.startActivity(new Intent(context, AddOnlyCardNumActivity.class));
    }

    public static void dialPhone(Context context, String mobile) {
        // The number is appended to "tel:" unchanged. ACTION_DIAL opens the dialer with the number
        // filled in and does not place the call.
        Uri uri = Uri.parse("tel:" + mobile);
        context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    /**
     * Also reached from finishForgetPwdFlow when isAddPayFlow is false.
     */
    public static void finishAddOnlyCardFlow(Context context) {
        Intent intent = new Intent(context, AddOnlyCardNumActivity.class);
        intent.putExtra("epaysdk_it_onlyaddcard_finish_all_page", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openDepositWithdraw(Context context) {
        context.startActivity(new Intent(context, DepositWithdrawActivity.class));
    }
}
