/*
 * Click listener for the switch-account button. It ends the login center's activity with result
 * code 7, which is distinct from the code 3 used for success.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SwitchAccountClick extends ViewUtils.SafeClickListener {
    final LoginCenterFragment loginCenter;
    SwitchAccountClick(final LoginCenterFragment loginCenter) {
        this.loginCenter = loginCenter;
    }

    @Override
    protected void onSafeClick(View view) {
        loginCenter.activity.setResult(7);
        loginCenter.activity.finish();
    }
}
