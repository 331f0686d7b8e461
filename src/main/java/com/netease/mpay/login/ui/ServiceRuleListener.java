/*
 * Click handler for the service-terms link in MobileRegisterFragment's rule text; it asks the
 * fragment's callbacks to open the SERVICE_RULE entry.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener;

class ServiceRuleListener implements View.OnClickListener{

    final MobileRegisterFragment fragment;

    ServiceRuleListener(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callbacks.onAccountAction(ManageListener.ManageEntry.SERVICE_RULE);
    }
}
