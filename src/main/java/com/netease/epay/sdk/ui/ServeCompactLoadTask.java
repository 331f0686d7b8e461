/*
 * Fetches the quick-pay agreement text with a GET in the background and shows it in
 * ServeCompactActivity's pactContent on the UI thread.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.AsyncRequest;
import com.netease.epay.sdk.net.HttpEngine;

class ServeCompactLoadTask extends AsyncRequest<Void, Void, String> {

    final ServeCompactActivity activity;

    ServeCompactLoadTask(ServeCompactActivity activity) {
        this.activity = activity;
    }

    protected String fetchInBackground(Void... arg0) {
        // Runs off the main thread through doInBackground, and its return value goes unchanged to
        // onPostExecute.
        return new HttpEngine().sendGet(SdkConstants.quickPayAgreementUrl);
    }

    protected void showContent(String result) {
        activity.pactContent.setText(result);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return fetchInBackground(arg0);
    }

    @Override
    protected void onPostExecute(String result) {
        showContent(result);
    }
}
