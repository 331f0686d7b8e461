/*
 * Error dialog whose confirm behaviour is chosen in onCreateView from the error code and
 * EpayHelper.bizType. A risk-challenge marker or the business type selects a presenter that
 * receives onConfirm. For the out-of-date code, or when no presenter is chosen, confirm ends the
 * business with code "-100". The risk handler is kept in a static field rather than in the
 * arguments.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.presenter.CardStatusPresenter2;
import com.netease.epay.sdk.presenter.ResultDialogListener;
import com.netease.epay.sdk.presenter.WithdrawErrorPresenter;
import com.netease.epay.sdk.util.LogUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ResponseHandler;

import de.greenrobot.event.EventBus;

/*
 *主要用于显示error
 */
public class OnlyMessageFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Shared by all instances: each newRiskChallengeInstance call overwrites it, and onCreateView
     * reads whatever is set at that moment.
     */
    public static ResponseHandler riskCallback;

    /**
     * Stores no message; the marker code makes onCreateView build a ResultDialogListener.
     */
    public static OnlyMessageFragment newRiskChallengeInstance(ResponseHandler handler) {
        OnlyMessageFragment f = new OnlyMessageFragment();
        riskCallback = handler;
        Bundle arguments = new Bundle();
        arguments.putString("sdk_onlymsg_errorcode", "RiskChallenge");
        f.setArguments(arguments);
        return f;
    }

    public static OnlyMessageFragment newInstance(String errorCode, String errorMsg) {
        OnlyMessageFragment f = new OnlyMessageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("sdk_onlymsg_errorcode", errorCode);
        arguments.putString("sdk_onlymsg_errormsg", errorMsg);
        f.setArguments(arguments);
        return f;
    }

    /**
     * Stays null for the out-of-date case and for unsupported business types.
     */
    private OnlyMessageCallback presenter;

    private TextView messageText;

    /**
     * messageText exists only after onCreateView, so calling this earlier throws.
     */
    public void setMessage(String msg) {
        messageText.setText(msg);
    }

    @Override
    public void onClick(View v) {
        if (presenter != null)
            presenter.onConfirm();
        else
            PayUiUtils.finishAndPostResult(this.getActivity(),
                    PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), "-100",
                    "用户手动退出该业务");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_onlymsg, null);
        messageText = (TextView) view.findViewById(R.id.tv_onlymsg_msg);
        Button confirmButton = (Button) view.findViewById(R.id.btn_onlymsg_confirm_c);
        confirmButton.setOnClickListener(this);

        Bundle arguments = getArguments();
        // The arguments are read without a null check; both factories always set them.
        String errCode = arguments.getString("sdk_onlymsg_errorcode");
        String msg = arguments.getString("sdk_onlymsg_errormsg");

        if ("RiskChallenge".equals(errCode)) {
            presenter = new ResultDialogListener(this, riskCallback);
        } else if ("OUT_OF_DATE".equals(errCode)) {
            // Leaves presenter null, so confirm keeps the default exit; the name falls back to a
            // fixed text when bankServicePhone is empty.
            setMessage("当前版本已经过期, 请更新APP以享有最新" + (TextUtils.isEmpty(PaySession.bankServicePhone) ? "网易支付" : PaySession
                    .bankServicePhone) + "服务");
        } else if (EpayHelper.bizType == 1 || EpayHelper.bizType == 802) {
            presenter = new CardStatusPresenter2(this, errCode);
        } else if (EpayHelper.bizType == 2 || EpayHelper.bizType == 3) {
            // Example: bizType 2 with code "X" passes the first two checks and gets a
            // WithdrawErrorPresenter with the message argument, the only use of that argument
            // here.
            presenter = new WithdrawErrorPresenter(this, errCode, msg);
        } else {
            LogUtil.d("OnlyMessageFragment未找到支持的模式，当前模式:" + EpayHelper.bizType);
            // An unsupported type posts a close event but still returns the view.
            EventBus.getDefault().post(new PairEvent("close", ""));
        }
        return view;
    }
}
