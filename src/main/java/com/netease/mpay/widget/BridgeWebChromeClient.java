/*
 * Uses JavaScript alert() as a channel from the web page to native code. While the bridge is
 * enabled, each alert message goes to InjectedBridgeApi.dispatch instead of showing a dialog, and
 * a bridge script read from assets, with a config JSON filled in, is injected once per page load
 * after progress passes 25. The InjectedBridgeApi.Callback methods and the extra hooks are empty
 * here for a subclass to override. The nested ActivityResultHelper gathers auth, profile, SDK and
 * mobile-verification outcomes and turns the first completed one, in a fixed priority, into the
 * activity result.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.ScreenNetworkUtils;
import com.netease.mpay.ServerApi;
import com.netease.mpay.VerifyMobileCallback;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.UrsLogin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebChromeClient extends AdvancedWebChromeClient implements InjectedBridgeApi.Callback {

    /**
     * Holds one state object per outcome kind. The set and handle methods fill them in, and
     * setActivityResult reads them in priority order.
     */
    public static class ActivityResultHelper {
        VerifyMobileState verifyMobileState = new VerifyMobileState(null);
        AuthResultState authResultState = new AuthResultState(null);
        ProfileResultState profileResultState = new ProfileResultState();
        SdkResultState sdkResultState = new SdkResultState();

        public class VerifyMobileState {
            boolean done = false;
            VerifyMobileCallback callback;

            VerifyMobileState(VerifyMobileCallback cb) {
                callback = cb;
            }

            void markDone() {
                done = true;
            }
        }

        /**
         * callbackUrl is fixed when the state is created by setAuthCallback. token and result are
         * filled in together by set, which also marks the state done.
         */
        public class AuthResultState {
            boolean done = false;
            String callbackUrl;
            ServerApi.AuthResult result;
            String token;

            AuthResultState(String url) {
                callbackUrl = url;
            }

            void set(String token, ServerApi.AuthResult authResult) {
                done = true;
                this.token = token;
                result = authResult;
            }
        }

        public class ProfileResultState {
            boolean done = false;
            ServerApi.ServerAccount account;

            ProfileResultState() {}

            void set(ServerApi.ServerAccount serverAccount) {
                done = true;
                this.account = serverAccount;
            }
        }

        public class SdkResultState {
            boolean done = false;
            String data;
            ServerApi.ErrorDetail error;

            SdkResultState() {}

            void set(String singleSignedData, ServerApi.ErrorDetail error) {
                done = true;
                this.data = singleSignedData;
                this.error = error;
            }
        }

        public void onVerifyMobileDone() {
            verifyMobileState.markDone();
        }

        /**
         * Priority is auth, then profile (only with a non-null account), then SDK, then a
         * fallback, with result codes 0, 14, 17 and 2 respectively. If both auth and SDK results
         * are done, only the auth bundle is returned.
         */
        public void setActivityResult(Activity activity) {
            if (authResultState.done) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Key "0" carries the encoded device key stored by handleAuthResult. The auth
                // token itself goes under key "6".
                bundle.putString("0", authResultState.token);
                bundle.putString("6", authResultState.result.token);
                bundle.putString("1", authResultState.result.uid);
                bundle.putString("2", authResultState.result.account);
                bundle.putString("3", authResultState.result.partnerToken);
                bundle.putString("12", authResultState.result.sdkToken);
                bundle.putString("13", authResultState.result.mobileId);
                bundle.putInt("5", authResultState.result.mobileType);
                intent.putExtras(bundle);
                activity.setResult(0, intent);
            } else if (profileResultState.done && profileResultState.account != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("14", profileResultState.account);
                intent.putExtras(bundle);
                activity.setResult(14, intent);
            } else if (sdkResultState.done) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("10", sdkResultState.data);
                bundle.putSerializable("17", sdkResultState.error);
                intent.putExtras(bundle);
                activity.setResult(17, intent);
            } else {
                // The verification callback is told its outcome only in the fallback branch, that
                // is, only when no auth, profile or SDK result was completed. It gets onSuccess if
                // onVerifyMobileDone was called, otherwise onFailure(1, "").
                if (verifyMobileState.callback != null) {
                    if (verifyMobileState.done) {
                        verifyMobileState.callback.onSuccess();
                    } else {
                        verifyMobileState.callback.onFailure(1, "");
                    }
                }
                activity.setResult(2);
            }
        }

        /**
         * A null authResult is ignored, which leaves the auth state not done. Otherwise the login
         * is saved in the per-game AccountStore with the callbackUrl from setAuthCallback. The
         * stored device key is then loaded and encoded, and kept alongside the result.
         */
        public void handleAuthResult(Activity activity, String gameId, String deviceId, ServerApi.AuthResult authResult) {
            if (authResult != null) {
                AccountStore store = new AccountStore(activity, gameId);
                store.accounts().save(new UrsLogin(null, authResult.token,
                        authResult.uid, authResult.account, authResult.partnerToken, authResult.sdkToken,
                        authResult.mobileId, true, authResultState.callbackUrl, true, true), deviceId, true);
                authResultState.set(AccountUtils.encode(store.loginInfo().load().deviceKey), authResult);
            }
        }

        public void handleProfileResult(ServerApi.ServerAccount serverAccount) {
            profileResultState.set(serverAccount);
        }

        /**
         * Replaces the state, which drops any earlier done flag. Calling it after
         * onVerifyMobileDone therefore makes the fallback report failure.
         */
        public void setVerifyCallback(VerifyMobileCallback verifyCallback) {
            verifyMobileState = new VerifyMobileState(verifyCallback);
        }

        /**
         * A fresh state also discards an auth result already handled. setAuthCallback must
         * therefore come before handleAuthResult.
         */
        public void setAuthCallback(String callbackUrl) {
            authResultState = new AuthResultState(callbackUrl);
        }

        /**
         * Marks the SDK state done even when both data and error are null, so the SDK branch still
         * wins over the fallback.
         */
        public void setSdkResult(String singleSignedData, ServerApi.ErrorDetail error) {
            sdkResultState.set(singleSignedData, error);
        }
    }

    /**
     * Gates both alert dispatch and script injection.
     */
    private boolean bridgeEnabled;
    private Activity activity;

    private MpayConfig config;

    private InjectedBridgeApi bridgeApi;

    /**
     * Per-page flag: cleared while progress is at 25 or below, and set after the script is
     * injected.
     */
    private boolean bridgeInjected;

    /**
     * orientation is 1 when the configured orientation is valid, otherwise 0. app_type follows the
     * log flag. On a JSONException the keys added so far are still returned.
     */
    private JSONObject buildConfigJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("orientation", ScreenNetworkUtils.isValidOrientation(config.mScreenOrientation) ? 1 : 0);
            json.put("version", "a2.3.0");
            json.put("debug_mode", AppConstants2.debugMode);
            json.put("app_type", AppConstants2.logEnabled ? "tv" : "games");
        } catch (JSONException e) {
            Logger.log(e);
        }
        return json;
    }

    /**
     * A null config is replaced by a default MpayConfig so that buildConfigJson can always read
     * it.
     */
    public BridgeWebChromeClient(Activity activity, MpayConfig config, String gameId, String deviceId, boolean enableBridge) {
        super();
        this.activity = activity;
        this.config = config;
        if(this.config == null) {
            this.config = new MpayConfig();
        }
        bridgeEnabled = enableBridge;

        bridgeApi = new InjectedBridgeApi(activity, gameId, deviceId, this);
        bridgeInjected = false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // Returns true only when the bridge accepts the message. Confirming or cancelling the
        // JsResult ends the page's pending alert() call in every branch.
        boolean success = false;
        if(bridgeEnabled){
            if (bridgeApi.dispatch(message)) {
                success = true;
                result.confirm();
            } else {
                // unexpected... stop the dialog
                result.cancel();
            }
        } else {
            result.cancel();
        }
        return success;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (bridgeEnabled) {
            // Example: progress 10 clears the flag, 30 injects the script, and 80 on the same page
            // skips injection. A new page load starting low lets the script be injected again.
            if (newProgress <= 25) {
                bridgeInjected = false;
            } else if (!bridgeInjected) {
                // inject the bridge script once per page load, with the sdk config filled in
                StringBuilder js = new StringBuilder();
                try {
                    InputStream is = activity.getAssets()
                            .open("netease_mpay/js/netease_mpay__bridge.js");
                    InputStreamReader inputStreamReader = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    // Lines are joined without line breaks, so the asset script must not depend on
                    // them; a line comment would swallow the code after it.
                    while ((line = reader.readLine()) != null) {
                        if(line.contains("sdk_config_template")){
                            // The placeholder is replaced by the JSON object text, so the script
                            // receives the config as a literal.
                            line = line.replace("sdk_config_template", buildConfigJson().toString());
                        }
                        js.append(line);
                    }
                    is.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
                // Runs even after a read error, with whatever text was read. Because the flag is
                // still set, the script is not retried until the flag is cleared again.
                view.loadUrl("javascript:" + js);
                bridgeInjected = true;
            }
            // Progress reaches the superclass only while the bridge is enabled.
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The bridge callbacks from here down do nothing in this class. A subclass overrides the ones
     * it needs.
     */
    @Override
    public void onFinish(String json) {
    }

    @Override
    public void onAuthSuccess(ServerApi.AuthResult result) {
    }

    @Override
    public void onProfileUpdated(ServerApi.ServerAccount serverAccount) {
    }

    @Override
    public void onCallback(String callback) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onShowMessage(String data) {
    }

    @Override
    public void onFavoriteSaved() {
    }

    @Override
    public void onEvent(String data) {
    }

    @Override
    public void onSdkResult(String data, ServerApi.ErrorDetail error) {
    }

    @Override
    public void onVerifyMobileSuccess() {
    }

    // Hooks the hosting pages override.

    public void showTitle(String title) {
    }

    /**
     * Overloaded with onLoginSuccess(AuthResult); the two are told apart only by parameter types.
     */
    public void onLoginSuccess(String userName, ServerApi.ErrorDetail info) {
    }

    public void onShareResult(ServerApi.AuthResult result) {
    }

    public void onPayResult(ServerApi.ServerAccount value) {
    }

    public void onLoginFail(String fallbackUrl) {
    }

    public void onOfflineChange() {
    }

    public void onBack() {
    }

    public void showTip(String msg) {
    }

    public void showTipWithOk(String msg) {
    }

    public void onLoginSuccess(ServerApi.AuthResult result) {
    }

    public void onLogin(ServerApi.AuthResult result) {
    }

    public void onServerAccount(ServerApi.ServerAccount account) {
    }

    public void onUserData(String data) {
    }

    public void onMessage(String data) {
    }

    public void onNotice(String data) {
    }

    public void onNavigate(String data) {
    }

    public void onReload() {
    }

    public void onMobileError(String mobile, ServerApi.ErrorDetail error) {
    }

    public void onAccountLoaded(ServerApi.ServerAccount account) {
    }

    public void onLoginError(String code, ServerApi.ErrorDetail detail) {
    }

    public void onLoginUrl(String url) {
    }

    public void onUrlLoaded(String url) {
    }

    public void onCloseWithUrl(String url) {
    }

    public void onPageError(String url) {
    }

    public void onCancel() {
    }
}
