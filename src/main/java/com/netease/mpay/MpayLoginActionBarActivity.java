package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Host of the login screens that show a title bar (see MpayActivity). */
public class MpayLoginActionBarActivity extends MpayActivity {

    public static Intent getLaunchIntent(Context context, String screen, Bundle extras) {
        return launchIntent(context, MpayLoginActionBarActivity.class, screen, extras);
    }
}
