/*
 * Handles the result of a RiskFragment's request in withdraw step 2. Success closes the fragment
 * and posts PasswordResultEvent(2, 1). Failure hands the response to a new WithdrawStep2Callback,
 * whose finishPayment posts the step-2 event with 11. Close only dismisses the fragment.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.event.PasswordResultEvent;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.RiskFragment;

import de.greenrobot.event.EventBus;

public class WithdrawStep2Presenter extends BaseRequestPresenter {
    public WithdrawStep2Presenter(RiskFragment view) {
        super(view);
    }

    @Override
    public void onSuccess() {
        // The loading indicator is cleared before the fragment is dismissed, on both the success
        // and error paths.
        this.view.dismissLoading();
        this.view.dismissAllowingStateLoss();
        EventBus.getDefault().post(new PasswordResultEvent(2, 1));
    }

    @Override
    public void onError(RiskChallengeResponse response) {
        this.view.dismissLoading();
        WithdrawStep2Callback callback = new WithdrawStep2Callback(this);
        // A fresh callback handles each error. The host activity must be a BaseActivity, and the
        // fragment itself is passed last.
        callback.handleResult(response, (BaseActivity) this.view.getActivity(), null, this.view);
    }

    @Override
    public void onClose() {
        this.view.dismissAllowingStateLoss();
    }

}
