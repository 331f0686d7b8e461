/*
 * Handles the close button of an agreement dialog. It may first report a close event, then resets
 * the loaded config for the game and flushes pending statistics. After that it cancels and
 * finishes the host activity, notifies the host's listener if one is set, and sets the host's
 * agreed flag. Everything it reads and writes lives on the AgreementDialog passed in.
 */
package com.netease.mpay;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils;

class CloseClickListener extends ViewUtils.SafeClickListener {
    /*package*/ final AgreementDialog host;

    CloseClickListener(AgreementDialog host) {
        this.host = host;
    }

    @Override
    protected void onSafeClick(View v) {
        // Reporting needs the config flag plus a current agreement and its list. The event code
        // differs for a list of exactly one agreement and for any other size.
        if (host.config.reportEnabled && host.agreement != null && host.agreementList != null) {
            StatisticsReporter.getInstance(host.activity, AppConstants2.appKey).reportEvent(host.activity,
                    host.config.appId,
                    host.agreement.id, host.agreement.name, host.agreement.version,
                    host.agreementList.size() == 1 ? "tctc_1" : "tctc_2",
                    "tc", true);
        }
        ConfigLoader.getInstance(host.activity, host.gameId).reset();
        StatisticsReporter.getInstance(host.activity, AppConstants2.appKey).flush(host.activity);
        host.activity.setResult(Activity.RESULT_CANCELED);
        host.activity.finish();
        if (host.listener != null) {
            host.listener.onDialogFinish();
        }
        host.agreed = true;
    }
}
