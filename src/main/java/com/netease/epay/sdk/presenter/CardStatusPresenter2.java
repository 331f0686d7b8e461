/*
 * Drives a message-only screen for a blocked card status: the constructor maps the status to a
 * text and shows it, and confirming ends the activity with a pay-fail result carrying the status
 * and that text.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.OnlyMessageCallback;
import com.netease.epay.sdk.ui.OnlyMessageFragment;
import com.netease.epay.sdk.util.PayUiUtils;

public class CardStatusPresenter2 implements OnlyMessageCallback
{

    private OnlyMessageFragment view;
    // 卡状态
    private String status;

    // 对应卡状态的说明信息内容
    private String message;

    public CardStatusPresenter2(OnlyMessageFragment view, String status)
    {
        this.view = view;
        this.status = status;
        resolveMessage();
    }

    /**
     * Three statuses are recognised, each text followed by the service phone; any other status
     * leaves message null, and setMessage is still called with it.
     */
    private void resolveMessage() {
        if ("FROZEN".equals(status))
            message = view.getString(R.string.epaysdk_account_frozen) + PaySession.getServicePhone() + "";
        else if ("REPORT_LOSS".equals(status))
            message = view.getString(R.string.epaysdk_account_lost) + PaySession.getServicePhone() + "";
        else if ("REPORT_LOSS_TIMEOUT".equals(status))
            message = view.getString(R.string.epaysdk_account_lost_timeout) + PaySession.getServicePhone() + "";

        view.setMessage(message);
    }


    @Override
    public void onConfirm()
    {
        // The same status and message shown on screen are handed back with the pay-fail code.
        PayUiUtils.finishAndPostResult(view.getActivity(), SdkConstants.RET_CODE_PAY_FAIL, status, message);
    }
}
