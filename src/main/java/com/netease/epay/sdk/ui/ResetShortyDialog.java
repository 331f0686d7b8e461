/*
 * Reset variant of SetShortyDialog that keeps the base layout. After a 200 ms delay the entered
 * password goes to ResetShortyCallback. The close icon only lowers the flag and dismisses,
 * skipping the base pay-result step.
 */
package com.netease.epay.sdk.ui;

import android.view.View;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.util.DelayedTask;

public class ResetShortyDialog extends SetShortyDialog {

    @Override
    public void onPasswordInputFinished(String password) {
        new DelayedTask(200, new ResetShortyCallback(this, password)).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            EpayHelper.isSetShorty = false;
            dismissAllowingStateLoss();
        }
    }
}
