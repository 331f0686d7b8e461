/*
 * Opens registration from the login page's register entry, prefilled with the config's default
 * account name, after an optional statistics report.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils.SafeClickListener;

class UrsRegistClickListener extends SafeClickListener {

	final UrsLoginPage owner;

	UrsRegistClickListener(UrsLoginPage owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSafeClick(View v) {
		
		// The click is reported only when the stored config enables statistics; registration
		// starts in either case.
		if(owner.loginConfig.statisticsEnabled) {
			StatisticsReporter.getInstance(owner.activity, AppConstants2.appKey).report(owner.activity, owner.loginConfig.statisticsId, ClientInfoUtils.getClientInfo(owner.activity)
					, "email", "click", "");
		}
		owner.startUrsRegist(owner.loginConfig.defaultRegisterUrs);
	}

}
