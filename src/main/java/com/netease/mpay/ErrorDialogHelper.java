package com.netease.mpay;

import android.support.v4.app.FragmentActivity;

import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

/** Handles the service's error page in a pay page: the player is told, and quitting ends the page with code 2. */
public class ErrorDialogHelper {
    private final FragmentActivity activity;

    public ErrorDialogHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The page was sent to AppConstants2.errorUrl. */
    public void handleErrorUrl() {
        if (activity.isFinishing()) {
            return;
        }
        new DialogHelper(activity).showMessage(activity.getString(R.string.netease_mpay__network_err_fatal),
                activity.getString(R.string.netease_mpay__pay_act_abort), new FatalCancelListener(new LoginFlow(activity)));
    }
}
