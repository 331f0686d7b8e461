package com.netease.epay.sdk.presenter;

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
        this.validate();
    }

    private void validate() {
        if (!"".equals(this.action) && !"".equals(this.action)) {
            if ("".equals(this.action) || "".equals(this.action)) {
                this.view.setButtonTexts("", "");
            }
        } else {
            this.view.setButtonTexts("", "");
        }

    }

    @Override
    public void onLeftClick() {
        if (!"".equals(this.action) && !"".equals(this.action)) {
            if ("".equals(this.action) || "".equals(this.action)) {
                PayUiUtils.finishAndPostResult(this.view.getActivity(), 24, this.action, "");
            }
        } else {
            this.view.dismissAllowingStateLoss();
        }

    }

    @Override
    public void onRightClick() {
        if (!"".equals(this.action) && !"".equals(this.action)) {
            if ("".equals(this.action) || "".equals(this.action)) {
                (new SetPasswordChecker("", false)).requestStatus(this.view.getActivity());
            }
        } else {
            (new SetPasswordChecker("set_password")).requestStatus(this.view.getActivity());
        }

    }
}
