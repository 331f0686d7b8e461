/*
 * Shows a withdraw error message. On confirm it either lets the user re-enter the amount or ends
 * the flow, with a result code chosen from EpayHelper.bizType.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.ui.OnlyMessageCallback;
import com.netease.epay.sdk.ui.OnlyMessageFragment;
import com.netease.epay.sdk.util.PayUiUtils;

public class WithdrawErrorPresenter implements OnlyMessageCallback {

    private String errorCode;
    private String errorMessage;

    private OnlyMessageFragment view;

    public WithdrawErrorPresenter(OnlyMessageFragment view, String errorCode, String errorMessage) {
        // For "OUT_OF_DATE" the caller's message is replaced by an update prompt with
        // PaySession.bankServicePhone appended. The replacement is what is shown and also what is
        // posted on confirm.
        if ("OUT_OF_DATE".equals(errorCode)) {
            errorMessage = "当前版本已经过期, 请更新APP以享有最新" + PaySession.bankServicePhone + "";
        }

        this.view = view;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        view.setMessage(errorMessage);
    }

    @Override
    public void onConfirm() {
        // "INPUT_ERROR" is the code WithdrawPresenter's amount checks use. It only closes the
        // dialog and clears the amount field, and the host must be a DepositWithdrawActivity for
        // the cast to hold.
        if ("INPUT_ERROR".equals(this.errorCode)) {
            this.view.dismissAllowingStateLoss();
            ((DepositWithdrawActivity) this.view.getActivity()).clearMoneyInput();
        } else if (EpayHelper.bizType == 2) {
            PayUiUtils.finishAndPostResult(this.view.getActivity(), SdkConstants.RET_CODE_DEPOSIT_FAIL, this.errorCode, this.errorMessage);
        } else if (EpayHelper.bizType != 902 && EpayHelper.bizType != 901 && EpayHelper.bizType != 903) {
            PayUiUtils.finishAndPostResult(this.view.getActivity(), SdkConstants.RET_CODE_WITHDRAW_FAIL, this.errorCode, this.errorMessage);
        } else {
            PayUiUtils.finishAndPostResult(this.view.getActivity(), SdkConstants.RET_CODE_SET_PASSWORD_FAIL, this.errorCode, this.errorMessage);
        }

    }
}
