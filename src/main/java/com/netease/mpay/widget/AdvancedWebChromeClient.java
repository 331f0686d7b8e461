package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** A WebChromeClient that lets pages pick files to upload (after enableUploadFiles). */
public class AdvancedWebChromeClient extends WebChromeClient {
    private Activity uploadActivity;
    private int uploadRequestCode = -1;
    private ValueCallback<Uri[]> pendingUpload;

    /** File inputs open a picker through the activity, whose result comes back under the request code. */
    public void enableUploadFiles(Activity activity, int requestCode) {
        this.uploadActivity = activity;
        this.uploadRequestCode = requestCode;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (uploadActivity == null) {
            return false;
        }
        if (pendingUpload != null) {
            pendingUpload.onReceiveValue(null);
        }
        pendingUpload = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        uploadActivity.startActivityForResult(intent, uploadRequestCode);
        return true;
    }

    /** Hands the picked file (or none) to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != uploadRequestCode || pendingUpload == null) {
            return;
        }
        Uri picked = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        pendingUpload.onReceiveValue(picked == null ? null : new Uri[]{picked});
        pendingUpload = null;
    }
}
