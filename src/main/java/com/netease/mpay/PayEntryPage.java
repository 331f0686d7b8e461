package com.netease.mpay;

import android.os.Bundle;

import com.netease.mpay.login.task.LoginSecurityTask;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

/**
 * The game's pay call up to the pay screen ("pay"). Without an account logged in for the user type a dialog says so,
 * and its button ends the pay with 3 (log in first); else the pre-pay security check runs (LoginSecurityTask, API
 * mode: an account whose security is not set gets the security setup instead), and once it allows, the pay screen
 * opens. Either result reaches the game's PaymentCallback, kept under the extras' id "6".
 */
class PayEntryPage {
    final MpayApi api;
    final Bundle extras;

    PayEntryPage(MpayApi api, Bundle extras) {
        this.api = api;
        this.extras = extras;
    }

    void start() {
        if (new AccountStore(api.activity, api.appId).accounts().getCurrent(api.userType) == null) {
            new DialogStep().show();
        } else {
            new SecurityCheckStep().run();
        }
    }

    void onDialogButtonClicked() {
        PaymentCallback callback = PaymentCallbackRegistry.remove(extras.getLong("6", -1L));
        if (callback != null) {
            callback.onFinish(3);
        }
    }

    void proceed() {
        PayResultRelay.start(api.activity, MpayActivity.getLaunchIntent(api.activity, "pay", extras));
    }

    /** Tells the player to log in first. */
    class DialogStep {
        final PayEntryPage outer = PayEntryPage.this;

        void show() {
            new DialogHelper(api.activity).showMessage(api.activity.getString(R.string.netease_mpay__login_points_failed_no_login_info),
                    api.activity.getString(R.string.netease_mpay__mpay_confirm_sure), new PayCancelListener(this));
        }
    }

    /** The pre-pay security check of the logged-in account. */
    class SecurityCheckStep {
        final PayEntryPage outer = PayEntryPage.this;

        void run() {
            new LoginSecurityTask(api.activity, api.config, api.appId, api.userType, new PayLoadingCallback(this),
                    LoginSecurityTask.SecurityMode.API, null).execute();
        }
    }
}
