/*
 * Outcome handler for the set-password reply, driven by the ResponseHandler base class. Before a
 * risk check it copies the dialog's request to EpayHelper.setShortyRequest. Success lowers the
 * isSetShorty flag and toasts before showing the pay result, while finishPayment only shows the
 * pay result.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.util.ResponseHandler;
import com.netease.epay.sdk.util.ToastUtil;

class SetShortyResultCallback extends ResponseHandler {
    final SetShortyResponse listener;

    SetShortyResultCallback(SetShortyResponse listener) {
        this.listener = listener;
    }

    @Override
    protected void beforeRiskCheck() {
        EpayHelper.setShortyRequest = BaseRequest.getCloneRequest(listener.dialog.request);
    }

    @Override
    protected void onResultActivity(BaseActivity activity) {
        EpayHelper.isSetShorty = false;
        ToastUtil.showToast(listener.dialog.getActivity(), "支付密码设置成功");
        SetShortyDialog.showPayResult((BaseActivity) listener.dialog.getActivity());
    }

    @Override
    public void finishPayment(BaseActivity activity) {
        SetShortyDialog.showPayResult((BaseActivity) listener.dialog.getActivity());
    }
}
