/*
 * Drives a two-button dialog whose button labels and click actions depend on the action code given
 * to the constructor. The constructor sets the labels once, and both click handlers branch on the
 * same two groups of codes: "030010"/"060006" get retry and forgot-password, and "030011"/"060007"
 * get quit and forgot-password. Any other code leaves the dialog's labels as they were, and both
 * clicks then do nothing.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.SetPasswordChecker;
import com.netease.epay.sdk.ui.TwoButtonDialog;
import com.netease.epay.sdk.ui.TwoButtonListener;
import com.netease.epay.sdk.util.PayUiUtils;

public class CardStatusPresenter implements TwoButtonListener {
    private String action;

    private TwoButtonDialog view;

    public CardStatusPresenter(TwoButtonDialog view, String action) {
        this.view = view;
        this.action = action;
        // validate runs from the constructor, so the view must already accept getString and
        // setButtonTexts when the presenter is built.
        this.validate();
    }

    private void validate() {
        if (!"030010".equals(this.action) && !"060006".equals(this.action)) {
            if ("030011".equals(this.action) || "060007".equals(this.action)) {
                this.view.setButtonTexts(this.view.getString(R.string.epaysdk_quit), this.view.getString(R.string.epaysdk_forgot_pwd));
            }
        } else {
            this.view.setButtonTexts(this.view.getString(R.string.epaysdk_retry), this.view.getString(R.string.epaysdk_forgot_pwd));
        }

    }

    @Override
    public void onLeftClick() {
        if (!"030010".equals(this.action) && !"060006".equals(this.action)) {
            if ("030011".equals(this.action) || "060007".equals(this.action)) {
                // Quit finishes the hosting activity and posts RET_CODE_SET_PASSWORD_FAIL, with
                // the action as the code and an empty message.
                PayUiUtils.finishAndPostResult(this.view.getActivity(), SdkConstants.RET_CODE_SET_PASSWORD_FAIL, this.action, "");
            }
        } else {
            // Retry only dismisses the dialog, and the screen underneath stays open.
            this.view.dismissAllowingStateLoss();
        }

    }

    @Override
    public void onRightClick() {
        if (!"030010".equals(this.action) && !"060006".equals(this.action)) {
            // Both forgot-password paths start a SetPasswordChecker status request on the hosting
            // activity. The quit group passes false as a second constructor argument, and the
            // retry group uses the one-argument constructor.
            if ("030011".equals(this.action) || "060007".equals(this.action)) {
                (new SetPasswordChecker("set_password", false)).requestStatus(this.view.getActivity());
            }
        } else {
            (new SetPasswordChecker("set_password")).requestStatus(this.view.getActivity());
        }

    }
}
