/*
 * Handles the set-short-password reply the same way whatever its status. It clears the stored
 * request and the setup flag, toasts the server's text and shows the pay result dialog.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.net.BaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.SetShortyDialog;
import com.netease.epay.sdk.util.ToastUtil;

class SetShortyResponseListener extends IOnResponseListener {

    final PayPresenter presenter;

    SetShortyResponseListener(PayPresenter presenter, BaseActivity activity) {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public void response(String response) {
        presenter.view.dismissLoading();
        BaseResponse baseResponse = new BaseResponse(response);

        // Resetting isSetShorty sends later PayPresenter.onSuccess and onClose calls down the
        // ordinary pay path.
        EpayHelper.setShortyRequest = null;
        EpayHelper.isSetShorty = false;
        ToastUtil.showToast(presenter.view.getActivity(), baseResponse.retdesc);
        SetShortyDialog.showPayResult((BaseActivity) presenter.view.getActivity());
    }
}
