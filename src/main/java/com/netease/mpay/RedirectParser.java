package com.netease.mpay;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.StatisticsReporter;

import java.util.HashMap;

import org.json.JSONObject;

public class RedirectParser {
    /**
     * Starts true; handleSilentPay sets it false for any silentpay route with an action and true
     * for one without.
     */
    private boolean ready;
    private FragmentActivity activity;
    private AccountConfig gameConfig;
    private AccountInfo payParams;
    /**
     * Receives every navigation outcome: pay success, failure or unknown with an index, the
     * id-token error path and recharge.
     */
    private LoginFlow navigator;
    /**
     * Changed only by a nav/go_back route's enable parameter.
     */
    private boolean backEnabled;
    private StatusReporter statusReporter;
    /**
     * Last outcome recorded by silentpay routes; finishByState maps it to a navigation, and
     * reportTagged and reportPrepayDone take their status strings from it.
     */
    private PayState payState;
    private boolean payVerified;

    /**
     * Parsed form of a scheme URL; subAction is null for two-segment paths and params holds what
     * AccountUtils.parseQueryString returns for the query part.
     */
    public class Route {
        public String category;
        public String action;
        public String subAction;
        public HashMap<String, String> params;
    }

    /**
     * On failure valid is false and only code is set; on success valid is true and the account
     * fields are set.
     */
    public class OauthResult {
        public boolean valid;
        public int code;
        public String id;
        public String token;
        public String clientUsername;
        public String username;
        public int loginType;
        public String bindUserId;
        public String nickname;
        public String avatar;

        public OauthResult(int code) {
            valid = false;
            this.code = code;
        }

        public OauthResult(String id,
                           String token,
                           String clientUsername,
                           int loginType,
                           String bindUserId,
                           String nickname,
                           String avatar,
                           String username)
        {
            valid = true;

            this.id = id;
            this.token = token;
            this.clientUsername = clientUsername;
            this.username = username;

            this.loginType = loginType;
            this.bindUserId = bindUserId;
            this.nickname = nickname;
            this.avatar = avatar;
        }
    }

    /**
     * Event name and detail handed to the handlers, which use detail as the order id. The
     * no-argument form uses no_stats, which matches none of the event names the reporters check,
     * so nothing is sent.
     */
    public static class StatsEvent {
        public String event;
        public String detail;

        public StatsEvent() {
            this("no_stats");
        }

        public StatsEvent(String event) {
            this(event, null);
        }

        public StatsEvent(String event, String detail) {
            this.event = event;
            this.detail = detail;
        }
    }

    /**
     * statusText gathers every status appended by reportStatus and is joined after the order id in
     * reports that have one; reported limits the ecard input report to one send.
     */
    private class StatusReporter {
        public boolean reported;
        public String statusText;

        public StatusReporter() {
            reported = false;
            statusText = "";
        }

        /**
         * uninitialized and unknown map to the same string here and in getPayStatus.
         */
        String getPrepayStatus(PayState payState) {
            String status = "";

            switch(payState) {
                case success:
                    status = "cz_success";
                    break;
                case failure:
                    status = "cz_fail";
                    break;
                case uninitialized:
                    status = "cz_weizhi";
                    break;
                case unknown:
                    status = "cz_weizhi";
                    break;
            }

            return status;
        }

        String getPayStatus(PayState payState) {
            String status = "";

            switch(payState) {
                case success:
                    status = "zf_success";
                    break;
                case failure:
                    status = "zf_fail";
                    break;
                case uninitialized:
                    status = "zf_weizhi";
                    break;
                case unknown:
                    status = "zf_weizhi";
                    break;
            }

            return status;
        }

        String appendStatus(String statusText) {
            this.statusText = StatisticsReporter.concat(this.statusText, statusText);
            return this.statusText;
        }

        /**
         * Only prepay_result, pay_result and pay_ecard events report, and only with stats enabled.
         * The status is appended before the payParams check, so it accumulates even when no
         * account was found and nothing is sent.
         */
        boolean reportStatus(String event, PayState payState, String orderId) {
            if (!gameConfig.statsEnabled) {
                return false;
            }

            String status = "";

            if (event.equals("prepay_result")) {
                status = getPrepayStatus(payState);
            } else if (event.equals("pay_result") || event.equals("pay_ecard")) {
                status = getPayStatus(payState);
            } else {
                return false;
            }

            appendStatus(status);

            if (payParams == null) {
                return false;
            }

            StatisticsReporter sr = StatisticsReporter.getInstance(activity, AppConstants2.appKey);
            // With an order id the detail is that id joined with all statuses so far; without one
            // it is just this status.
            sr.reportPayResult(activity,
                    gameConfig.gameId,
                    payParams.userId,
                    payParams.username,
                    payParams.accountType,
                    status,
                    orderId != null? StatisticsReporter.concat(orderId, statusReporter.statusText) : status);
            return true;
        }

        /**
         * The status comes from the parser's current payState field; sent before a recharge
         * starts.
         */
        boolean reportPrepayDone(String event, PayState payState, String orderId) {
            if (!gameConfig.statsEnabled || !event.equals("prepay_result")) {
                return false;
            }

            return reportEvent(statusReporter.getPrepayStatus(RedirectParser.this.payState), "cz_jxcz", orderId);
        }

        /**
         * Chooses status and operation by event type from the parser's payState, then sends
         * through reportEvent; other events send nothing.
         */
        boolean reportTagged(String event, PayState payState, String orderId) {
            if (!gameConfig.statsEnabled) {
                return false;
            }

            String status = "";
            String operation = "";

            if (event.equals("prepay_result")) {
                status = statusReporter.getPrepayStatus(RedirectParser.this.payState);
                operation = "cz_fhyx";
            } else if (event.equals("pay_result") || event.equals("pay_ecard")) {
                status = statusReporter.getPayStatus(RedirectParser.this.payState);
                operation = "zf_fhyx";
            } else {
                return false;
            }

            return reportEvent(status, operation, orderId);
        }

        /**
         * Needs stats enabled and a known account; the final flag is passed as true.
         */
        boolean reportEvent(String status, String operation, String orderId) {
            if (!gameConfig.statsEnabled || payParams == null) {
                return false;
            }

            StatisticsReporter sr = StatisticsReporter.getInstance(activity, AppConstants2.appKey);
            sr.reportPayEvent(activity,
                    gameConfig.gameId,
                    payParams.userId,
                    payParams.username,
                    payParams.accountType,
                    status,
                    operation,
                    orderId != null? StatisticsReporter.concat(orderId, statusReporter.statusText) : status,
                    true
                    );
            return true;
        }
    }

    public static enum PayState {
        uninitialized,
        success,
        failure,
        unknown
    }

    public static boolean isJsUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("mpayjs://");
    }

    public static boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("mpay://");
    }

    private Route parseJsUrl(String url) {
        if (url == null || !isJsUrl(url)) {
            return null;
        }

        return parseUrl("mpayjs://", url);
    }

    /**
     * Loads the game config and the account for accountId from an AccountStore keyed by gameId;
     * the reporters check payParams for null before sending.
     */
    public RedirectParser(FragmentActivity activity, String gameId, String accountId) {
        ready = true;

        payState = PayState.uninitialized;
        this.activity = activity;
        navigator = new LoginFlow(activity);
        backEnabled = false;
        payVerified = false;
        statusReporter = new StatusReporter();

        AccountStore accountStore = new AccountStore(activity, gameId);

        gameConfig = accountStore.getConfigTable().getConfig();
        payParams = accountStore.accounts().getAccount(accountId);
    }

    public void navigateOnSuccess() {
        navigator.onPaySuccess();
    }

    public void navigateTo(int index) {
        navigator.onPayFailure(index);
    }

    /**
     * success goes to the success path, failure to navigateTo(2), and uninitialized or unknown to
     * the unknown path with index 2.
     */
    public void finishByState() {
        switch(payState) {
        case success:
            navigateOnSuccess();
            break;
        case failure:
            navigateTo(2);
            break;
        case uninitialized:
            navigateToUnknown(2);
            break;
        case unknown:
            navigateToUnknown(2);
            break;
        default:
            navigateToUnknown(2);
            break;
        }
    }

    public void navigateBack() {
        navigator.onIdTokenError();
    }

    public void navigateToUnknown(int index) {
        navigator.onPayUnknown(index);
    }

    public void setReady(boolean ready) {
        if (ready) {
            this.ready = true;
        } else {
            this.ready = false;
        }
    }

    public void setBackEnabled(boolean backEnabled) {
        if (backEnabled) {
            this.backEnabled = true;
        } else {
            this.backEnabled = false;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public boolean isPayVerified() {
        return payVerified;
    }

    /**
     * Only error_id_token is handled, by sending the navigator down its id-token error path.
     */
    private boolean handleErrors(Route route) {
        if (route.action != null && route.action.equals("error_id_token")) {
            navigateBack();
            return true;
        }

        return false;
    }

    private boolean handlePay(Route route, String event, String orderId) {
        if (route.action == null) {
            return false;
        }

        statusReporter.reportTagged(event, payState, orderId);

        if (route.subAction == null && route.params == null && route.action.equals("success")) {
            navigateOnSuccess();
            return true;
        }

        if (route.params != null) {
            if (route.action.equals("failure")) {
                int redirect;
                try {
                    // A missing redirect makes parseInt(null) throw NumberFormatException, so the
                    // route is left unhandled.
                    redirect = Integer.parseInt(route.params.get("redirect"));
                } catch (NumberFormatException e) {
                    return false;
                }
                navigateTo(redirect);
                return true;
            } else if (route.action.equals("unknown")) {
                int redirect;
                try {
                    redirect = Integer.parseInt(route.params.get("redirect"));
                } catch (NumberFormatException e) {
                    return false;
                }
                navigateToUnknown(redirect);
                return true;
            }
        }

        return false;
    }

    /**
     * Records an outcome without navigating and returns true for any action, even one that leaves
     * payState alone. success, failure and unknown set payState only without subAction or params.
     */
    private boolean handleSilentPay(Route route, String event, String orderId) {
        if (route.action == null) {
            setReady(true);
            return false;
        }

        setReady(false);

        boolean pendingStatusChange = false;

        if (route.subAction == null && route.params == null && route.action.equals("success")) {
            // Compared before assigning, so a repeat of the same outcome neither appends to
            // statusText nor reports again.
            pendingStatusChange = payState != PayState.success;
            payState = PayState.success;
        } else if (route.subAction == null && route.params == null && route.action.equals("failure")) {
            pendingStatusChange = payState != PayState.failure;
            payState = PayState.failure;
        } else if (route.subAction == null && route.params == null && route.action.equals("unknown")) {
            pendingStatusChange = payState != PayState.unknown;
            payState = PayState.unknown;
        }

        if (pendingStatusChange) {
            statusReporter.reportStatus(event, payState, orderId);
        }

        return true;
    }

    /**
     * Reports the prepay status, then asks the navigator to start a recharge; returns false either
     * way, and dispatchUrl ignores the value.
     */
    private boolean handleRecharge(Route route, String event, String orderId) {
        if (route.action == null || !route.action.equals("recharge")) {
            return false;
        }

        statusReporter.reportPrepayDone(event, payState, orderId);
        navigator.startRecharge(100);
        return false;
    }

    /**
     * Only go_back with enable exactly true or false changes the back flag; anything else returns
     * false and leaves it as it was.
     */
    private boolean handleNav(Route route) {
        if (route.action == null) {
            return false;
        }

        if (route.action.equals("go_back")) {
            if (route.params == null) {
                return false;
            }

            String enable = route.params.get("enable");
            if (enable == null) {
                return false;
            }

            if (enable.equals("true")) {
                setBackEnabled(true);
            } else if (enable.equals("false")) {
                setBackEnabled(false);
            } else {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * urs_register reports a registration from the JSON in the register param; ecard_pay and
     * ecard_recharge_pay report a payment with a success flag from the pay param's JSON;
     * ecard_recharge_input without params reports once.
     */
    private boolean handleStats(Route route, String event, String orderId) {
        if (route.action == null) {
            return false;
        }

        if (route.action.equals("urs_register")) {
            if (route.params != null) {
                try {
                    // A missing or malformed register value makes the JSONObject constructor
                    // throw; the exception is logged and false returned, even with stats off.
                    JSONObject object = new JSONObject(route.params.get("register"));
                    ResultParser.ParseResult r = new ResultParser().parseResult(object);
                    if (gameConfig.statsEnabled && event.equals("urs_register")) {
                        StatisticsReporter sr = StatisticsReporter.getInstance(activity, AppConstants2.appKey);
                        sr.reportRegister(activity,
                                gameConfig.gameId,
                                ClientInfoUtils.getClientId(activity),
                                "email",
                                r.status, r.uid);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    return false;
                }
                return true;
            }

            return false;
        }

        // ecard_pay needs params here; ecard_recharge_pay passes without that check.
        if (route.action.equals("ecard_recharge_pay") || (route.action.equals("ecard_pay") && route.params != null)) {
            String status, operation;

            if (route.action.equals("ecard_pay")) {
                status = "zf_wydk_cz";
            } else {
                status = "zf_wydk_bz";
            }

            if (route.action.equals("ecard_pay")) {
                operation = "zf_wydk_zjzf";
            } else {
                operation = "zf_wydk_czzf";
            }

            try {
                JSONObject object = new JSONObject(route.params.get("pay"));
                ResultParser r = new ResultParser();
                boolean succeed = r.isSuccess(object);
                if (gameConfig.statsEnabled && payParams != null && event.equals("pay_ecard")) {
                    StatisticsReporter sr = StatisticsReporter.getInstance(activity, AppConstants2.appKey);
                    // The detail joins the order id with this one status rather than the
                    // accumulated text, and the success flag comes from the JSON.
                    sr.reportPayEvent(activity,
                            gameConfig.gameId,
                            payParams.userId,
                            payParams.username,
                            payParams.accountType,
                            status,
                            operation,
                            orderId != null? StatisticsReporter.concat(orderId, status) : status,
                            succeed);
                }
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            }
            return true;
        }

        // reported is set only after a send, so a report skipped because stats are off, the
        // account is missing or the event differs can still go out from a later URL.
        if (route.action.equals("ecard_recharge_input")) {
            if (route.params == null) {
                if (!statusReporter.reported) {
                    if (gameConfig.statsEnabled && payParams != null && event.equals("pay_ecard")) {
                        StatisticsReporter sr = StatisticsReporter.getInstance(activity, AppConstants2.appKey);
                        sr.reportPayEvent(activity,
                                gameConfig.gameId,
                                payParams.userId,
                                payParams.username,
                                payParams.accountType,
                                "zf_wydk_bz",
                                "zf_wydk_km",
                                orderId != null? StatisticsReporter.concat(orderId, "zf_wydk_bz") : "zf_wydk_bz",
                                true);
                        statusReporter.reported = true;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Handlers still run, but the no_stats event keeps statistics from being sent.
     */
    public boolean dispatchDefaultUrl(String url) {
        return dispatchUrl(url, new StatsEvent());
    }

    /**
     * Returns true whenever the category is known, whatever the handler did; false for non-mpayjs
     * URLs, unparseable paths and null or unknown categories.
     */
    public boolean dispatchUrl(String url, StatsEvent event) {
        Route route = parseJsUrl(url);
        if (route == null) {
            return false;
        }

        if (route.category != null) {
            if (route.category.equals("errors")) {
                handleErrors(route);
            } else if (route.category.equals("pay")) {
                handlePay(route, event.event, event.detail);
            } else if (route.category.equals("nav")) {
                handleNav(route);
            } else if (route.category.equals("silentpay")) {
                handleSilentPay(route, event.event, event.detail);
            } else if (route.category.equals("stats")) {
                handleStats(route, event.event, event.detail);
            } else if (route.category.equals("redirect")) {
                handleRecharge(route, event.event, event.detail);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public boolean startsWithPrefix(String prefix, String url) {
        if (url == null || prefix == null) {
            return false;
        }
        return url.startsWith(prefix);
    }

    // Expects prefix + category/action[?query] or prefix + category/action/subAction[?query]
    public Route parseUrl(String prefix, String url) {
        if (!startsWithPrefix(prefix, url)) {
            return null;
        }

        String[] categories = url.substring(prefix.length()).split("/");
        Route route = new Route();

        // Only the last segment carries the query; a slash inside the query adds a segment, and a
        // count other than 2 or 3 gives null.
        if (categories.length == 2) {
            String[] actions = categories[1].split("\\?");
            route.action = actions[0];
            route.subAction = null;
            route.category = categories[0];
            String params = actions.length> 1? actions[1] : null;
            route.params = AccountUtils.parseQueryString(params);
        } else if (categories.length == 3) {
            // The action is the middle segment and only the subAction loses its query; e.g.
            // oauth/urs/success?id=7 gives action urs, subAction success.
            route.action = categories[1];
            String[] subActions = categories[2].split("\\?");
            route.subAction = subActions[0];
            route.category = categories[0];
            String params = subActions.length> 1? subActions[1] : null;
            route.params = AccountUtils.parseQueryString(params);
        } else {
            return null;
        }

        return route;
    }

    /**
     * Recognises oauth/failure and oauth/weibo or oauth/urs with a success or failure subAction;
     * any other form, or a bad parameter, gives null.
     */
    public OauthResult parseOauth(String url) {
        Route route = parseJsUrl(url);
        if (route == null) {
            return null;
        }

        if (route.category == null || route.action == null) {
            return null;
        }

        if (route.category.equals("oauth")) {
            if (route.action.equals("failure")) {
                return buildFailure(route.params);
            } else if (route.action.equals("weibo") || route.action.equals("urs")) {
                if (route.subAction == null) {
                    return null;
                }

                if (route.subAction.equals("failure")) {
                    return buildFailure(route.params);
                } else if (route.subAction.equals("success")) {
                    return buildSuccess(route.params);
                }
            }
        }

        return null;
    }

    /**
     * Needs a numeric code: code=5 yields an invalid result with code 5, while a missing or
     * non-numeric code gives null.
     */
    private OauthResult buildFailure(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }

        String code = params.get("code");
        if (code == null) {
            return null;
        }

        try {
            return new OauthResult(Integer.valueOf(code));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * id, token and a numeric login_type are required; the other fields may be null, and a missing
     * or empty username is stored as null.
     */
    private OauthResult buildSuccess(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }

        String id = params.get("id");
        String token = params.get("token");
        String clientUsername = params.get("client_username");
        String loginType = params.get("login_type");
        String bindUserId = params.get("bind_user_id");
        String nickname = params.get("nickname");
        String avatar = params.get("avatar");
        String username = TextUtils.isEmpty(params.get("username")) ? null : params.get("username");

        if (id == null || token == null || loginType == null) {
            return null;
        }

        try {
            return new OauthResult(id, token, clientUsername, Integer.valueOf(loginType),
                    bindUserId, nickname, avatar, username);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True only for pay/verify with success=true; no params or any other value gives false.
     */
    public boolean isPaySuccess(String url) {
        Route route = parseJsUrl(url);
        if (route == null) {
            return false;
        }

        if (route.category == null || route.action == null || route.params == null) {
            return false;
        }

        if (route.category.equals("pay") && route.action.equals("verify")) {
            String success = route.params.get("success");
            if (success != null && success.equals("true")) {
                return true;
            }
        }

        return false;
    }

    public boolean isEpayRedirect(String url) {
        Route route = parseJsUrl(url);
        if (route == null) {
            return false;
        }

        if (route.category == null || route.action == null || route.params == null) {
            return false;
        }

        if (route.category.equals("pay") && route.action.equals("verify")) {
            String success = route.params.get("success");
            String redirect = route.params.get("redirect");
            if (success != null && redirect != null && success.equals("false") && redirect.equals("epay")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only the scheme and that the rest begins with login-failed; no separator or id is
     * required.
     */
    public boolean isLoginFailed(String url) {
        if (url == null) {
            return false;
        }

        if (!isAppUrl(url)) {
            return false;
        }

        url = url.substring("mpay://".length());
        return url.startsWith("login-failed");
    }

    public String parseLoginFailedId(String url) {
        try {
            int qi = url.indexOf("?");
            if (qi < 0) {
                return url.substring("mpay://".length() + "login-failed".length() + 1);
            }

            return url.substring("mpay://".length() + "login-failed".length() + 1, qi);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public String parseQuery(String url) {
        url = url.substring("mpay://".length());

        int qi = url.indexOf("?");
        String queryString;
        if (qi < 0) {
            queryString = null;
        } else {
            queryString = url.substring(qi + 1);
        }

        return queryString;
    }
}
