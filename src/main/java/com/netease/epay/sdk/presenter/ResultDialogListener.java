/*
 * Shows the ResponseHandler's riskWarning in a message-only fragment. On confirm it clears
 * OnlyMessageFragment.riskCallback and then lets the handler finish the payment on the fragment's
 * activity.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.OnlyMessageCallback;
import com.netease.epay.sdk.ui.OnlyMessageFragment;
import com.netease.epay.sdk.util.ResponseHandler;

public class ResultDialogListener implements OnlyMessageCallback {
    private ResponseHandler callback;

    private OnlyMessageFragment view;

    public ResultDialogListener(OnlyMessageFragment view, ResponseHandler callback) {
        this.view = view;
        this.callback = callback;
        this.initView();
    }

    private void initView() {
        this.view.setMessage(this.callback.riskWarning);
    }

    @Override
    public void onConfirm() {
        // The static riskCallback is cleared before finishing, so it no longer holds a callback
        // once the payment is finished.
        OnlyMessageFragment.riskCallback = null;
        // The cast requires the hosting activity to be a BaseActivity; any other activity throws
        // ClassCastException.
        this.callback.finishPayment((BaseActivity) this.view.getActivity());
    }
}
