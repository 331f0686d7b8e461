/*
 * Checks for the Weixin app by asking the package manager for its package. The static form only
 * returns the answer; the instance form also shows a not-installed notice when the package is
 * missing.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class WeixinInstallChecker {
    private Activity activity;

    public WeixinInstallChecker(Activity activity) {
        this.activity = activity;
    }

    public static boolean isWeixinInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public boolean checkWeixinInstalled() {
        try {
            this.activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            showNotInstalledDialog();
        }
        return false;
    }

    public void showNotInstalledDialog() {

        String message = activity.getString(R.string.netease_mpay__weixinpay_weixin_not_install);
        String ok = activity.getString(R.string.netease_mpay__alert_dialog_ok);
        DialogHelper dialog = new DialogHelper(activity);
        // Only a message and an OK label are passed; the listener and second-button arguments are
        // null.
        dialog.showConfirm(message, ok, null, null, null, false);

    }
}
