/*
 * Receives the result of the related-account load started in onCreate. Success sets the page
 * layout, shows the mobile number and builds the list in normal mode. Failure ends the page
 * through cancelAndFinish with result 3, while cancel finishes it without setting a result.
 */
package com.netease.mpay;

import android.widget.TextView;

import com.netease.mpay.login.task.LoadAccountListTask;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

class RelatedAccountsLoadListener implements LoadAccountListTask.AccountListCallback {
    final ManageRelatedAccountsActivity page;

    RelatedAccountsLoadListener(ManageRelatedAccountsActivity p) {
        page = p;
    }

    @Override
    public void onFailed() {
        page.mFinisher.cancelAndFinish();
    }

    @Override
    public void onLoaded(ArrayList<ServerApi.ServerAccount> accounts) {
        // The layout is set only here, so the views that setupAccountList looks up exist only
        // after this line runs.
        page.mActivity.setContentView(R.layout.netease_mpay__login_mobile_manage_related_accounts);
        TextView mobileNum = (TextView) page.mActivity.findViewById(R.id.netease_mpay__manage_related_accounts_curent_mobile_num);
        mobileNum.setText(page.mMobileNumber);

        page.setupAccountList(accounts, false);
    }

    @Override
    public void onCancel() {
        page.mActivity.finish();
    }
}
