/*
 * Launches the senior verification web page for a game and parses server JSON responses into user
 * objects. startSeniorVerifyWeb packs the game key, that game's stored config, the user id and the
 * token into a bundle for the MpayActivity web_link route, with a callback for the outcome. Each
 * parser reads a top-level "user" object, and parseVerifyStatus also reads an optional
 * verify_status object. Each parser returns null when a required field is missing or has the wrong
 * type.
 */
package com.netease.mpay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginWebLinks {

    /**
     * 带回调的高级验证
     * @param activity call of this function must be the same as the activity
     *                 which onActivityResult() will be called.
     */
    public void startSeniorVerifyWeb(Activity activity, String gameKey, String userId, String userToken, VerifyCallback callback) {
        // The config is looked up from the MpayConfigStore singleton by gameKey at call time;
        // request code 1 is what identifies this result in onActivityResult.
        activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, "web_link",
                        LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(gameKey,
                                MpayConfigStore.getInstance().getConfig(gameKey),
                                userId,
                                LoginWebPresenter2.PageTarget.URS_BIND_SENIOR_VERIFY,true)
                                .withUrl(userToken)
                                .withUrlVerifyCallback(callback)
                        )
                ), 1
        );
    }

    /**
     * Outcome callback for the verification page: onSuccess carries an auth key string, and
     * onCancel carries no data.
     */
    public interface VerifyCallback {

        void onSuccess(String authKey);

        void onCancel();
    }


    /**
     * Stateless helpers whose input must be a JSON object at the top level, because nextValue's
     * result is cast to JSONObject; any other top-level value throws ClassCastException, which
     * these methods do not catch.
     */
    public static final class UserInfoParser {

        /**
         * Fields read with getString or getInt are required, and any one missing makes the whole
         * result null. Example:
         * {"user":{"id":"7","token":"t","login_type":1,"client_username":"u"}} yields a user whose
         * bind_user_id and ext_access_token are both null.
         */
        public static ServerApi.LoginUser parseLoginUser(String js) {
            ServerApi.LoginUser result;
            try {
                JSONObject json = (JSONObject) new JSONTokener(js).nextValue();
                json = json.getJSONObject("user");

                result = new ServerApi.LoginUser(
                        json.getString("id"),
                        json.getString("token"),
                        json.getInt("login_type"),
                        json.optString("bind_user_id", null),
                        json.getString("client_username"),
                        json.optString("ext_access_token", null)
                );
            } catch (JSONException e) {
                Logger.log(e);
                result = null;
            }
            return result;
        }

        public static ServerApi.AccountUser parseAccountUser(String js) {
            ServerApi.AccountUser result = null;
            try {
                // The object is created before parsing, but the catch resets result to null, so
                // callers never receive a partly filled user.
                result = new ServerApi.AccountUser();
                JSONObject json = (JSONObject) new JSONTokener(js).nextValue();
                json = json.getJSONObject("user");

                result.userId = json.getString("id");
                result.token = json.getString("token");
                result.loginType = json.getInt("login_type");
                result.bindUserId = json.optString("bind_user_id", null);
                result.clientUsername = json.getString("client_username");
                // optString without a fallback gives an empty string when the key is absent,
                // unlike urs and bind_user_id, which become null.
                result.nickname = json.optString("nickname");
                result.avatar = json.optString("avatar");
                result.urs = json.optString("urs", null);
            } catch (JSONException e) {
                Logger.log(e);
                result = null;
            }
            return result;
        }

        /**
         * Unlike the other parsers, this one does not log a parse failure.
         */
        public static ServerApi.QuickUser parseQuickUser(String js) {
            ServerApi.QuickUser result = null;
            try {
                result = new ServerApi.QuickUser();
                JSONObject json = (JSONObject) new JSONTokener(js).nextValue();
                json = json.getJSONObject("user");

                result.userId = json.getString("id");
                result.token = json.getString("token");
                result.udid = json.getString("udid");
                result.clientUsername = json.getString("client_username");
                result.loginType = json.getInt("login_type");
                // A missing need_bind reads as -1, so it stays distinct from an explicit 0.
                result.needBind = json.optInt("need_bind", -1);
            } catch (JSONException e) {
                result = null;
            }
            return result;
        }

        /**
         * Requires the external-account session fields as well as the basic user fields; any one
         * of them missing makes the result null.
         */
        public static ServerApi.RefreshUser parseRefreshUser(String js) {
            ServerApi.RefreshUser result;
            try {
                result = new ServerApi.RefreshUser();
                JSONObject json = (JSONObject) new JSONTokener(js).nextValue();
                json = json.getJSONObject("user");

                result.userId = json.getString("id");
                result.token = json.getString("token");
                result.loginType = json.getInt("login_type");
                result.bindUserId = json.optString("bind_user_id", null);
                result.nickname = json.optString("nickname");
                result.avatar = json.optString("avatar");

                // session
                result.clientUsername = json.getString("client_username");
                result.extUserId = json.getString("ext_user_id");
                result.extAccessToken = json.getString("ext_access_token");
                result.extRefreshToken = json.getString("ext_refresh_token");
                // next_refresh must be convertible to a long, otherwise the whole result is null.
                result.nextRefresh = json.getLong("next_refresh");
            } catch (JSONException e) {
                Logger.log(e);
                result = null;
            }
            return result;
        }

        /**
         * Only the user object is required here; when verify_status is absent, the four flags keep
         * whatever values VerifyResult starts with.
         */
        public static ServerApi.VerifyResult parseVerifyStatus(String js) {
            ServerApi.VerifyResult result;
            try {
                result = new ServerApi.VerifyResult();
                JSONObject json = (JSONObject) new JSONTokener(js).nextValue();
                JSONObject jsonVerifyStatus = json.optJSONObject("verify_status");
                JSONObject jsonUser = json.getJSONObject("user");

                // user
                result.needBind = jsonUser.optInt("need_bind", -1);
                // login_type is the only required user field here; every other field uses an opt
                // getter.
                result.loginType = jsonUser.getInt("login_type");
                result.bindUserId = jsonUser.optString("bind_user_id", null);

                result.token = jsonUser.optString("token");
                // hasToken is true only for a present, non-empty token, because optString returns
                // an empty string for a missing key.
                result.hasToken = !result.token.equals("");

                result.clientUsername = jsonUser.optString("client_username");
                result.nickname = jsonUser.optString("nickname");
                result.avatar = jsonUser.optString("avatar");

                result.ydaccountNumber = jsonUser.optString("ydaccount_number");

                if (jsonVerifyStatus != null) {
                    // Each flag defaults to 0 when its key is missing from verify_status.
                    result.verifyStatus.needEmail = jsonVerifyStatus.optInt("need_email", 0);
                    result.verifyStatus.needPasswd = jsonVerifyStatus.optInt("need_passwd", 0);
                    result.verifyStatus.needSms = jsonVerifyStatus.optInt("need_sms", 0);
                    result.verifyStatus.needRealName = jsonVerifyStatus.optInt("need_real_name", 0);
                }
            } catch (JSONException e) {
                Logger.log(e);
                result = null;
            }
            return result;
        }

        /**
         * Same shape as parseRefreshUser without ext_user_id and ext_refresh_token;
         * ext_access_token and next_refresh are still required.
         */
        public static ServerApi.SessionUser parseSessionUser(String js) {
            ServerApi.SessionUser result;
            try {
                result = new ServerApi.SessionUser();
                JSONObject json = (JSONObject) new JSONTokener(js).nextValue();
                json = json.getJSONObject("user");

                result.userId = json.getString("id");
                result.token = json.getString("token");
                result.loginType = json.getInt("login_type");
                result.bindUserId = json.optString("bind_user_id", null);
                result.nickname = json.optString("nickname");
                result.avatar = json.optString("avatar");

                // session
                result.clientUsername = json.getString("client_username");
                result.extAccessToken = json.getString("ext_access_token");
                result.nextRefresh = json.getLong("next_refresh");
            } catch (JSONException e) {
                Logger.log(e);
                result = null;
            }
            return result;
        }

        /**
         * Reads identity and display fields only: nickname and avatar default to empty strings,
         * and the rest are required.
         */
        public static ServerApi.NicknameUser parseNicknameUser(String js) {
            ServerApi.NicknameUser result = null;
            try {
                result = new ServerApi.NicknameUser();
                JSONObject json = (JSONObject) new JSONTokener(js).nextValue();
                json = json.getJSONObject("user");

                result.userId = json.getString("id");
                result.token = json.getString("token");
                result.loginType = json.getInt("login_type");
                result.clientUsername = json.getString("client_username");
                result.nickname = json.optString("nickname");
                result.avatar = json.optString("avatar");
            } catch (JSONException e) {
                Logger.log(e);
                result = null;
            }
            return result;
        }

    }
}
