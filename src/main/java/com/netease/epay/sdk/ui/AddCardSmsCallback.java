/*
 * Handles the parsed order reply after the add-card SMS code is submitted;
 * AddCardSmsSubmitResponse creates one per reply. It reaches the activity's verify request, SMS
 * presenter, input view and listener through the owning submit listener. It also writes the static
 * request fields on EpayHelper and PaySession that later steps read.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.net.OrderInfoResponse;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayResultHandler;
import com.netease.epay.sdk.util.ToastUtil;

class AddCardSmsCallback extends PayResultHandler {
    final AddCardSmsSubmitResponse owner;
    final OrderInfoResponse response;

    AddCardSmsCallback(AddCardSmsSubmitResponse owner, OrderInfoResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    protected void beforeRiskCheck() {
        // Set before the risk check, and cleared again in onResultActivity when the presenter
        // starts a further verification.
        EpayHelper.payRequest = owner.activity.verifyRequest;
    }

    @Override
    protected void onResultActivity(BaseActivity activity) {
        // If the SMS presenter starts another verification step, the handler's result is cast to
        // OrderInfoResponse and kept on PaySession, and a loading view replaces the default result
        // screen; otherwise the base handling runs.
        if (owner.activity.smsPresenter.tryStartVerify(owner.activity, owner.activity.listener,
                response)) {
            EpayHelper.payRequest = null;
            PaySession.payRequest = (OrderInfoResponse) result;
            owner.activity.showLoading("验证中");
        } else {
            super.onResultActivity(activity);
        }
    }

    @Override
    protected void handleUnknownResult(RiskChallengeResponse baseResponse,
                                       BaseActivity activity) {
        // Empties the typed SMS code before the base handling of an unknown result runs.
        owner.activity.smsInputView.setText("");
        super.handleUnknownResult(baseResponse, activity);
    }

    @Override
    public void finishPayment(BaseActivity activity) {
        // Toasts the server's message, then opens the add-card-number failure screen with the same
        // code and message.
        ToastUtil.showToast(activity, result.retdesc);
        ActivityUtil.openAddPayCardNumberFailed(owner.activity,
                result.retcode, result.retdesc);
    }
}
