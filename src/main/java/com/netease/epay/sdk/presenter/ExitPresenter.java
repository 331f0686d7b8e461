/*
 * Backs a two-button exit confirmation: the right button dismisses the dialog and ends the
 * activity with a pay-fail result carrying "-100" and the user-quit message, while the left one
 * only dismisses it.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.TwoButtonDialog;
import com.netease.epay.sdk.ui.TwoButtonListener;
import com.netease.epay.sdk.util.PayUiUtils;

public class ExitPresenter implements TwoButtonListener
{
    private TwoButtonDialog dialog;

    public ExitPresenter( TwoButtonDialog dialog )
    {
        this.dialog = dialog;
        init();
    }

    private void init()
    {
        // Both button labels are set to empty strings when the presenter is built.
        dialog.setButtonTexts( "", "" );
    }

    @Override
    public void onRightClick()
    {
        dialog.dismiss();
        PayUiUtils.finishAndPostResult( dialog.getActivity(), SdkConstants.RET_CODE_PAY_FAIL, "-100", "用户手动退出该业务" );
    }

    @Override
    public void onLeftClick()
    {
        dialog.dismiss();
    }
}
