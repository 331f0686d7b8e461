/*
 * Confirm step of the reset flow. Once the retyped password matches, it lowers isSetShorty, posts
 * a ResultEvent carrying the encrypted password on EventBus instead of sending a request, and
 * closes. Its back icon reopens ResetShortyDialog.
 */
package com.netease.epay.sdk.ui;

import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.event.ResultEvent;
import com.netease.epay.sdk.util.CryptoUtil;

import de.greenrobot.event.EventBus;

public class VerifyShortyDialog extends SetShortyConfirmDialog {
    @Override
    protected void sendSetPassword(String psw) {
        EpayHelper.isSetShorty = false;
        EventBus.getDefault().post(new ResultEvent(true, CryptoUtil.encrypt(psw)));
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_frag_back_c) {
            ResetShortyDialog dialog = new ResetShortyDialog();
            dialog.show(getFragmentManager(), "epaysdk_addcardsms_resetpwd");
            dismissAllowingStateLoss();
        }
    }
}
