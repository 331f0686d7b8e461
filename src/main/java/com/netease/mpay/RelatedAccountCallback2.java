/*
 * Handles each outcome of ExchangeMobileTokenTask for AddRelatedAccountPage, through the page held
 * by its click listener. Success returns the account under result code 14. A missing token
 * finishes with code 3. A failure shows its message. An API error offers a relogin. A session
 * error opens the web senior-verify page as request 1, whose result the page's onActivityResult
 * handles.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.login.task.ExchangeMobileTokenTask;
import com.netease.mpay.widget.R;

class RelatedAccountCallback2 implements ExchangeMobileTokenTask.ExchangeCallback {

    final AddRelatedAccountPage.AddAccountClickListener owner;

    RelatedAccountCallback2(AddRelatedAccountPage.AddAccountClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onNoToken() {
        owner.page.activity.setResult(3);
        owner.page.activity.finish();
    }

    @Override
    public void onSuccess(ServerApi.ServerAccount account) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Stored under key "14", the same number as the result code.
        bundle.putSerializable("14", account);
        intent.putExtras(bundle);
        owner.page.activity.setResult(14, intent);
        owner.page.activity.finish();
    }

    @Override
    public void onFailure(String message) {
        // An empty or null message shows nothing and keeps the page open.
        if (!TextUtils.isEmpty(message)) {
            owner.page.dialog.showMessage(message);
        }
    }

    @Override
    public void onApiError(String message) {
        owner.page.dialog.showConfirmWithCancel(message,
                owner.page.resources.getString(R.string.netease_mpay__login_relogin),
                new ReturnResultListener(this),
                owner.page.resources.getString(R.string.netease_mpay__cancel),
                new EmptyClickListener2(this),
                true);
    }

    @Override
    public void onSessionError(String url) {
        // Request code 1 matches the check in AddRelatedAccountPage.onActivityResult, which
        // forwards result 14 from this page.
        owner.page.activity.startActivityForResult(MpayActivity.getLaunchIntent(owner.page.activity, "web_link",
                LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(owner.page.gameId, owner.page.config, owner.page.userType,
                        LoginWebPresenter2.PageTarget.URS_BIND_SENIOR_VERIFY, true).withUrl(url))), 1);
    }
}
