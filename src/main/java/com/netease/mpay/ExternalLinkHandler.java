/*
 * Routes URLs coming from a web page. uppay scheme links open an external app only when every
 * configured required package is installed, and http(s) links ending in .apk are handed to the
 * system viewer. Every other URL is left for the caller to load. When a launch fails, an alert is
 * shown instead of throwing.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

public class ExternalLinkHandler {

    private Activity activity;
    private DialogHelper dialogs;
    private String appId;

    public ExternalLinkHandler(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        dialogs = new DialogHelper(activity);
    }

    /**
     * Returns true for a null or empty list, and stops at the first package the package manager
     * cannot find.
     */
    private boolean isPackagesInstalled(ArrayList<String> packageNames) {
        if (null != packageNames) {
            for (String packageName : packageNames) {
                try {
                    activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The required package list comes from this app id's stored uppay config; a missing package is
     * treated like having no activity for the link, so both cases show the plugin error alert.
     */
    private void openUppayLink(String url) {
        try {
            AccountStore accountStore = new AccountStore(activity, appId);
            ArrayList<String> packageNames = accountStore.configTable().readUppayConfig().requiredPackages;
            if (!isPackagesInstalled(packageNames)) {
                throw new ActivityNotFoundException();
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Resources resources = activity.getResources();
            dialogs.showAlert(resources.getString(R.string.netease_mpay__uppay_err_plugin),
                    resources.getString(R.string.netease_mpay__uppay_err_confirm));
        }
    }

    private void downloadApk(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Resources resources = activity.getResources();
            dialogs.showAlert(resources.getString(R.string.netease_mpay__uppay_err_download),
                    resources.getString(R.string.netease_mpay__uppay_err_confirm));
        }
    }

    public boolean handleUrl(String url) {
        if (url == null) {
            return true;
        } else if (url.matches("uppay://.*")) {
            openUppayLink(url);
            return true;
        } else if (url.matches("http(s)?://.+\\.apk")) {
            downloadApk(url);
            return true;
        } else {
            return false;
        }
    }
}
