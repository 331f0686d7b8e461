/*
 * Click handler that can report a statistics event and then closes the login activity with result
 * code 101.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils;

class ExitClickHandler extends ViewUtils.SafeClickListener {

    final LoginActivity owner;

    ExitClickHandler(LoginActivity owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The event is reported only when the config enables statistics, with a key built from
        // gameId and userType. The activity exits either way.
        if (owner.config.statsEnabled) {
            StatisticsReporter.create(owner.activity, AppConstants2.appKey)
                    .report(owner.activity, owner.config.appId, owner.params.channel, owner.params.roleId, owner.params.serverId, owner.userType, "cz_fhyx", StatisticsReporter.buildKey(owner.gameId, owner.userType), true);
        }
        owner.activity.setResult(101);
        owner.activity.finish();
    }
}
