/*
 * Click handler for an agreement dialog's proceed button; through the SafeClickListener
 * onSafeClick hook it calls the host's proceed method.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ProceedClickListener extends ViewUtils.SafeClickListener {
    /*package*/ final AgreementDialog host;

    ProceedClickListener(AgreementDialog host) {
        this.host = host;
    }

    @Override
    protected void onSafeClick(View v) {
        host.proceed();
    }
}
