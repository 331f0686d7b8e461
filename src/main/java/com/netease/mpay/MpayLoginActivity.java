package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Host of the login screens (see MpayActivity). */
public class MpayLoginActivity extends MpayActivity {

    /** Result codes the login screens hand back. */
    public static class ResultCodes {
        /** 0 is a completed login and 1 a closed screen: both end the caller too. */
        public static boolean shouldFinish(int resultCode) {
            return resultCode == 0 || resultCode == 1;
        }
    }

    public static Intent getLaunchIntent(Context context, String screen, Bundle extras) {
        return getLaunchIntent(context, screen, extras, null);
    }

    public static Intent getLaunchIntent(Context context, String screen, Bundle extras, Class<?> host) {
        return launchIntent(context, host != null ? host : MpayLoginActivity.class, screen, extras);
    }
}
