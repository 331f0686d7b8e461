/*
 * Click handler for the set-security button on the login success screen; after an optional
 * statistics event it calls onMibao with the login token.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils;

class MibaoClickListener extends ViewUtils.SafeClickListener {
    final LoginSuccessFragment owner;

    MibaoClickListener(LoginSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        if (owner.securityStatus.statisticsEnabled && owner.params.isRegister) {
            // The click_mibao event under mobile_account is tracked only when statistics are
            // enabled and this is a registration; a null accountId is sent as an empty string.
            StatisticsReporter.getInstance(
                    owner.activity,
                    AppConstants2.appKey
            ).trackEvent(
                    owner.activity,
                    owner.securityStatus.appId,
                    ClientInfoUtils.getClientId(owner.activity),
                    "mobile_account",
                    "click_mibao",
                    owner.userProfile.accountId != null ? owner.userProfile.accountId : ""
            );
        }
        owner.listener.onMibao(owner.params.token);
    }
}
