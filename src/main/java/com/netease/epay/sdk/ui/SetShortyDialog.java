/*
 * Owns showPayResult, the screen chosen once password setup ends or is skipped. Entering the
 * password passes it, after a 200 ms delay, to SetShortyPwdCallback, which opens the confirm step.
 * The shared EpayHelper.isSetShorty flag is raised when the view is created and lowered when the
 * close icon is used.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.view.gridpwd.PasswordChangedListener;

/**
 * 第一步，输入支付密码
 */

public class SetShortyDialog extends BaseDialogFragment implements View.OnClickListener, PasswordChangedListener {

    /**
     * Assigned in onCreateView; ResetShortyDialog, which inherits that method, compares clicks
     * against it as well.
     */
    ImageView closeIcon;

    public static SetShortyDialog newInstance() {
        return new SetShortyDialog();
    }

    /**
     * The result fragment is shown if usedHongbao is set, else the red-packet dialog if hongbaos
     * is non-empty. Otherwise a toast dialog of type 31 appears, and 1000 ms later
     * PaySuccessCallback posts its EventBus notice. A null PaySession.payRequest falls through to
     * that last branch.
     */
    public static void showPayResult(BaseActivity activity) {
        if (PaySession.payRequest != null && PaySession.payRequest.usedHongbao) {
            PayUiUtils.addFragmentSafely(PayResultFragment.newInstance(), "pay_result", activity);
        } else if (PaySession.payRequest != null && PaySession.payRequest.hongbaos != null && PaySession.payRequest.hongbaos.size() > 0) {
            PayUiUtils.addFragmentSafely(RedPaperDialogFragment.newInstance(), "pay_market", activity);
        } else {
            ToastResultDialog.show(activity, 31);
            new DelayedTask(1000, new PaySuccessCallback()).execute(new Void[0]);
        }
    }

    public SetShortyDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_set_shorty, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_frag_title_x);
        tvTitle.setText("设置支付密码");
        closeIcon = (ImageView) v.findViewById(R.id.iv_frag_close_c);
        closeIcon.setOnClickListener(this);
        TextView warningMsg = (TextView) v.findViewById(R.id.tv_setshorty_warning);
        warningMsg.setVisibility(View.VISIBLE);
        TextView tvDesc = (TextView) v.findViewById(R.id.tv_setshorty_desc);
        GridPasswordView tvPwd = (GridPasswordView) v.findViewById(R.id.et_setshorty_pwd);
        tvPwd.setOnPasswordChangedListener(this);

        tvDesc.setText("请设置6位数字支付密码，支付更便捷");

        showKeyboardWhenReady(v.findViewById(R.id.inputView));
        // Raised on every view creation, so a recreated dialog sets it again; the close icon, a
        // successful set and VerifyShortyDialog lower it.
        EpayHelper.isSetShorty = true;
        return v;
    }

    @Override
    public void onPasswordInputFinished(String password) {
        new DelayedTask(200, new SetShortyPwdCallback(this, password)).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            EpayHelper.isSetShorty = false;
            dismissAllowingStateLoss();
            showPayResult((BaseActivity) getActivity());
        }
    }
}
