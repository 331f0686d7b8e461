/*
 * Shared base for risk-verification dialogs. onCreate picks a RiskPresenterCallback from the
 * is_addCard_risk argument and the current business type. Subclasses call initCloseButton so the
 * close icon reaches that presenter, and verification results reach it through deliverResult. If
 * no presenter fits, it logs and posts a close PairEvent, and presenter stays null so
 * deliverResult and close clicks do nothing.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.presenter.PayPresenter;
import com.netease.epay.sdk.presenter.PayPresenter2;
import com.netease.epay.sdk.presenter.QuickPayPresenter;
import com.netease.epay.sdk.presenter.SubmitPresenter;
import com.netease.epay.sdk.presenter.WithdrawStep1Presenter;
import com.netease.epay.sdk.presenter.WithdrawStep2Presenter;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class RiskFragment extends BaseDialogFragment implements View.OnClickListener {
    private ImageView closeButton;
    private boolean isAddCardRisk;
    private RiskPresenterCallback presenter;

    /**
     * Must run while the view is built, or onClick can never match the close icon.
     */
    void initCloseButton(View rootView) {
        closeButton = (ImageView) rootView.findViewById(R.id.iv_frag_close_c);
        closeButton.setOnClickListener(this);
    }

    public void deliverResult(JSONObject tokenObj) {
        if (presenter != null) {
            presenter.onResult(tokenObj);
        }
    }

    /**
     * Does nothing by default; subclasses refill or clear their input here.
     */
    public void fillTokens(ArrayList tokenList) {

    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; subclasses call super and then check their own
        // buttons.
        if (v == closeButton) {
            if (presenter != null) {
                presenter.onClose();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Without arguments the dialog is treated as not coming from the add-card flow.
        if (arg != null) {
            isAddCardRisk = arg.getBoolean("is_addCard_risk", false);
        }
        // Order matters: the add-card flag wins over any type, and 901-903 or the forgot-password
        // flag is checked before 905. So 905 with isOnForgetPwdWay set gets
        // WithdrawStep2Presenter.
        if (isAddCardRisk) {
            presenter = new WithdrawStep1Presenter(this);
        } else if (EpayHelper.bizType == 1
                || EpayHelper.bizType == 802) {
            // The second argument is true only for 802.
            presenter = new PayPresenter(this, EpayHelper.bizType == 802);
        } else if (EpayHelper.bizType == 3) {
            presenter = new QuickPayPresenter(this);
        } else if (EpayHelper.bizType == 2) {
            presenter = new PayPresenter2(this);
        } else if (EpayHelper.bizType == 902
                || EpayHelper.bizType == 901
                || EpayHelper.bizType == 903
                || EpayHelper.isOnForgetPwdWay) {
            presenter = new WithdrawStep2Presenter(this);
        } else if (EpayHelper.bizType == 905) {
            presenter = new SubmitPresenter(this);
        } else {
            LogUtil.d("RiskFragment未找到支持的模式，当前模式:" + EpayHelper.bizType);
            EventBus.getDefault().post(new PairEvent("close", ""));
        }
    }

}
