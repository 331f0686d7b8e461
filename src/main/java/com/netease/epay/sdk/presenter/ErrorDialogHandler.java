/*
 * ResponseHandler used by SubmitPresenter when a risk challenge fails; its finishPayment ends the
 * activity with the close-card failure code plus the retcode and retdesc of the result
 * ResponseHandler holds.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.SdkConstants;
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
        PayUiUtils.finishAndPostResult(activity, SdkConstants.RET_CODE_CLOSE_GENERAL_CARD_FAIL, result.retcode, result.retdesc);
    }

}
