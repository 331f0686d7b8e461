/*
 * Wraps the game's calls to its service in one client. Each public method names an endpoint and
 * its form fields; call posts them and parses the JSON answer; fill copies that answer into a
 * result object by public field name. Refusals come back as exceptions: call turns an answer
 * holding "code" into the subclass ApiException.of picks. It turns a failed connection or read
 * into NetworkException, and a body that is not JSON into a RefreshRequiredException marked as a
 * read error. The nested result classes carry only small getters, and several extend one another
 * so one answer can be read under several names. The only state is the context and game id set at
 * construction, and each call opens and disconnects its own connection.
 */
package com.netease.mpay;

import android.content.Context;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The login server's API. Each call posts its arguments as a form to
 * AppConstants2.serviceUrl + "/api/games/{appId}/{call}" and reads a JSON answer whose fields fill
 * the result object by name. An answer with "code" is a refusal and becomes the ApiException of
 * that code; an unreachable server is a NetworkException.
 */
public class ServerApi {
    private final Context context;
    /**
     * Game id placed in every call path and page URL; with appId "g1", call "config" goes to
     * serviceUrl + "/api/games/g1/config".
     */
    private final String appId;

    public ServerApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    // ---- transport ----

    private JSONObject call(String name, Object... params) throws ApiException {
        // params is read as name/value pairs. A null value drops its pair, so optional fields
        // simply go missing from the form, and the i + 1 bound ignores a trailing name with no
        // value.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            Object v = params[i + 1];
            if (v == null) {
                continue;
            }
            // Byte arrays travel as Base64 without line breaks; everything else goes through
            // String.valueOf, so true becomes "true", 5 becomes "5", and a JSONArray or
            // StringBuilder becomes its text.
            String value = v instanceof byte[] ? Base64.encodeToString((byte[]) v, Base64.NO_WRAP) : String.valueOf(v);
            // The separator goes only between pairs, so a call whose values are all null posts an
            // empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            try {
                // Only values are URL-encoded and names go as given; the pairs ("a", "b c", "k",
                // null, "n", 5) build a=b+c&n=5.
                form.append(params[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                // An encoding failure here is a plain ApiException, not a NetworkException, since
                // no connection has been tried yet.
                throw new ApiException(e.getMessage());
            }
        }
        String body;
        int status;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AppConstants2.serviceUrl + "/api/games/" + appId + "/" + name).openConnection();
            // Connect and read each time out after 10 seconds; a timeout raises an exception that
            // the catch below turns into a NetworkException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be written before getResponseCode, which completes the request; the
            // stream is closed even when the write fails.
            OutputStream out = conn.getOutputStream();
            try {
                out.write(form.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // A status of 400 or more is read from the error stream, so a refusal's JSON body
            // still reaches the "code" check. getErrorStream can return null, and the loop guard
            // then yields an empty body.
            status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try {
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // The whole answer is buffered and decoded as UTF-8 before any parsing, so the
            // connection can be released first.
            body = bytes.toString("UTF-8");
        } catch (Exception e) {
            // Any failure from opening the connection to reading the body becomes a
            // NetworkException, whose isNetworkError is true; its message may be null.
            throw new NetworkException(e.getMessage());
        } finally {
            // Disconnecting in finally releases the connection on success, on refusal and on every
            // failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        JSONObject json;
        try {
            // An empty or non-JSON body, such as an HTML page sent with status 502, becomes a
            // RefreshRequiredException flagged as a read error with the message "bad answer
            // (502)". loginByToken relies on that flag to tell it from a server refusal.
            json = new JSONObject(body);
        } catch (Exception e) {
            throw new RefreshRequiredException("bad answer (" + status + ")", true);
        }
        // An answer carrying "code" is a refusal even with status 200. Its reason is "reason", or
        // the code itself when that is absent, and the whole answer rides along as detail for
        // getters such as VerifyRequiredException.getVerifyUrl.
        if (json.has("code")) {
            throw ApiException.of(json.optString("code"), json.optString("reason", json.optString("code")), json);
        }
        return json;
    }

    /** Sets each public field of the target that the JSON names (strings, numbers, booleans, nested results). */
    public static <T> T fill(T target, JSONObject json) {
        // A null JSON, such as a missing array entry, leaves the target untouched, so callers
        // still get an object holding its field defaults.
        if (json == null) {
            return target;
        }
        // Each key is looked up as a public field by exact, case-sensitive name. getField also
        // finds public inherited fields, which is how TokenResult receives keys declared up its
        // parent chain.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                Field f = target.getClass().getField(key);
                Class<?> t = f.getType();
                Object v = json.get(key);
                // JSON null is skipped, so the field keeps its default or initializer; notice, for
                // example, stays a blank SecurityGuideInfo.
                if (v == JSONObject.NULL) {
                    continue;
                }
                // The field type is tested first, so a String field takes any value's text, even a
                // nested object's JSON; the JSONObject branch is reached only for other field
                // types.
                if (t == String.class) {
                    f.set(target, String.valueOf(v));
                } else if (t == int.class) {
                    // int, long and boolean go through the org.json getters. A value they cannot
                    // convert throws, is logged below and leaves the field as it was, and the loop
                    // moves on to the next key.
                    f.setInt(target, json.getInt(key));
                } else if (t == long.class) {
                    f.setLong(target, json.getLong(key));
                } else if (t == boolean.class) {
                    f.setBoolean(target, json.getBoolean(key));
                } else if (t == byte[].class) {
                    // byte[] fields expect Base64 text without line breaks, the same form call
                    // uses when sending bytes.
                    f.set(target, Base64.decode(json.getString(key), Base64.NO_WRAP));
                } else if (v instanceof JSONObject) {
                    // Nested objects are built through the field type's public no-argument
                    // constructor and filled recursively, replacing any initializer. Fields of
                    // other types, such as ArrayList or boxed numbers, match no branch and stay as
                    // they are.
                    f.set(target, fill(t.getConstructor().newInstance(), (JSONObject) v));
                }
            } catch (NoSuchFieldException e) {
                // a field this client does not read
            } catch (Exception e) {
                // Other failures, such as a static final field like CREATOR, a type without a
                // public constructor or an unconvertible value, are logged per key, so one bad key
                // never stops the rest.
                Logger.log(e);
            }
        }
        // The same instance is returned, so calls can fill and return in one expression.
        return target;
    }

    // ---- calls ----

    public ConfigResponse fetchConfig(String appToken) throws ApiException {
        // Like every null value, a null appToken is left out of the form rather than sent as text.
        return fill(new ConfigResponse(), call("config", "app_token", appToken));
    }

    public SettingsResponse fetchSettings() throws ApiException {
        // No form fields: only the path names the call, and the posted body is empty.
        return fill(new SettingsResponse(), call("settings"));
    }

    public String fetchAnnouncement() throws ApiException {
        // Null when the answer lacks "announcement"; a refusal still throws from call before this
        // point.
        return call("announcement").optString("announcement", null);
    }

    public TokenCheckResult checkToken(String accountId, String appToken, String accountName, String mobile, String userId) throws ApiException {
        // Five optional fields; any null among them is omitted from the form.
        return fill(new TokenCheckResult(), call("check_token", "account_id", accountId, "app_token", appToken,
                "account_name", accountName, "mobile", mobile, "user_id", userId));
    }

    public TokenResult guestLogin(String appToken, byte[] sessionData, String passport) throws ApiException {
        // sessionData is sent Base64-encoded. The TokenResult also receives keys declared in
        // TokenLoginResponse, TokenVerifyResult and UrlVerifyResult.
        return fill(new TokenResult(), call("guest_login", "app_token", appToken, "session", sessionData, "passport", passport));
    }

    public void revokeToken(String deviceId, byte[] deviceKey, String token, String accountId) throws ApiException {
        // No result: success is simply the absence of an exception.
        call("revoke_token", "device_id", deviceId, "device_key", deviceKey, "token", token, "account_id", accountId);
    }

    public void saveToken(String account, byte[] signature, String token, String tokenType) throws ApiException {
        call("save_token", "account", account, "signature", signature, "token", token, "token_type", tokenType);
    }

    /**
     * type is a primitive, so it is always sent, as decimal text, even when 0.
     */
    public AuthResult login(String deviceId, byte[] deviceKey, String account, String token, String deviceParam, int type) throws ApiException {
        return fill(new AuthResult(), call("login", "device_id", deviceId, "device_key", deviceKey, "account", account,
                "token", token, "device_param", deviceParam, "type", type));
    }

    /**
     * This overload is chosen by its six-argument signature, posts to urs_login and sends its
     * first argument under the name device_id.
     */
    public AuthResult login(String gameUserId, byte[] deviceKey, String urs, String password, String clientParams, String rawPassword) throws ApiException {
        return fill(new AuthResult(), call("urs_login", "device_id", gameUserId, "device_key", deviceKey, "urs", urs,
                "password", password, "client_params", clientParams, "raw_password", rawPassword));
    }

    /** Logs in with the QQ token and open id QQ handed over. */
    public AuthResult login(String loginToken, String qqToken, String qqOpenId) throws ApiException {
        return fill(new AuthResult(), call("qq_login", "login_token", loginToken, "qq_token", qqToken, "qq_open_id", qqOpenId));
    }

    public RefreshResult refreshLogin(String username, String gameUserId, String token, String loginKey, String userType) throws ApiException {
        // gameUserId is sent under the name device_id.
        return fill(new RefreshResult(), call("refresh_login", "username", username, "device_id", gameUserId, "token", token,
                "login_key", loginKey, "user_type", userType));
    }

    public TokenVerifyResult verifyToken(String uid, String token, String accountToken, int accountType, String gameId) throws ApiException {
        // accountType is always sent since it is a primitive; gameId is dropped when null.
        return fill(new TokenVerifyResult(), call("verify_token", "uid", uid, "token", token, "account_token", accountToken,
                "account_type", accountType, "game_id", gameId));
    }

    public WeixinRefreshResult refreshWeixinLogin(String token, String uid, String refreshToken) throws ApiException {
        return fill(new WeixinRefreshResult(), call("refresh_weixin_login", "token", token, "uid", uid, "refresh_token", refreshToken));
    }

    public ExternalLoginResult loginExternal(String deviceId, byte[] deviceKey, String openId, String accessToken, String uniqueId) throws ApiException {
        return fill(new ExternalLoginResult(), call("login_external", "device_id", deviceId, "device_key", deviceKey,
                "open_id", openId, "access_token", accessToken, "unique_id", uniqueId));
    }

    public AuthResult authenticate(String userId, String token, String urs, String password, String sessionId,
                                   String encodedPassword, String guestUid, String guestToken) throws ApiException {
        // Posts to bind_urs with eight optional fields; a caller without a guest leaves guest_uid
        // and guest_token null, and they are omitted.
        return fill(new AuthResult(), call("bind_urs", "user_id", userId, "token", token, "urs", urs, "password", password,
                "session_id", sessionId, "encoded_password", encodedPassword, "guest_uid", guestUid, "guest_token", guestToken));
    }

    /** The page where the player confirms the account's mobile number. */
    public String getConfirmMobileUrl(String loginToken, String token) {
        // No request is made: the URL is built locally by pageUrl.
        return pageUrl("confirm_mobile", loginToken, token);
    }

    /** The page where the player manages the account's mobile number. */
    public String getManageMobileUrl(String loginToken, String token) {
        return pageUrl("manage_mobile", loginToken, token);
    }

    /**
     * Page paths use /games/, not /api/games/. For page "confirm_mobile", login token "a b" and a
     * null token, the result ends in confirm_mobile?login_token=a+b&token=. It is null only if
     * UTF-8 encoding fails.
     */
    private String pageUrl(String page, String loginToken, String token) {
        try {
            return AppConstants2.serviceUrl + "/games/" + appId + "/" + page + "?login_token="
                    + URLEncoder.encode(loginToken == null ? "" : loginToken, "UTF-8")
                    + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public String getSessionUrl(String accountId, String loginToken, String token, String gameId, String sessionToken) throws ApiException {
        // Null when the answer has no "url".
        return call("session_url", "account_id", accountId, "login_token", loginToken, "token", token, "game_id", gameId,
                "session_token", sessionToken).optString("url", null);
    }

    public String getTicket(String id, byte[] key, String accountId, String token) throws ApiException {
        // id and key are sent under the names device_id and device_key.
        return call("ticket", "device_id", id, "device_key", key, "account_id", accountId, "token", token).optString("ticket", null);
    }

    /**
     * A refused login comes back as an expired answer carrying the reason; an unreachable server or an unreadable
     * answer is thrown, so the caller keeps the login.
     */
    public TokenLoginResponse loginByToken(String account, String clientUserName, String cname, String loginKey, String appUserId, boolean related) throws ApiException {
        // rsp is created before the call so the refusal branch has an object to return; when call
        // throws, nothing has been filled into it.
        TokenLoginResponse rsp = new TokenLoginResponse();
        try {
            return fill(rsp, call("login_by_token", "account", account, "client_username", clientUserName,
                    "cname", cname, "login_key", loginKey, "app_user_id", appUserId, "related", related));
        } catch (ApiException e) {
            // Network failures and unreadable answers propagate. A server refusal, including code
            // refresh_required (read-error flag false), becomes a normal return instead: code
            // token_expired with reason "x" yields expired true and message "x".
            if (e.isNetworkError() || e instanceof RefreshRequiredException && ((RefreshRequiredException) e).isReadError()) {
                throw e;
            }
            rsp.expired = true;
            rsp.message = e.getReason();
            return rsp;
        }
    }

    public SessionResult exchangeMobileToken(String deviceId, String mobile, String mobileToken, String userId) throws ApiException {
        // Posts to exchange_mobile_token; the other overload of this name posts to
        // add_related_account.
        return fill(new SessionResult(), call("exchange_mobile_token", "device_id", deviceId, "mobile", mobile,
                "mobile_token", mobileToken, "user_id", userId));
    }

    public AuthResult authByPassword(String clientUserName, String cname, String mobile, String password, String appUserId) throws ApiException {
        return fill(new AuthResult(), call("auth_by_password", "client_username", clientUserName, "cname", cname,
                "mobile", mobile, "password", password, "app_user_id", appUserId));
    }

    /**
     * processedLimit is sent as "true" or "false".
     */
    public LoginResponse loginByRecord(String clientUserName, String cname, String appUserId, boolean processedLimit) throws ApiException {
        return fill(new LoginResponse(), call("login_by_record", "client_username", clientUserName, "cname", cname,
                "app_user_id", appUserId, "processed_limit", processedLimit));
    }

    public AccountInfo fetchAccountInfo(String clientUserName, String mobile, String mobileToken) throws ApiException {
        // This overload posts to account_info, while the four-argument one posts to account_text
        // with appChannel sent as channel.
        return fill(new AccountInfo(), call("account_info", "client_username", clientUserName, "mobile", mobile, "mobile_token", mobileToken));
    }

    public AccountInfo fetchAccountInfo(String gameId, String appChannel, String uid, String token) throws ApiException {
        return fill(new AccountInfo(), call("account_text", "game_id", gameId, "channel", appChannel, "uid", uid, "token", token));
    }

    public ErrorDetail register(String clientUserName, byte[] deviceId, String appUserId, String mobile) throws ApiException {
        // deviceId is a byte array here, so it is sent Base64-encoded under device_id.
        return fill(new ErrorDetail(), call("register", "client_username", clientUserName, "device_id", deviceId,
                "app_user_id", appUserId, "mobile", mobile));
    }

    public ErrorDetail createAccount(String clientUserName, byte[] deviceId, String appUserId, String mobile) throws ApiException {
        // Same fields as register, but posted to create_account.
        return fill(new ErrorDetail(), call("create_account", "client_username", clientUserName, "device_id", deviceId,
                "app_user_id", appUserId, "mobile", mobile));
    }

    /** Binds the device's account to a third-party (Weibo) token. */
    public void bindAccount(String deviceId, byte[] key, String token, String tokenSecret) throws ApiException {
        // Both bindAccount overloads post to bind_account and differ only in the field names they
        // send.
        call("bind_account", "device_id", deviceId, "device_key", key, "token", token, "token_secret", tokenSecret);
    }

    /** Binds the account of a session to the Weibo user. */
    public void bindAccount(String sessionId, String sessionToken, String userId, String accountName) throws ApiException {
        call("bind_account", "session_id", sessionId, "session_token", sessionToken, "user_id", userId, "account_name", accountName);
    }

    public AuthResult weiboLogin(String sessionId, String uid, String token) throws ApiException {
        // Filled into an AuthResult like the other login calls, so a caller can treat each login
        // the same way.
        return fill(new AuthResult(), call("weibo_login", "session_id", sessionId, "uid", uid, "token", token));
    }

    public AuthResult loginWithGoogle(String deviceId, String googleToken, String googleUserId) throws ApiException {
        // The Google token and user id are sent alongside the device id; any null one is omitted.
        return fill(new AuthResult(), call("google_login", "device_id", deviceId, "google_token", googleToken, "google_user_id", googleUserId));
    }

    /** Binds the guest (its account and token) to the Google user. */
    public AuthResult bindGoogle(String deviceId, String googleUserId, String googleToken, String account, String token) throws ApiException {
        // account and token identify the guest being bound; a null one is left out of the form.
        return fill(new AuthResult(), call("bind_google", "device_id", deviceId, "google_user_id", googleUserId,
                "google_token", googleToken, "account", account, "token", token));
    }

    public AuthResult loginWithFacebook(String deviceId, String facebookToken, String facebookUserId) throws ApiException {
        // The Facebook token and user id are sent alongside the device id; any null one is
        // omitted.
        return fill(new AuthResult(), call("facebook_login", "device_id", deviceId, "facebook_token", facebookToken,
                "facebook_user_id", facebookUserId));
    }

    /** Binds the kept account (its account and token) to the Facebook user. */
    public AuthResult bindFacebook(String deviceId, String facebookUserId, String facebookToken, String account, String token) throws ApiException {
        return fill(new AuthResult(), call("bind_facebook", "device_id", deviceId, "facebook_user_id", facebookUserId,
                "facebook_token", facebookToken, "account", account, "token", token));
    }

    public AlitvpayInfo prepareAlitvpay(String deviceId, String token, String channel) throws ApiException {
        // Answer keys partnerId, sign, orderId and extra fill the matching AlitvpayInfo fields.
        return fill(new AlitvpayInfo(), call("prepare_alitvpay", "device_id", deviceId, "token", token, "channel", channel));
    }

    // ---- results ----

    public static class AlitvpayInfo {
        public String partnerId, sign, orderId, extra;
    }

    /**
     * Every field here is filled by its exact JSON key; keys with no field are dropped, and fields
     * with no key keep false, 0 or null.
     */
    public static class ConfigResponse {
        public int expiresIn;
        public long serverTime;
        public int settingsVersion;
        public boolean syncEnabled;
        public int syncVersion;
        public int syncTtl;
        public boolean b, c, e, l, s, W, X, x, y, z, A, C, D, E, F, B, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, m, t, n, u, f, g, h, i, j, k, v, w, Y, aa, ab, Z, ac, aj, ak, al, am, an, ao, ap, aq, ar, as, at, ad, ae, af;
        // the named settings the login screens read (AccountConfig keeps them under the same names)
        public boolean guestEnabled, phoneEnabled, ursEnabled, weiboEnabled, weixinEnabled, qqEnabled, facebookEnabled, googleEnabled;
        public boolean guestHot, phoneHot, ursHot, weiboHot, weixinHot, qqHot, facebookHot, googleHot;
        public boolean bindEnabled, roleUploadEnabled, showCustomProfile, debugLog;
        /**
         * String fields take any value's text, so a numeric answer value arrives as its decimal
         * text.
         */
        public String registerUrl, defaultRegisterUrs, linkUrl;
        // forum: the game's forum and its return-to-game step
        public boolean returnGameEnabled, forumEnabled;
        public String returnGameDisabledMessage, returnGameUrl, forumId, forumUrl;
    }

    /**
     * Filled from the settings answer by exact field name only; non-matching keys are ignored.
     */
    public static class SettingsResponse {
        public int version, d;
        public long e;
        public boolean b, c, f, g, h;
    }

    /**
     * Serializable, with only String and int fields, so the whole result can be written by Java
     * serialization.
     */
    public static class AuthResult implements Serializable {
        /**
         * username and userName are separate fields because getField matches case exactly; each
         * gets only its own key.
         */
        public String account, accountId, accountName, cname, completeUsername, deviceId, displayAccount, displayName, extData, extInfo, extra, loginKey, mobileId, nickname, partnerToken, realMobileId, refreshToken, relatedUid, sdkToken, serviceToken, sessionId, sessionKey, sessionSecret, sid, token, uid, userId, username, userName, avatar, avatarUrl, gameToken, bindUserId, clientUsername, id, loginAccount, udid, urs;
        public int accountType, loginType, created, mobileType, bindType;
        /**
         * realNameLogin is a String, so a JSON true arrives as "true".
         */
        public String realNameLogin;
    }

    /**
     * Sits at the bottom of a chain up to UrlVerifyResult, so a TokenResult also holds expired,
     * message, notice and every other inherited field.
     */
    public static class TokenResult extends TokenLoginResponse {
        public String mobile, passport, userId, username, udid, clientUsername;
        public int f, needBind;
    }

    public static class TokenCheckResult {
        public String accountName, token;
        public boolean accountNameChanged, tokenExpired;
        public int f;
    }

    public static class TokenVerifyResult extends UrlVerifyResult {
        public String accountName, displayName, extData, extInfo, newToken, tokenString;
        public boolean expired, tokenRenewed;
        /**
         * state is read through getInt; a value that cannot be converted leaves it 0.
         */
        public int state;
    }

    public static class WeixinRefreshResult {
        public String accountName, displayName, extData, extInfo, token, uid;
        public int accountType;
        /**
         * expiresIn is a long, read through getLong.
         */
        public long expiresIn;
    }

    public static class ExternalLoginResult {
        public String accountName, extData, extInfo, token, uid;
    }

    public static class RefreshResult {
        public String accountId, newToken, realMobileId, realNameLogin;
        /**
         * expired and tokenChanged stay false unless the answer names them.
         */
        public boolean expired, tokenChanged;
    }

    /** One login answer read under several names (the chain below); each field is declared once. */
    public static class UrlVerifyResult implements Serializable {
        public String relatedUid, sid, token;
        public int accountType;
        public boolean tokenUpdated;
    }

    public static class TokenLoginResponse extends TokenVerifyResult {
        public String accountId, cname, message, refreshToken, sessionId, uid;
        /**
         * Starts as a blank SecurityGuideInfo so its getters can be called when the answer has no
         * notice; a notice object in the answer replaces it.
         */
        public SecurityGuideInfo notice = new SecurityGuideInfo();
        public boolean cnameUpdated;
        public int loginType;
    }

    public static class LoginResponse {
        /**
         * account stays null until the answer has an "account" object. fill sets no list fields,
         * so after fill accounts stays null and relatedAccounts stays empty.
         */
        public AccountInfo account;
        public SecurityGuideInfo notice = new SecurityGuideInfo();
        public ArrayList<ServerAccount> accounts;

        // center: the same answer as the scan-code login reads it
        public AccountInfo user = new AccountInfo();
        public SecurityGuideInfo securityGuide = new SecurityGuideInfo();
        public ArrayList<ServerAccount> relatedAccounts = new ArrayList<ServerAccount>();
    }

    public static class AccountInfo {
        /**
         * A nested "account" or "user" object in a login answer fills these fields by the same
         * exact names.
         */
        public String account, cname, text, token, accountId;

        // center
        public String username, mobile;
    }

    public static class ErrorDetail implements Serializable {
        /**
         * Filled by exact key; register and createAccount return it as their answer.
         */
        public String extra, mobile, mobileToken, token, uid, userId, accountName;
    }

    public static class ServerAccount implements Serializable {
        /**
         * userName and username are filled from different keys, since field lookup is
         * case-sensitive.
         */
        public String userName, accountId;
        public boolean stored;
        /** security area: the name a related-accounts list shows */
        public String username;

        public boolean isStored() {
            return stored;
        }
    }

    public static class SecurityGuideInfo implements Serializable {
        /**
         * Stays 0 when the answer has no certifyLevel.
         */
        public int certifyLevel;
        public String type, url;
        public boolean required;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public boolean isRequired() {
            return required;
        }

        public boolean needsCertify() {
            // Any nonzero level, such as 2, counts as needing certification.
            return certifyLevel != 0;
        }

        /** The server asks to show its security notice. */
        public boolean shouldShow() {
            // type is set only when the answer holds a non-null "type", so a notice without one is
            // never shown.
            return type != null;
        }

        // center: what the guide asks of a mobile account
        public boolean sms, setPassword, setEmail, skippable;

        public boolean shouldShowGuide() {
            // Same test as shouldShow, under the name the user centre reads.
            return shouldShow();
        }

        public boolean needSms() {
            return sms;
        }

        public boolean needSetPassword() {
            return setPassword;
        }

        public boolean needSetEmail() {
            return setEmail;
        }

        public boolean isSkippable() {
            return skippable;
        }
    }

    public static class AccountCheckResult implements Serializable {
        public boolean realNameProtect, loginProtect, childOnly;
        public String loginToken, type, message, url;

        public AccountCheckResult(boolean realNameProtect, boolean loginProtect, String loginToken, boolean childOnly) {
            // Each argument fills two fields at once, under the names two callers read. (true,
            // false, "t", false) sets realNameProtect and needSetPassword true and loginToken and
            // authToken to "t"; fill later overwrites any of them the answer names.
            this.realNameProtect = this.needSetPassword = realNameProtect;
            this.loginProtect = this.needSetEmail = loginProtect;
            this.loginToken = this.authToken = loginToken;
            this.childOnly = this.skippable = childOnly;
        }

        public AccountCheckResult(String type, boolean required, String message, String url) {
            // This constructor stores required in loginProtect and leaves the paired fields and
            // all mobile flags at their defaults.
            this.type = type;
            this.loginProtect = required;
            this.message = message;
            this.url = url;
        }

        // mobile login: the answer of an account check (checkAccount) and the flags the mobile steps read
        public boolean success, frozen, needsVerify, hasAccount, hasPassword, mobileBound, liteAccount, activated,
                valid, rebindMobile, changeMobile, passwordFlag;
        public String aimAccount, uid, cname, accountName;

        /** The server asked for a security step (rebind or change the mobile, set a password). */
        public boolean hasSecurityState() {
            // True when any one of the three flags is set.
            return rebindMobile || changeMobile || passwordFlag;
        }

        public boolean isValid() {
            return valid;
        }

        // center: the names the scan-code login gives the first constructor's slots
        public boolean needSetPassword, needSetEmail, skippable;
        public String authToken;
    }

    public static class LoginUser extends SessionInfo {
        /**
         * The no-argument constructor is the one fill needs when it builds a nested LoginUser.
         */
        public LoginUser() {
        }

        public LoginUser(String userId, String token, int loginType, String bindUserId, String clientUsername, String extAccessToken) {
            // Sets fields declared in SessionResult, so a LoginUser carries the same data as a
            // filled SessionResult.
            this.userId = userId;
            this.token = token;
            this.loginType = loginType;
            this.bindUserId = bindUserId;
            this.clientUsername = clientUsername;
            this.extAccessToken = extAccessToken;
        }
    }

    /**
     * Adds no fields, so fill treats it exactly like an AuthResult.
     */
    public static class AccountUser extends AuthResult {
    }

    /**
     * Adds no fields, so fill treats it exactly like a TokenResult.
     */
    public static class QuickUser extends TokenResult {
    }

    public static class RefreshUser {
        public String avatar, bindUserId, clientUsername, extAccessToken, extRefreshToken, extUserId, nickname, token, userId;
        public int loginType;
        /**
         * nextRefresh is a long, read through getLong.
         */
        public long nextRefresh;
    }

    public static class VerifyResult extends TokenInfo {
        public String bindUserId, nickname, avatar, ydaccountNumber;
        public boolean hasToken;
        /**
         * Starts as a blank VerifyStatus; a nested object in the answer replaces it through fill.
         */
        public VerifyStatus verifyStatus = new VerifyStatus();
    }

    public static class VerifyStatus {
        /**
         * ints read through getInt; a missing key leaves 0.
         */
        public int needEmail, needPasswd, needSms, needRealName;
    }

    public static class SessionUser extends WeixinRefreshResult {
        public String avatar, bindUserId, clientUsername, extAccessToken, nickname, userId;
        public int loginType;
        public long nextRefresh;
    }

    public static class NicknameUser extends ExternalLoginResult {
        public String avatar, clientUsername, nickname, userId;
        public int loginType;
    }

    /** One session answer read under several names (SessionResult, SessionInfo, LoginUser). */
    public static class SessionResult {
        public String userId, token, bindUserId, clientUsername, extAccessToken;
        /**
         * loginType is a primitive, so it reads 0 when the answer omits it.
         */
        public int loginType;
    }

    /**
     * Adds no fields, so a SessionInfo fills exactly like a SessionResult.
     */
    public static class SessionInfo extends SessionResult {
    }

    /**
     * Adds no fields, so a TokenInfo fills exactly like a TokenResult.
     */
    public static class TokenInfo extends TokenResult {
    }

    // ---- refusals ----

    /** The server refused a call; the reason is its message. */
    public static class ApiException extends Exception {
        /**
         * error holds the server's code and detail the whole answer JSON. Both stay null for
         * exceptions built directly, such as NetworkException or a read-error
         * RefreshRequiredException.
         */
        protected String error;
        protected JSONObject detail;

        public ApiException(String reason) {
            super(reason);
        }

        /**
         * Maps each known code to its subclass, so "mobile_lock" gives a MobileLockException; any
         * other code gives a plain ApiException.
         */
        static ApiException of(String code, String reason, JSONObject json) {
            ApiException e;
            if ("session_expired".equals(code)) e = new SessionExpiredException(reason);
            else if ("token_expired".equals(code)) e = new TokenExpiredException(reason);
            else if ("invalid_token".equals(code)) e = new InvalidTokenException(reason);
            else if ("invalid_account".equals(code)) e = new InvalidAccountException(reason);
            else if ("verify_required".equals(code)) e = new VerifyRequiredException(reason);
            else if ("mail_required".equals(code)) e = new MailRequiredException(reason);
            else if ("password_required".equals(code)) e = new PasswordRequiredException(reason);
            else if ("sms_required".equals(code)) e = new SmsRequiredException(reason);
            else if ("mobile_lock".equals(code)) e = new MobileLockException(reason);
            else if ("mobile_frozen".equals(code)) e = new MobileFrozenException(reason);
            else if ("refresh_required".equals(code)) e = new RefreshRequiredException(reason, false);
            else e = new ApiException(reason);
            // Set after construction because the subclass constructors take only the reason.
            e.error = code;
            e.detail = json;
            return e;
        }

        public String getReason() {
            return getMessage();
        }

        public String getErrorMessage() {
            return getMessage();
        }

        public String getError() {
            // Falls back to the message for exceptions without a code, such as a NetworkException.
            return error != null ? error : getMessage();
        }

        public boolean isTokenExpired() {
            // True for both session_expired and token_expired refusals.
            return this instanceof TokenExpiredException || this instanceof SessionExpiredException;
        }

        // social: the server could not be reached
        public boolean isNetworkError() {
            return this instanceof NetworkException;
        }

        // ---- security area ----

        /** The account's login is over (session or token): it must log in again. */
        public boolean needRelogin() {
            // True for session_expired, token_expired and invalid_token; false for invalid_account
            // and all other codes.
            return isTokenExpired() || this instanceof InvalidTokenException;
        }

        public boolean isTokenInvalid() {
            // Unlike needRelogin, this leaves out session_expired: a SessionExpiredException gives
            // true there and false here.
            return this instanceof InvalidTokenException || this instanceof TokenExpiredException;
        }

        /** The account itself was refused (unknown, frozen or locked). */
        public boolean isAccountError() {
            // True for invalid_account, mobile_frozen and mobile_lock.
            return this instanceof InvalidAccountException || this instanceof MobileFrozenException
                    || this instanceof MobileLockException;
        }
    }

    public static class NetworkException extends ApiException {
        public NetworkException(String reason) { super(reason); }
    }

    public static class SessionExpiredException extends ApiException {
        public SessionExpiredException(String reason) { super(reason); }
    }

    public static class TokenExpiredException extends ApiException {
        public TokenExpiredException(String reason) { super(reason); }
    }

    public static class InvalidTokenException extends ApiException {
        public InvalidTokenException(String reason) { super(reason); }
    }

    public static class InvalidAccountException extends ApiException {
        public InvalidAccountException(String reason) { super(reason); }
    }

    public static class MailRequiredException extends ApiException {
        public MailRequiredException(String reason) { super(reason); }
    }

    public static class PasswordRequiredException extends ApiException {
        public PasswordRequiredException(String reason) { super(reason); }
    }

    public static class SmsRequiredException extends ApiException {
        public SmsRequiredException(String reason) { super(reason); }
    }

    public static class MobileLockException extends ApiException {
        public MobileLockException(String reason) { super(reason); }
    }

    public static class MobileFrozenException extends ApiException {
        public MobileFrozenException(String reason) { super(reason); }
    }

    /** The answer could not be read (isReadError) or the client must fetch again. */
    public static class RefreshRequiredException extends ApiException {
        /**
         * Fixed at construction; distinguishes call's parse failure from the server's own
         * refresh_required code.
         */
        private final boolean readError;

        /**
         * call passes true only when the body is not JSON; ApiException.of passes false for the
         * refresh_required code.
         */
        public RefreshRequiredException(String reason, boolean readError) {
            super(reason);
            this.readError = readError;
        }

        public boolean isReadError() {
            return readError;
        }
    }

    /** The account must pass a web verification first: its page and hint come with the refusal. */
    public static class VerifyRequiredException extends ApiException {
        public VerifyRequiredException(String reason) { super(reason); }

        public String getVerifyInfo() {
            // Each getter reads from the refusal's full answer JSON and returns null when there is
            // no detail or no such key.
            return detail == null ? null : detail.optString("verify_info", null);
        }

        public String getVerifyUrl() {
            return detail == null ? null : detail.optString("verify_url", null);
        }

        public String getHint() {
            // Falls back to the refusal's reason when the answer has no "hint" or no detail at
            // all.
            return detail == null ? getReason() : detail.optString("hint", getReason());
        }

        public String getMode() {
            return detail == null ? null : detail.optString("mode", null);
        }

        // center
        public String getVerifyToken() {
            return detail == null ? null : detail.optString("verify_token", null);
        }
    }

    // ---- center (user centre, feedback, scan-code login, enter game) ----

    /** Sends the player's feedback (and a mobile number to answer on) for the logged-in account. */
    public void submitFeedback(String loginId, String userId, String token, String content, String mobile,
                               String cacheToken, String cacheSecret) throws ApiException {
        // loginId is sent under the name device_id; any of the optional fields left null is
        // omitted.
        call("feedback", "device_id", loginId, "user_id", userId, "token", token, "content", content,
                "mobile", mobile, "cache_token", cacheToken, "cache_secret", cacheSecret);
    }

    /** Confirms the login shown on another device as the code, for the account of the token. */
    public void confirmScanLogin(String scanCode, String loginToken, String token) throws ApiException {
        // No result: the confirmation succeeded when no exception is thrown.
        call("confirm_scan_login", "scan_code", scanCode, "login_token", loginToken, "token", token);
    }

    /** Logs the mobile account of the token in again (security guide, related accounts). */
    public LoginResponse loginByToken(String loginToken, String token, String userType, boolean related) throws ApiException {
        // Posts to login_by_mobile_token. Unlike the six-argument loginByToken, every refusal here
        // throws instead of returning an expired answer.
        return fill(new LoginResponse(), call("login_by_mobile_token", "login_token", loginToken, "token", token,
                "user_type", userType, "related", related));
    }

    /** A token for the security set-up of a mobile account. */
    public SlaveTokenInfo requestAuthToken(String deviceId, byte[] deviceKey, String mobileKey, String mobile) throws ApiException {
        // deviceKey is sent Base64-encoded; the answer's authToken key fills the result.
        return fill(new SlaveTokenInfo(), call("auth_token", "device_id", deviceId, "device_key", deviceKey,
                "mobile_key", mobileKey, "mobile", mobile));
    }

    /** Checks that the account may log in; a refusal tells what it needs first. */
    public AccountCheckResult checkAccount(String uid, String loginToken, String token, int type, String userType) throws ApiException {
        // Starts from all-false flags and null tokens; fill overwrites only the fields the answer
        // names.
        return fill(new AccountCheckResult(false, false, null, false), call("check_account", "uid", uid,
                "login_token", loginToken, "token", token, "type", type, "user_type", userType));
    }

    /** Reports this device's login info for the account. */
    public void syncLoginInfo(String userId, String token, com.netease.mpay.model.LoginInfo loginInfo) throws ApiException {
        // loginInfo must not be null, since its deviceId is read; no other field of it is sent.
        call("sync_login_info", "user_id", userId, "token", token, "device_id", loginInfo.deviceId);
    }

    /** What the ticket an enter-game link carries asks of the game: its operation and signature, and the account it is for. */
    public EnterGameResult2 enterGame(String gameId, String deviceId, String ticket, String uid, String token) throws ApiException {
        // A nested "account" object is built through EnterAccount's constructor and filled
        // recursively.
        return fill(new EnterGameResult2(), call("enter_game", "game_id", gameId, "device_id", deviceId, "ticket", ticket,
                "uid", uid, "token", token));
    }

    /** The text the server shows about a mobile number before its login. */
    public AccountInfo preCheckMobile(String appKey, String deviceId, String mobileToken, String id) throws ApiException {
        // Filled into an AccountInfo, so the text arrives in its text field when the answer names
        // it.
        return fill(new AccountInfo(), call("pre_check_mobile", "app_key", appKey, "device_id", deviceId,
                "mobile_token", mobileToken, "id", id));
    }

    /**
     * The account's messages, newest first: those after the id (0: from the newest) or, when before
     * is above 0, those before it; at most count.
     */
    public ArrayList<com.netease.mpay.data.model.GameMessage> fetchMessages(String uid, String token, long after, long before,
                                                                        int count) throws ApiException {
        // after, before and count are primitives and so are always sent; an answer without
        // "messages" yields an empty list.
        JSONArray list = call("messages", "uid", uid, "token", token, "after", after, "before", before, "count", count)
                .optJSONArray("messages");
        ArrayList<com.netease.mpay.data.model.GameMessage> messages = new ArrayList<com.netease.mpay.data.model.GameMessage>();
        for (int i = 0; list != null && i < list.length(); i++) {
            // A non-object entry gives null here, which fill ignores, so it still adds a message
            // with default fields.
            messages.add(fill(new com.netease.mpay.data.model.GameMessage(), list.optJSONObject(i)));
        }
        return messages;
    }

    /** The user centre's tools for the account, in order. */
    public ArrayList<com.netease.mpay.data.model.ToolEntry> fetchTools(String uid, String token) throws ApiException {
        // An answer without "tools" yields an empty list.
        JSONArray list = call("tools", "uid", uid, "token", token).optJSONArray("tools");
        ArrayList<com.netease.mpay.data.model.ToolEntry> tools = new ArrayList<com.netease.mpay.data.model.ToolEntry>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            com.netease.mpay.data.model.ToolEntry tool = fill(new com.netease.mpay.data.model.ToolEntry(), item);
            // Set after fill so it is final: "grey" gives GREY, and any other or missing state
            // gives NORMAL.
            tool.state = "grey".equals(item.optString("state")) ? com.netease.mpay.data.model.ToolEntry.State.GREY
                    : com.netease.mpay.data.model.ToolEntry.State.NORMAL;
            tools.add(tool);
        }
        return tools;
    }

    public static class SlaveTokenInfo {
        public String authToken;
    }

    public static class EnterGameResult2 {
        /**
         * Filled from the enter_game answer by exact key; confirmMessage stays null when absent.
         */
        public String op, signature, confirmMessage;
        public EnterAccount account;
    }

    /** The account an enter-game ticket is for (its login name and channel). */
    public static class EnterAccount {
        public String username, loginParam;
        public int loginType;
    }

    // ---- pay area: the pay pages' calls and answers ----

    /** The wallet's user, platform and session for an order; an order id instead sends the player to the pay page. */
    public EpayInfo getEpayInfo(String productId, String serverId, String sessionId) throws ApiException {
        // The answer fills EpayInfo by exact key; platformTime and sessionExpire go through
        // getLong.
        return fill(new EpayInfo(), call("epay_info", "product_id", productId, "server_id", serverId, "session_id", sessionId));
    }

    /** The prepay data Weixin pays an order with. */
    public PrepayInfo getWeixinPrepayInfo(String orderId, String productCode, String channelCode) throws ApiException {
        // The answer's keys fill PrepayInfo; timestamp is read through getLong.
        return fill(new PrepayInfo(), call("weixin_prepay", "order_id", orderId, "product_code", productCode,
                "channel_code", channelCode));
    }

    /** The signed order text Alipay pays. */
    public String fetchPayOrder(String appId, String orderId, String token) throws ApiException {
        // The appId parameter is a form field of its own, separate from the instance's appId in
        // the path.
        return call("alipay_order", "app_id", appId, "order_id", orderId, "token", token).optString("order", null);
    }

    /** A deposit order of the amount for the account; its id. */
    public String createRechargeOrder(String uid, String token, String amount) throws ApiException {
        // amount is sent as given text; null when the answer has no "order_id".
        return call("recharge_order", "uid", uid, "token", token, "amount", amount).optString("order_id", null);
    }

    /** The UnionPay trade number (tn) of an order. */
    public String fetchUppayTradeInfo(String orderNo, String payToken, String tradeNo) throws ApiException {
        // Null when the answer has no "tn".
        return call("uppay_trade", "order_no", orderNo, "pay_token", payToken, "trade_no", tradeNo).optString("tn", null);
    }

    public static class EpayInfo {
        public String orderId, epayUserId, userToken, platformId, platformKey, platformSign, sessionId, payToken;
        public long platformTime, sessionExpire;
    }

    public static class PrepayInfo {
        public String appId, nonceStr, packageValue, prepayId, sign;
        public long timestamp;
    }

    /** A pay channel handed to a pay page; it carries the amount to pay. */
    public static class PayChannel implements android.os.Parcelable {
        /**
         * Android builds instances from parcels through this creator.
         */
        public static final android.os.Parcelable.Creator CREATOR = new PayChannelCreator();
        public String amount;

        public PayChannel(String amount) {
            this.amount = amount;
        }

        /**
         * Reads the one string in the same order writeToParcel writes it; the two must change
         * together.
         */
        PayChannel(android.os.Parcel parcel) {
            this.amount = parcel.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are carried, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel parcel, int flags) {
            parcel.writeString(amount);
        }
    }

    // ---- mobile login (calls, results and refusals of the mobile/SMS login steps) ----

    /** Whether the mobile number has an account (success) and whether it is frozen. */
    public CheckResult checkMobileAccount(String userId, String token, String mobile) throws ApiException {
        // Fills success and frozen from the answer; either stays false when absent.
        return fill(new CheckResult(), call("check_mobile_account", "user_id", userId, "token", token, "mobile", mobile));
    }

    /** Whether this device must verify the mobile by an SMS code first. */
    public FlagResult checkMobileFlag(String deviceId, String mobile) throws ApiException {
        // needsVerify stays false when the answer omits it.
        return fill(new FlagResult(), call("check_mobile_flag", "device_id", deviceId, "mobile", mobile));
    }

    /** Sends an SMS code to the mobile; the answer tells whether the mobile still has the same account. */
    public AccountCheckResult checkAccount(String appKey, String deviceId, String mobile) throws ApiException {
        // Posts to the same check_account endpoint as the five-argument overload, with a different
        // set of fields.
        return fill(new AccountCheckResult(false, false, null, false), call("check_account", "app_key", appKey,
                "device_id", deviceId, "mobile", mobile));
    }

    /** The server's view of the account behind the token (its account name). */
    public ErrorDetail getAccountInfo(String deviceId, byte[] deviceKey, String token, String userId) throws ApiException {
        // deviceKey is sent Base64-encoded under device_key.
        return fill(new ErrorDetail(), call("get_account_info", "device_id", deviceId, "device_key", deviceKey,
                "token", token, "user_id", userId));
    }

    public static class CheckResult {
        public boolean success, frozen;
    }

    public static class FlagResult {
        public boolean needsVerify;
    }

    /** The login needs one of several accounts chosen. */
    public static class AccountSelectException extends ApiException {
        public AccountSelectException(String reason) { super(reason); }
    }

    // ---- security area: account security state, security setup and related accounts ----

    /** Whether the account has a password and a verified e-mail, and its e-mail. */
    public SecurityInfo getSecurityInfo(String deviceId, byte[] deviceKey, String token, String userId) throws ApiException {
        // Answer keys passwordSet, emailVerified and email fill the result; flags stay false when
        // absent.
        return fill(new SecurityInfo(), call("security_info", "device_id", deviceId, "device_key", deviceKey, "token", token,
                "user_id", userId));
    }

    /** Whether the account's real-name check was filed, and its state. */
    public PhoneInfo getPhoneInfo(String deviceId, byte[] deviceKey, String token, String userId) throws ApiException {
        // phone is read through getInt; it stays 0 when the answer omits it.
        return fill(new PhoneInfo(), call("phone_info", "device_id", deviceId, "device_key", deviceKey, "token", token,
                "user_id", userId));
    }

    public void setPassword(String deviceId, byte[] deviceKey, String token, String password, byte[] digest,
                            String accountName) throws ApiException {
        // digest is sent Base64-encoded and password as plain form text.
        call("set_password", "device_id", deviceId, "device_key", deviceKey, "token", token, "password", password,
                "digest", digest, "account_name", accountName);
    }

    /** Sends the mail that binds the address to the account. */
    public void sendBindEmail(String sessionKey, String deviceId, String sessionToken, String email, String accountName)
            throws ApiException {
        // No result: the mail was accepted when no exception is thrown.
        call("send_bind_email", "session_key", sessionKey, "device_id", deviceId, "session_token", sessionToken,
                "email", email, "account_name", accountName);
    }

    /** The URS accounts related to the mobile account of the token. */
    public ArrayList<ServerAccount> getRelatedAccounts(String loginToken, String token) throws ApiException {
        // An answer without "accounts" yields an empty list; non-object entries give
        // ServerAccounts with default fields.
        JSONArray items = call("related_accounts", "login_token", loginToken, "token", token).optJSONArray("accounts");
        ArrayList<ServerAccount> list = new ArrayList<ServerAccount>();
        for (int i = 0; items != null && i < items.length(); i++) {
            list.add(fill(new ServerAccount(), items.optJSONObject(i)));
        }
        return list;
    }

    public void deleteRelatedAccounts(String loginToken, String token, ArrayList<String> accountIds) throws ApiException {
        // account_ids is sent as the array's JSON text, URL-encoded, so ["a","b"] goes as its
        // encoded form and an empty list sends [].
        call("delete_related_accounts", "login_token", loginToken, "token", token, "account_ids", new JSONArray(accountIds));
    }

    /** Relates the URS account (its name and encoded password) to the mobile account of the token. */
    public ServerAccount exchangeMobileToken(byte[] deviceKey, String token, String urs, String password) throws ApiException {
        // Posts to add_related_account; the returned ServerAccount is the related account the
        // answer describes.
        return fill(new ServerAccount(), call("add_related_account", "device_key", deviceKey, "token", token,
                "urs", urs, "password", password));
    }

    public static class SecurityInfo {
        public boolean passwordSet, emailVerified;
        public String email;
    }

    /** phone is the real-name check's state (0 checking, 1 passed, 2 refused), as its caller files it. */
    public static class PhoneInfo {
        public boolean phoneVerified;
        /**
         * Read through getInt; stays 0 when the answer omits it.
         */
        public int phone;
    }

    public static class FatalErrorException extends ApiException {
        public FatalErrorException(String reason) { super(reason); }
    }

    // ---- api: the game's calls without screens ----

    /** Files the player's role for the account; the server answers the role info it keeps. */
    public java.util.Map<String, String> uploadRoleInfo(String uid, String deviceId, byte[] deviceKey, String token,
                                                        java.util.HashMap<String, String> roleInfo) throws ApiException {
        // The role map is sent as JSON text under role_info; the Object array goes straight into
        // the varargs parameter.
        Object[] params = {"uid", uid, "device_id", deviceId, "device_key", deviceKey, "token", token,
                "role_info", new JSONObject(roleInfo).toString()};
        JSONObject kept = call("upload_role_info", params).optJSONObject("role_info");
        java.util.HashMap<String, String> answer = new java.util.HashMap<String, String>();
        // A missing role_info gives an empty map through an empty iterator; values go through
        // optString, so a number 3 comes back as "3".
        for (Iterator<String> keys = kept == null ? new java.util.ArrayList<String>().iterator() : kept.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, kept.optString(key));
        }
        return answer;
    }

    /** The status of the account's login (1 holds, 0 ended); null when the server cannot be asked. */
    public Integer queryStatus(String loginId, String token, String payload) {
        try {
            // getInt throws when "status" is missing or not numeric. That failure, refusals and
            // network failures all end in the catch, which logs and returns null.
            return call("query_status", "login_id", loginId, "token", token, "payload", payload).getInt("status");
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    // ---- social: the account's friends ----

    /** The ids of the account's friends in the social app of appKey. */
    public ArrayList<String> getFriendIds(String deviceId, String accountId, String token, String appKey) throws ApiException {
        // An answer without "friends" yields an empty list.
        JSONArray list = call("friends", "device_id", deviceId, "uid", accountId, "token", token, "app_key", appKey)
                .optJSONArray("friends");
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; list != null && i < list.length(); i++) {
            // optString turns each entry into text, so numeric ids arrive as strings.
            ids.add(list.optString(i));
        }
        return ids;
    }

    /** What the game knows of a friend: its info (JSON text; null when the friend does not play the game). */
    public static class FriendResult {
        public String id;
        public String info;
    }

    /** The game's info on these friends; type 1 asks for all of it, 2 again for those not known yet. */
    public ArrayList<FriendResult> queryFriends(String deviceId, String accountId, String token,
                                                ArrayList<com.netease.mpay.social.FriendEntry> friends, int type) throws ApiException {
        StringBuilder ids = new StringBuilder();
        for (com.netease.mpay.social.FriendEntry friend : friends) {
            // Ids are joined with commas, so friends a, b and c give a,b,c.
            ids.append(ids.length() > 0 ? "," : "").append(friend.id);
        }
        // The StringBuilder is sent through String.valueOf as its text; type always goes as
        // decimal.
        JSONArray list = call("query_friends", "device_id", deviceId, "uid", accountId, "token", token,
                "ids", ids, "type", type).optJSONArray("friends");
        ArrayList<FriendResult> results = new ArrayList<FriendResult>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            FriendResult result = new FriendResult();
            result.id = item.optString("id");
            // info is the entry's "info" object as JSON text, or null when the entry has no such
            // object.
            result.info = item.optJSONObject("info") != null ? item.optJSONObject("info").toString() : null;
            results.add(result);
        }
        return results;
    }

    // ---- forum ----

    /** A ticket that lets the forum know the token's player. */
    public String getForumTicket(String gameId, String token) throws ApiException {
        // Null when the answer has no "ticket".
        return call("forum_ticket", "game_id", gameId, "token", token).optString("ticket", null);
    }
}
