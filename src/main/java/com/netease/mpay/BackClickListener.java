/*
 * Click handler for a back control: each click that ViewUtils.SafeClickListener passes through to
 * onSafeClick asks the held BaseActivity to navigate back.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class BackClickListener extends ViewUtils.SafeClickListener {

    final MpayActivity activity;
    final BaseActivity baseActivity;

    BackClickListener(MpayActivity activity, BaseActivity baseActivity) {
        this.activity = activity;
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onSafeClick(View v) {
        baseActivity.onNavigateBack();
    }
}
