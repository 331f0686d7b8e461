/*
 * Turns WebView load errors into dialogs on the host activity, with a login flavour and a payment
 * flavour that follow the same decision order. Each one returns at once if the activity is
 * finishing, logs the error description, and treats a failure of the bundled loading page on its
 * own. Other errors are sorted by WebViewClient error code into fatal, proxy, retriable, or
 * silently ignored script-scheme cases. Each dialog gets listeners that either reload the WebView
 * or end the activity, directly in the login flavour and through a LoginFlow in the payment
 * flavour.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class WebViewErrors {
    /**
     * Login variant that uses the default abort button text; it delegates to
     * showWebErrorWithMessage, which repeats the finishing check.
     */
    public static void showWebError(Activity host, WebView webview, int error_code, String desc, String failing_url) {
        if (host.isFinishing()) {
            return;
        }
        showWebErrorWithMessage(host, webview, error_code, desc, failing_url, host.getResources().getString(R.string.netease_mpay__login_login_failed_login_act_abort));
    }

    /**
     * Core login error dialog. abortMessage labels the button that ends the activity in the proxy,
     * retriable and fatal cases. failing_url must be non-null, because it is compared with equals
     * before anything else.
     */
    public static void showWebErrorWithMessage(Activity host, WebView webview, int error_code, String desc, String failing_url, String abortMessage) {
        // No dialog is built once the activity is finishing.
        if (host.isFinishing()) {
            return;
        }

        DialogHelper prompt_dialog = new DialogHelper(host);
        Resources resources = host.getResources();

        Logger.log("WebView got error: " + (desc == null ? "null" : desc));

        // An error on the bundled loading page gets its own message and a do-nothing button, so
        // the activity stays open and no reload is offered.
        if (failing_url.equals("file:///android_asset/netease_mpay/loading.html")) {
            prompt_dialog.showMessage(resources.getString(R.string.netease_mpay__login_login_failed_network_err_local_file), resources.getString(R.string.netease_mpay__login_login_failed_login_act_cancel), new NoOpClickListener2());
            return;
        }
        // Bad URL, authentication and unsupported auth scheme errors break out to the fatal dialog
        // below the switch; every other branch returns inside it.
        switch (error_code) {
            case WebViewClient.ERROR_BAD_URL:
            case WebViewClient.ERROR_AUTHENTICATION:
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                // An unsupported scheme counts as fatal unless RedirectParser.isJsUrl accepts the
                // URL, in which case no dialog is shown at all.
                if (!RedirectParser.isJsUrl(failing_url)) {
                    break;
                }
                return;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                // A proxy authentication failure offers only the abort button, which finishes the
                // activity with result code 4.
                prompt_dialog.showMessage(resources.getString(R.string.netease_mpay__login_login_failed_network_err_proxy), abortMessage, new ActivityExitListener(host));
                return;
            default:
                // Any other code, for example WebViewClient.ERROR_TIMEOUT, is treated as
                // retriable: refresh reloads the WebView and abort finishes the activity with
                // result code 4.
                prompt_dialog.showChoiceDialog(resources.getString(R.string.netease_mpay__login_login_failed_network_err_retriable), resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new WebViewReloadListener(webview), abortMessage, new ActivityCancelListener(host), false);
                return;
        }
        Logger.log("*** ERROR_BAD_URL ***");
        // Fatal cases offer only the abort button, which ends the activity with result code 4.
        prompt_dialog.showMessage(resources.getString(R.string.netease_mpay__login_login_failed_network_err_fatal), abortMessage, new ActivityFinishListener(host));
    }

    /**
     * Payment variant: it uses the same branch order as showWebErrorWithMessage but with payment
     * strings, and its abort buttons finish a LoginFlow built around the host instead of finishing
     * the activity directly.
     */
    public static void showPayWebError(Activity host, WebView webview, int error_code, String desc, String failing_url) {
        if (host.isFinishing()) {
            return;
        }
        DialogHelper prompt_dialog = new DialogHelper(host);
        Resources resources = host.getResources();
        // The host must be a FragmentActivity, or this cast throws ClassCastException; the same
        // LoginFlow is handed to all three abort listeners below.
        LoginFlow dialog = new LoginFlow((FragmentActivity) host);

        Logger.log("WebView got error: " + (desc == null ? "null" : desc));

        if (failing_url.equals("file:///android_asset/netease_mpay/loading.html")) {
            // A failure of the bundled loading page shows one button that does nothing.
            prompt_dialog.showMessage(resources.getString(R.string.netease_mpay__network_err_local_file), resources.getString(R.string.netease_mpay__pay_act_cancel), new IgnoreClickListener());
            return;
        }
        switch (error_code) {
            case WebViewClient.ERROR_BAD_URL:
            case WebViewClient.ERROR_AUTHENTICATION:
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                // Script-scheme URLs that isJsUrl accepts are ignored without a dialog; any other
                // unsupported scheme goes to the fatal dialog.
                if (!RedirectParser.isJsUrl(failing_url)) {
                    break;
                }
                return;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                prompt_dialog.showMessage(resources.getString(R.string.netease_mpay__network_err_proxy), resources.getString(R.string.netease_mpay__pay_act_abort), new ProxyCancelListener(dialog));
                return;
            default:
                // For retriable errors, refresh reloads the WebView and abort finishes the
                // LoginFlow with code 2.
                prompt_dialog.showChoiceDialog(resources.getString(R.string.netease_mpay__network_err_retriable), resources.getString(R.string.netease_mpay__pay_act_refresh), new WebViewRetryListener(webview), resources.getString(R.string.netease_mpay__pay_act_abort), new RetryCancelListener(dialog), false);
                return;
        }
        Logger.log("*** ERROR_BAD_URL ***");
        // Fatal errors end the LoginFlow with code 2 through FatalCancelListener.
        prompt_dialog.showMessage(resources.getString(R.string.netease_mpay__network_err_fatal), resources.getString(R.string.netease_mpay__pay_act_abort), new FatalCancelListener(dialog));
    }
}
