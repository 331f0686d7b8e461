/*
 * Runs a balance query behind a device check. DeviceCheckTask reports to DefaultChallengeCallback,
 * which on success sends the query; ChallengeResponseListener then posts the reply as the result.
 */
package com.netease.epay.sdk.net;

import android.app.Activity;

public class ChallengeManager {
    private DeviceCallback callback = new DefaultChallengeCallback(this);
    IOnResponseListener listener = new ChallengeResponseListener(this);
    Activity activity;

    public ChallengeManager(Activity activity) {
        this.activity = activity;
    }

    public void startChallenge() {
        new DeviceCheckTask(activity, callback).start();
    }
}
