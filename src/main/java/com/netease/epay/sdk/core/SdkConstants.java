/*
 * Collects server endpoint names, agreement URLs, failure codes with their messages and the
 * integer result codes for each business outcome. The endpoint entries are non-final statics, so
 * they can be reassigned at run time, while the failure and result codes are final constants.
 */
package com.netease.epay.sdk.core;

public class SdkConstants {

    // 接口
    public static String deviceRegistPath = "device_regist.htm";
    /**
     * Endpoint entries hold bare file names with no host; only the two agreement entries hold full
     * URLs.
     */
    public static String getPayMethodPath = "get_pay_method.htm";
    public static String sendPayAuthCodePath = "send_pay_authcode.htm";
    public static String payPath = "pay.htm";
    public static String getRiskChallengeInfoPath = "get_risk_challenge_info.htm";
    public static String riskChallengePath = "risk_challenge.htm";
    public static String queryCardInfoPath = "query_card_info.htm";
    public static String sendSignPayAuthCodePath = "send_sign_pay_authcode.htm";
    public static String signPayPath = "sign_pay.htm";
    public static String sendSignAuthCodePath = "send_sign_authcode.htm";
    public static String signPath = "sign.htm";
    public static String setShortPayPwdPath = "set_short_pay_pwd.htm";
    public static String quickPayAgreementUrl = "https://epay.example/agreement/qp.txt";
    public static String queryBankInfoPath = "query_bank_info.htm";
    public static String isSupportQuickAndPayPath = "is_support_quick_and_pay.htm";
    public static String validateShortPayPasswordPath = "validate_short_pay_password.htm";
    public static String shortPwdPayDescUrl = "https://epay.example/agreement/desc_short_pwd_pay.txt";
    public static String queryBalancePath = "query_balance.htm";
    public static String getChargeQuickPayListPath = "get_charge_quickPay_list.htm";
    public static String getWithdrawQuickPayListPath = "get_withdraw_quickPay_list.htm";
    public static String sendChargeAuthCodePath = "send_charge_authcode.htm";
    public static String chargePath = "charge.htm";
    public static String finishWithdrawPath = "finish_withdraw.htm";
    public static String sendWithdrawAuthCodePath = "send_withdraw_auth_code.htm";
    public static String getPayQuickPayListPath ="get_pay_quickPay_list.htm";
    public static String sendValidateQuickPayAuthCodePath ="send_validate_quickPay_authcode.htm";
    public static String validateQuickPayAuthCodePath ="validate_quickPay_authcode.htm";
    public static String shutdownPwdProtectStatusPath = "shutdown_pwd_protect_status.htm";
    public static String getCommonNotePath = "get_common_note.htm";//获取通用提示信息
    public static String getPayAmountPath = "get_pay_amount.htm";

    // 全局变量
    public static final String FAIL_USER_ABORT_STRING = "\u7528\u6237\u624b\u52a8\u9000\u51fa\u8be5\u4e1a\u52a1";
    public static final String FAIL_SDK_ERROR_STRING = "SDK\u5185\u90e8\u51fa\u73b0\u9519\u8bef\u9000\u51fa";
    /**
     * Failure codes are negative numbers kept as strings, running from -100 to -105 across both
     * groups.
     */
    public static final String FAIL_NETWORK_ERROR = "-102";
    public static final String FAIL_PARSE_JSON_ERROR = "-103";
    public static final String FAIL_EMPTY_RESPONSE = "-104";

    /**
     * The message strings here are written as Unicode escapes.
     */
    public static final String FAIL_EMPTY_STRING = "\u670d\u52a1\u5668\u56de\u5305\u6570\u636e\u4e3a\u7a7a";
    public static final String FAIL_PARSE_JSON_STRING = "\u670d\u52a1\u5668\u56de\u5305\u6570\u636e\u89e3\u6790\u51fa\u9519";
    public static final String FAIL_USER_ABORT_CODE = "-100";
    public static final String FAIL_SDK_ERROR_CODE = "-101";
    public static final String FAIL_NO_PERMISSION_CODE = "-105";
    public static final String FAIL_NO_PERMISSION_STRING = "android 6.0+\uff0c\u7528\u6237\u672a\u6388\u4e88\u8db3\u591f\u7684\u6743\u9650";

    /**
     * Result codes are ints, unlike the string failure codes; each outcome has a success and a
     * failure value, and the numbers are not contiguous, since 13, 16 and 23 are absent.
     */
    public static final int RET_CODE_PAY_SUCC = 11;
    public static final int RET_CODE_PAY_FAIL = 12;
    public static final int RET_CODE_ADD_CARD_SUCC = 14;
    public static final int RET_CODE_ADD_CARD_FAIL = 15;
    public static final int RET_CODE_GET_BALANCE_SUCC = 17;
    public static final int RET_CODE_GET_BALANCE_FAIL = 18;
    /**
     * Deposit and withdraw interleave: 19 and 20 are their successes and 21 and 22 their failures,
     * so neither pair is consecutive.
     */
    public static final int RET_CODE_DEPOSIT_SUCC = 19;
    public static final int RET_CODE_WITHDRAW_SUCC = 20;
    public static final int RET_CODE_DEPOSIT_FAIL = 21;
    public static final int RET_CODE_WITHDRAW_FAIL = 22;
    /**
     * Here the failure code, 24, comes before the success code, 25, the reverse of the pairs
     * above.
     */
    public static final int RET_CODE_SET_PASSWORD_FAIL = 24;
    public static final int RET_CODE_SET_PASSWORD_SUCC = 25;
    public static final int RET_CODE_CLOSE_GENERAL_CARD_FAIL = 26;
    /**
     * Unlike the other success names, this one ends in SUCCESS rather than SUCC.
     */
    public static final int RET_CODE_CLOSE_GENERAL_CARD_SUCCESS = 27;

}
