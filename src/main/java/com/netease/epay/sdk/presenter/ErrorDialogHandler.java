package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ResponseHandler;

class ErrorDialogHandler extends ResponseHandler
{
    SubmitPresenter presenter;

    ErrorDialogHandler( SubmitPresenter presenter )
    {
        this.presenter = presenter;
    }

    @Override
    public void finishPayment(BaseActivity activity)
    {
        PayUiUtils.finishAndPostResult(activity, 26, result.retcode, result.retdesc);
    }

}
