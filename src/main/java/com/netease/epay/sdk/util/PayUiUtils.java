/*
 * Helpers for the payment screens and their flows. They map a business-type number to a result
 * code or server action name, fit an amount and a bank list into TextViews, pick a canned JSON
 * reply by request path, collect device security info as JSON, and end a flow. State is shared
 * only through static fields of EpayHelper (bizType, lastCheckIndex, isOnForgetPwdWay) and
 * PaySession, which several methods read or reset. Each finish or post method clears bizType and
 * calls EpayHelper.finishPay() before posting an EpayEvent on the default EventBus.
 */
package com.netease.epay.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.CardInfo;
import com.netease.epay.sdk.entity.Choice;
import com.netease.epay.sdk.event.EpayEvent;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.BaseDialogFragment;
import com.netease.mobsecurity.interfacejni.SecruityInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so every result depends on the arguments and on the static
 * EpayHelper and PaySession values read at call time.
 */
public class PayUiUtils {

    /**
     * 根据业务类型及success获取对应的类型码
     */
    public static int getBankCardTypeCode(int bizType, boolean success) {
        // Types 1 and 802 share the pay codes, and 901 to 903 share the set-password codes; for
        // example, bizType 802 with success true gives RET_CODE_PAY_SUCC.
        switch (bizType) {
            case 1:
            case 802:
                return success ? SdkConstants.RET_CODE_PAY_SUCC : SdkConstants.RET_CODE_PAY_FAIL;
            case 2:
                return success ? SdkConstants.RET_CODE_DEPOSIT_SUCC : SdkConstants.RET_CODE_DEPOSIT_FAIL;
            case 3:
                return success ? SdkConstants.RET_CODE_WITHDRAW_SUCC : SdkConstants.RET_CODE_WITHDRAW_FAIL;
            case 803:
                return success ? SdkConstants.RET_CODE_ADD_CARD_SUCC : SdkConstants.RET_CODE_ADD_CARD_FAIL;
            case 901:
            case 902:
            case 903:
                return success ? SdkConstants.RET_CODE_SET_PASSWORD_SUCC : SdkConstants.RET_CODE_SET_PASSWORD_FAIL;
            case 904:
                return success ? SdkConstants.RET_CODE_GET_BALANCE_SUCC : SdkConstants.RET_CODE_GET_BALANCE_FAIL;
            case 905:
                return success ? SdkConstants.RET_CODE_CLOSE_GENERAL_CARD_SUCCESS : SdkConstants.RET_CODE_CLOSE_GENERAL_CARD_FAIL;
            default:
                // Any unlisted bizType gives the pay-failure code even when success is true.
                return SdkConstants.RET_CODE_PAY_FAIL;
        }
    }

    /**
     * 依据maxWidth决定textview上文字的字号，这样可以适应各种尺寸的手机
     *
     * @param maxWidth 能展示充值金额的最大宽度
     * @param amount   充值金额文字
     */
    public static SpannableString buildFittedAmountText(int maxWidth, String amount, int topTextSize, int bottomTextSize) {

        // The measured text is the bare amount; the currency sign is measured separately and its
        // width is subtracted from maxWidth below.
        String text = amount.toString();

        TextPaint paint = new TextPaint();

        Rect dstViewTextBounds = new Rect();

        // The search starts at the largest allowed size and shrinks one pixel per step.
        int fontPixelSize = topTextSize;

        //测量人民币符号
        paint.setTextSize(bottomTextSize);
        // The sign is always drawn at bottomTextSize, so its width is measured at that size to
        // reserve its room.
        paint.getTextBounds("￥", 0, 1, dstViewTextBounds);

        int actualWidth = maxWidth - dstViewTextBounds.width();

        //通过循环依次想用大号字体放下整个amount
        for (; fontPixelSize >= bottomTextSize; fontPixelSize--) {
            // The first size whose text bounds are strictly narrower than the remaining width ends
            // the loop; for example, with topTextSize 40 and bottomTextSize 20, if the text first
            // fits at 33 the loop stops there. If nothing fits even at bottomTextSize, the loop
            // ends with fontPixelSize one below bottomTextSize.
            paint.setTextSize(fontPixelSize);
            paint.getTextBounds(text, 0, text.length(), dstViewTextBounds);
            if (dstViewTextBounds.width() < actualWidth) {
                break;
            }
        }

        // The sign is prepended here, so index 0 is the sign and indexes 1 to the end are the
        // amount.
        SpannableString spannableString = new SpannableString("￥" + amount);
        spannableString.setSpan(new AbsoluteSizeSpan(bottomTextSize, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Both spans are created with dip set to true, so the chosen numbers are applied as
        // density-independent sizes.
        spannableString.setSpan(new AbsoluteSizeSpan(fontPixelSize, true), 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }


    /**
     * 获取上次选中的用户名下的可用支付方式的描述
     */
    public static String getLastCheckedDesc() {
        String desc;
        // Non-negative values are indexes into the bank card list; -1 and -100 are special
        // markers, and any other negative value yields an empty string.
        if (EpayHelper.lastCheckIndex >= 0) {//选中某张卡
            desc = BankCard.getDesc(EpayHelper.lastCheckIndex);
        } else if (EpayHelper.lastCheckIndex == -1) {//选中余额
            desc = CardInfo.getDesc();
        } else if (EpayHelper.lastCheckIndex == -100) {//默认卡
            // Under the default choice, the balance is described only when payMode is NOT_ACTIVE
            // and the balance covers couponAmount; otherwise the first card is used, or an empty
            // string when there are no cards.
            if ("NOT_ACTIVE".equals(PaySession.payMode) && CardInfo.isBalanceEnough(PaySession.couponAmount)) {//用余额支付
                desc = CardInfo.getDesc();
            } else {
                if (BankCard.hasCards()) {//用bankcardlist的第一张卡支付
                    desc = BankCard.getDesc(0);
                } else {
                    desc = "";
                }
            }
        } else {
            desc = "";
        }
        return desc;
    }

    /**
     * 获取业务类型对应的action名称
     */
    public static String getActionNameByType(int cardBizType) {
        String actionName = "";
        // The forget-password flag overrides the business type, so any cardBizType gives modifyPwd
        // while it is set.
        if (EpayHelper.isOnForgetPwdWay) {
            actionName = "modifyPwd";
        } else {
            // Types with no case here, such as 904 and 905, leave the empty string.
            switch (cardBizType) {
                case 1:
                case 802:
                    actionName = "order";
                    break;
                case 2:
                    actionName = "charge";
                    break;
                case 3:
                    actionName = "withdraw";
                    break;
                case 803:
                    actionName = "quickPaySign";
                    break;
                case 901:
                case 902:
                case 903:
                    actionName = "modifyPwd";
                    break;
            }
        }
        return actionName;
    }

    /**
     * 根据url获取假数据
     */
    public static String getPageNameByUrl(String url) {
        // Returns canned JSON from MockResponses for a request path, or an empty string when the
        // path is unknown.
        String mockData = "";
        // The constant is the receiver of equals in every test, so a null url matches nothing and
        // reaches the log branch.
        if (SdkConstants.deviceRegistPath.equals(url)) {
            mockData = MockResponses.shortPwdRegisterJson;
        } else if (SdkConstants.getPayMethodPath.equals(url)||
                SdkConstants.getPayAmountPath.equals(url)){
            mockData = MockResponses.accountInfoJson;
        } else if (SdkConstants.validateShortPayPasswordPath.equals(url) ||
                SdkConstants.chargePath.equals(url) ||
                SdkConstants.payPath.equals(url) ||
                SdkConstants.finishWithdrawPath.equals(url)){
            mockData = MockResponses.riskChallengeJson;
        } else if (SdkConstants.riskChallengePath.equals(url)) {
            mockData = MockResponses.challengeErrorJson;
        } else if (SdkConstants.sendSignAuthCodePath.equals(url) ||
                SdkConstants.sendValidateQuickPayAuthCodePath.equals(url)){
            mockData = MockResponses.smsSentJson;
        } else if (SdkConstants.validateQuickPayAuthCodePath.equals(url)||
                SdkConstants.signPath.equals(url)) {
            mockData = MockResponses.cardInfoJson;
        } else if (SdkConstants.setShortPayPwdPath.equals(url)) {
            mockData = MockResponses.registerSuccessJson;
        } else if (SdkConstants.queryCardInfoPath.equals(url)) {
            mockData = MockResponses.cardStatusJson;
        } else if (SdkConstants.queryBankInfoPath.equals(url)) {
            mockData = MockResponses.supportBanksJson;
        } else if (SdkConstants.sendChargeAuthCodePath.equals(url) ||
                SdkConstants.sendPayAuthCodePath.equals(url)||
                SdkConstants.getRiskChallengeInfoPath.equals(url)||
                SdkConstants.sendWithdrawAuthCodePath.equals(url)||
                SdkConstants.sendSignPayAuthCodePath.equals(url)){
            mockData = MockResponses.chargeSmsSentJson;
        }  else if (SdkConstants.isSupportQuickAndPayPath.equals(url)) {
            mockData = MockResponses.isSupportJson;
        } else if (SdkConstants.getChargeQuickPayListPath.equals(url)) {
            mockData = MockResponses.chargeCardListJson;
        } else if (SdkConstants.getWithdrawQuickPayListPath.equals(url)) {
            mockData = MockResponses.defaultCardListJson;
        } else if (SdkConstants.queryBalancePath.equals(url)) {
            mockData = MockResponses.queryAmountJson;
        } else if (SdkConstants.getPayQuickPayListPath.equals(url)) {
            mockData = MockResponses.fallbackCardListJson;
        } else if (SdkConstants.shutdownPwdProtectStatusPath.equals(url)) {
            mockData = MockResponses.riskFailJson;
        } else if (SdkConstants.signPayPath.equals(url)) {
            mockData = MockResponses.challengeTypesJson;
        } else {
            // An unmatched path is only logged; callers get an empty string, not null.
            LogUtil.d("对应的url:" + url + ",没有对应的假数据");
        }
        return mockData;
    }


    public static JSONObject getSecInfoJson(Activity activity, double latitude, double longitude) {
        JSONObject data = null;
        // Returns null in three cases: no usable activity, a missing phone-state permission, or a
        // JSONException while parsing the security info.
        if (activity == null || activity.isFinishing()) {
            //无可用的Activity，返回null
        } else {
            // Before API 23 the permission is granted at install, so the runtime check is skipped
            // there.
            if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                SecruityInfo secInfo = new SecruityInfo(activity.getApplicationContext());
                try {
                    // Exactly 0 for both coordinates is treated as no location, so the overload
                    // without coordinates is used.
                    if (latitude == 0 && longitude == 0) {//如果经纬度都为0的话，那就当没有得到经纬度
                        data = new JSONObject(secInfo.getSecInfo());
                    } else {
                        data = new JSONObject(secInfo.getSecInfo(latitude, longitude));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }


    /**
     * 隐藏虚拟键盘
     */
    private static void hideSoftInput(Activity activity) {
        // Needs a focused view with a window token; with no focus or no token the keyboard is left
        // alone.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    public static void finishWithMsg(Activity from, int msg) {
        // Same as finishAndPostEvent with no quick-pay id, so the posted event carries only msg.
        finishAndPostEvent(from, msg, null);
    }

    public static void finishAndPostEvent(Activity from, int msg, String quickPayId) {
        // The flow state is reset before the event is posted, so it is already cleared when the
        // event goes out.
        EpayHelper.bizType = -1;//因为已经结束了所以置空
        EpayHelper.finishPay();

        // A null activity is allowed: state is still reset and the event is still posted.
        if (from != null) {
            from.finish();
            hideSoftInput(from);
        }

        EpayEvent event = new EpayEvent();
        event.msg = msg;
        // quickPayId is set on the event only when it is non-empty; null or "" leaves the event
        // field untouched.
        if (!TextUtils.isEmpty(quickPayId)) {
            event.quickPayId = quickPayId;
        }
        EventBus.getDefault().post(event);

    }

    public static void finishAndPostResult(Activity from, int msg, String code, String desp) {
        EpayHelper.bizType = -1;//因为已经结束了所以置空
        EpayHelper.finishPay();

        // Unlike finishAndPostEvent, an activity that is already finishing is not finished again,
        // and its keyboard is not hidden.
        if (from != null && from.isFinishing() == false) {
            from.finish();
            hideSoftInput(from);
        }

        EpayEvent event = new EpayEvent();
        event.msg = msg;
        event.code = code;
        event.desp = desp;
        EventBus.getDefault().post(event);
    }

    /**
     * Ends the flow and posts the result with the amount without touching any activity, so the
     * caller must close its own screens.
     */
    public static void postPayResult(String amount, int msg, String code, String desp) {
        EpayHelper.bizType = -1;//因为已经结束了所以置空
        EpayHelper.finishPay();

        EpayEvent event = new EpayEvent();
        event.msg = msg;
        event.code = code;
        event.desp = desp;
        event.amount = amount;
        EventBus.getDefault().post(event);
    }


    /**
     * 支付卡输入时显示支持的银行列表
     */
    public static void showSupportedBanksText(ArrayList choices, TextView tvSupportedBanks, final TextView tvSupportedBankHeader, ClickableSpan moreClick) {

        // An empty choice list or a missing view returns before either view is made visible.
        if (choices.size() <= 0) {
            return;
        }
        if (tvSupportedBanks == null)
            return;
        if (tvSupportedBankHeader == null)
            return;
        tvSupportedBanks.setVisibility(View.VISIBLE);
        tvSupportedBankHeader.setVisibility(View.VISIBLE);

        List<String> supportBanks = new ArrayList<>();
        for (Object item : choices) {
            Choice choice = (Choice) item;
            // Each Choice's options are cast to a list of BankCard, and names are de-duplicated
            // across all choices.
            for (BankCard bankCard : (ArrayList<BankCard>) choice.options) {
                // Once 8 distinct names are held, every further inner loop breaks at once, so at
                // most 8 names are collected.
                if (supportBanks.size() > 7) {
                    break;
                }
                if (!supportBanks.contains(bankCard.bankName))
                    supportBanks.add(bankCard.bankName);
            }
        }

        // Joins at most 7 names with commas; a comma follows the last shown name whenever more
        // names remain.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < supportBanks.size(); i++) {
            sb.append(supportBanks.get(i));
            if (i + 1 != supportBanks.size()) {
                sb.append(",");
            }
            // The break at index 6 stops after the seventh name. With 8 names the text ends with a
            // comma, and the more link is appended after it.
            if (i == 6) {
                break;
            }
            // After the fourth name, the text so far is measured against the screen width minus 38
            // dp; a line break is added only when it fits, for example "A,B,C,D," then a new line,
            // then the rest.
            if (i == 3) {
                int shouldWidth = tvSupportedBanks.getResources().getDisplayMetrics().widthPixels - ScreenUtil.dpToPx(tvSupportedBanks.getContext(), 38);
                int needWidth = (int) tvSupportedBanks.getPaint().measureText(sb.toString());
                if (needWidth < shouldWidth) {
                    sb.append("\n");
                }
            }
        }
        tvSupportedBanks.setText(sb.toString());
        // More than 7 names is possible only as exactly 8, which is the signal that some banks
        // were hidden.
        if (supportBanks.size() > 7) {
            SpannableString ss = new SpannableString("更多");
            ss.setSpan(moreClick, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSupportedBanks.append(ss);
            // Highlight color 0 removes the tap highlight on the link, and LinkMovementMethod
            // makes the ClickableSpan respond to taps.
            tvSupportedBanks.setHighlightColor(0);
            tvSupportedBanks.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A single choice titled neither debit nor credit leaves the header text unchanged.
        if (choices.size() == 1) {
            if ("debit".equals(((Choice) choices.get(0)).title)) {
                tvSupportedBankHeader.setText(Html.fromHtml("<b>仅支持以下银行的储蓄卡:</b>"));
            } else if ("credit".equals(((Choice) choices.get(0)).title)) {
                tvSupportedBankHeader.setText(Html.fromHtml("<b>仅支持以下银行的信用卡:</b>"));
            }
        } else {
            tvSupportedBankHeader.setText(Html.fromHtml("<b>仅支持以下银行卡:</b>"));
        }
    }


    /**
     * 移除当前所有Fragment后再添加指定的Fragment
     */
    public static boolean addFragmentSafely(BaseDialogFragment fragmentDialog, String tag, BaseActivity baseActivity) {
        // Returns false when the dialog, the activity, its fragment manager or the transaction is
        // null, and nothing is changed in those cases.
        if (fragmentDialog != null) {
            if (baseActivity != null && baseActivity.getSupportFragmentManager() != null) {
                FragmentTransaction ft = baseActivity.getSupportFragmentManager().beginTransaction();
                if (ft != null) {
                    // Every non-null fragment currently attached is removed in the same
                    // transaction that adds the new one, so the swap is applied as one step.
                    List<Fragment> fragments = baseActivity.getSupportFragmentManager().getFragments();
                    if (fragments != null) {
                        for (int i = 0; i < fragments.size(); i++) {
                            Fragment fragment = fragments.get(i);
                            if (fragment != null) {
                                ft.remove(fragments.get(i));
                            }
                        }
                    }
                    ft.add(fragmentDialog, tag);
                    // commitAllowingStateLoss lets the commit go through even after the activity's
                    // state has been saved, where a plain commit would throw.
                    ft.commitAllowingStateLoss();
                    return true;
                }
            }
        }
        return false;
    }

    public static int getBankIconRes(String code) {
        int icon;
        // code must be non-null because equals is called on it; balance and the listed codes each
        // map to a fixed drawable.
        if(code.equals("balance"))
            icon = R.drawable.epaysdk_icon_balance;
        else if(code.equals("0001"))
            icon = R.drawable.epaysdk_icon_bank1;
        else if(code.equals("0004"))
            icon = R.drawable.epaysdk_icon_bank2;
        else if(code.equals("0002"))
            icon = R.drawable.epaysdk_icon_bank3;
        else if(code.equals("0003"))
            icon = R.drawable.epaysdk_icon_bank4;
        else if(code.equals("0006"))
            icon = R.drawable.epaysdk_icon_bank5;
        else if(code.equals("0009"))
            icon = R.drawable.epaysdk_icon_bank6;
        else if(code.equals("0005"))
            icon = R.drawable.epaysdk_icon_bank7;
        else if(code.equals("0022"))
            icon = R.drawable.epaysdk_icon_bank8;
        else if(code.equals("0014"))
            icon = R.drawable.epaysdk_icon_bank9;
        else if(code.equals("0077"))
            icon = R.drawable.epaysdk_icon_bank10;
        else if(code.equals("0008"))
            icon = R.drawable.epaysdk_icon_bank11;
        else if(code.equals("0011"))
            icon = R.drawable.epaysdk_icon_bank12;
        else if(code.equals("0013"))
            icon = R.drawable.epaysdk_icon_bank13;
        else if(code.equals("0007"))
            icon = R.drawable.epaysdk_icon_bank14;
        else if(code.equals("0016"))
            icon = R.drawable.epaysdk_icon_bank15;
        else if(code.equals("0067"))
            icon = R.drawable.epaysdk_icon_bank16;
        else if(code.equals("0080"))
            icon = R.drawable.epaysdk_icon_bank17;
        else if(code.equals("0170"))
            icon = R.drawable.epaysdk_icon_bank18;
        else if(code.equals("0119"))
            icon = R.drawable.epaysdk_icon_bank19;
        else if(code.equals("0024"))
            icon = R.drawable.epaysdk_icon_bank20;
        else
            icon = R.drawable.epaysdk_icon_bankdefault;
        // Any code not matched above gets the default bank icon.
        return icon;
    }
}
