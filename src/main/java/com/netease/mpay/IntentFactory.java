package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Builds the intent that opens a screen for AuthenticationManager. */
public class IntentFactory {
    /** The game's own host class from the config is used when set; forceUiRefresh starts the host afresh. */
    public static Intent create(Activity activity, String screen, Bundle extras, MpayConfig config, boolean forceUiRefresh) {
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, screen, extras,
                config == null ? null : config.mCustomActivityClass);
        if (forceUiRefresh) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}
