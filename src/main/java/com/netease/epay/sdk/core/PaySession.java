/*
 * Holds the state of one payment in static fields shared across the process: identifiers, tokens,
 * contact phones, card selection, paging and retry counters, and amounts. Helpers build the tip
 * text shown to the user, mask phone numbers, URL-encode the holder name, and work out the amount
 * to pay. That amount is orderAmount less the promotions and the marked voucher and Hongbao
 * entries held in deduction. The entity classes reach deduction through their own static helpers,
 * so it must be assigned before amounts are computed. clearSession puts every field back to null,
 * zero or false before the next payment.
 */
package com.netease.epay.sdk.core;

import android.text.TextUtils;

import com.netease.epay.sdk.entity.CardInfo;
import com.netease.epay.sdk.entity.Deduction;
import com.netease.epay.sdk.net.OrderInfoResponse;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 充值过程中，相关信息的临时保存，比如，token, orderId...
 */
public class PaySession {
    public static String source;
    /**
     * 支付渠道（后台配置）
     */
    public static String channel;
    /**
     * 唯一标识支付人
     */
    public static String payerId;

    /**
     * 交易号
     */
    public static String tradeNo;
    /**
     * 银联参数
     */
    public static String authCode;

    /**
     * 产品参数
     */
    public static String bizType;

    /**
     * 支付SDK 票据
     */
    public static String sessionToken;

    public static String merchantId;
    public static String orderId;
    /**
     * 后台配置银行服务电话
     */
    public static String bankServicePhone;

    /**
     * 后台配置支持热线电话
     */
    public static String servicePhone;

    /**
     * 银行名字
     */
    public static String bankName;
    /**
     * 持卡人姓名
     */
    public static String cardHolderName;
    /**
     * 当前界面已选中的序号（银行卡，渠道列表，营销活动，红包）
     */
    public static int selectedIndex;
    /**
     * 最大输入次数（短信验证码，输入银行卡密码）
     */
    public static int maxCount;
    public static int timeoutSeconds;
    /**
     * 分页大小
     */
    public static int pageSize;
    /**
     * 当前分页序号
     */
    public static int pageIndex;
    /**
     * 重试次数
     */
    public static int retryCount;
    /**
     * 卡类型 储蓄卡 信用卡 企业帐户
     */
    public static String cardType;

    /**
     * 支付方式，卡首 卡中 余额 银联
     */
    public static String payMode;

    /**
     * 选中记录
     */
    public static CardInfo selectedCard;

    /**
     * 卡集合
     */

    public static ArrayList       cardList;
    /**
     * 用户登录后的凭证
     */
    public static String userToken;
    /**
     * whether the user has a short (6-digit) pay password
     */
    public static boolean hasShortPassword = false;
    /**
     * 交易成功后 停止
     */
    public static boolean stopped = false;
    /**
     * 收银台单号
     */
    public static String ticket;

    public static String payChannelName;
    /**
     * 营销优惠总金额
     */
    public static BigDecimal promotionAmount;
    /**
     * 代金券金额
     */
    public static BigDecimal voucherAmount;
    /**
     * 充值金额
     */
    public static BigDecimal orderAmount;
    /**
     * 红包金额
     */
    public static BigDecimal couponAmount;
    /**
     * 现金余额
     */
    public static BigDecimal cashAmount;

    public static JSONObject configJson;
    /**
     * 充值请求参数
     */
    public static OrderInfoResponse payRequest;
    public static String payToken;


    /**
     * 获取服务热线
     *
     * @return
     */
    public static String getServicePhone() {
        // 未配置时返回默认号码
        if (servicePhone != null && servicePhone.length() > 0) {
            return servicePhone;
        }
        return "0000-00000000";
    }

    /**
     * Builds three lines of tip text: the rule that only the holder's own card may be bound, a
     * help line that names bankServicePhone, and the hotline from getServicePhone followed by a
     * full stop.
     */
    public static String getBindCardTip() {
        StringBuilder sb = new StringBuilder();
        sb.append("为了您的账户资金安全，只能绑定持卡人本人的银行卡。\n\n");
        // Only the hotline on the next line goes through the fallback; bankServicePhone is
        // appended as stored, or left out when it is not set.
        sb.append("获取更多帮助，请致电" + (bankServicePhone != null ? bankServicePhone : "") + "客服电话\n");
        sb.append(getServicePhone() + "。");
        return sb.toString();
    }

    public static String getReservedPhoneTip() {
        StringBuilder sb = new StringBuilder();
        sb.append("银行预留的手机号是办理该银行卡时所填写的手机号码。\n");
        sb.append("没有预留手机号、忘记手机号、或手机已停用，请联系银行客服更新处理。");
        return sb.toString();
    }

    /**
     * Returns the holder name URL-encoded as UTF-8, so a space becomes a plus sign. A null or
     * empty name gives an empty string, and so does a failed encode, because the initial value is
     * kept.
     */
    public static String getEncodedCardHolderName() {
        String encodedCardHolderName = "";
        if ( TextUtils.isEmpty(cardHolderName)){
            return encodedCardHolderName;
        }
        try {
            encodedCardHolderName = URLEncoder.encode(cardHolderName,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedCardHolderName;
    }

    /**
     * 获取脱敏手机号，输出为：138****1234
     *
     * @param mobileNum
     * @return
     */
    public static String maskPhone(String mobileNum) {
        // Null, empty and numbers shorter than 11 characters come back unchanged. Longer ones keep
        // every character from index 7 onward.
        if (TextUtils.isEmpty(mobileNum) || mobileNum.length() < 11) {
            return mobileNum;
        }
        // Example: in 13812341234 the characters at indexes 3 to 6 (1234) are deleted, giving
        // 1381234. Four asterisks are then inserted at index 3, giving 138****1234.
        StringBuilder sb = new StringBuilder(mobileNum);
        try {
            // delete middle 4 num
            sb.delete(3, 7);
            // insert :138****1234
            sb.insert(3, "****");
        } catch (StringIndexOutOfBoundsException e) {
        }

        return sb.toString();
    }

    /**
     * '实付金额'， 金额计算公式：订单金额-可抵扣营销总金额-已选中抵扣的代金券和红包金额
     *
     * @return
     */
    public static BigDecimal getAvailableAmount() {
        // Starts from orderAmount and returns it unchanged when deductions are off. The next line
        // reads deduction.enabled, so orderAmount and deduction must both be set before this is
        // called.
        BigDecimal amount = orderAmount;
        if (deduction.enabled) {
            // Example: an order of 100.00, less promotions of 10.00, less a checked voucher and
            // Hongbao total of 95.00, gives -5.00. The check below turns that into 0.00.
            amount = orderAmount.subtract(Deduction.getPromotionTotal()).subtract(Deduction.getCheckedTotal());
            if (amount.compareTo(new BigDecimal("0")) < 0) {
                amount = new BigDecimal("0.00");
            }
        }
        return amount;
    }

    /**
     * Resets every field to its default, including hasShortPassword and deduction. Afterwards the entity
     * helpers that read PaySession.deduction return zero, null or empty values.
     */
    public static void clearSession() {
        // common
        payToken = null;
        source = null;
        channel = null;
        payerId = null;
        tradeNo = null;
        authCode = null;
        bizType = null;
        sessionToken = null;
        merchantId = null;
        orderId = null;

        bankServicePhone = null;
        servicePhone = null;
        bankName = null;
        cardHolderName = null;
        selectedIndex = 0;
        maxCount = 0;
        timeoutSeconds = 0;
        pageSize = 0;
        pageIndex = 0;
        retryCount = 0;
        cardType = null;
        payMode = null;
        selectedCard = null;
        cardList = null;
        userToken = null;
        stopped = false;
        hasShortPassword = false;
        ticket = null;

        payChannelName = null;
        promotionAmount = null;
        voucherAmount = null;
        orderAmount = null;
        couponAmount = null;
        cashAmount = null;

        configJson = null;
        payRequest = null;
        deduction = null;
    }

    /**
     * Read by the static helpers of Deduction, Hongbao, Promotion and Voucher and by
     * getAvailableAmount. It is null until a Deduction is assigned, and clearSession sets it back
     * to null.
     */
    public static Deduction deduction;
}
