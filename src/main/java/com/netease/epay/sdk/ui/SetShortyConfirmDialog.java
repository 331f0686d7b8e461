/*
 * The user retypes the password from step one, and a match leads to a server request. The first
 * password travels in the fragment arguments. The request and its response listener are kept on
 * the instance so SetShortyRequestCallback, SetShortyResponse and SetShortyResultCallback can
 * reach them. VerifyShortyDialog replaces the send step.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.view.gridpwd.PasswordChangedListener;

/**
 * 设置支付密码第二步，确认支付密码
 */
public class SetShortyConfirmDialog extends BaseDialogFragment implements View.OnClickListener, PasswordChangedListener {

    /**
     * First-step password, read from the arguments in onCreateView and compared with the retyped
     * value.
     */
    String password;

    private GridPasswordView pwdText;

    /**
     * Set by SetShortyRequestCallback when the request is built; SetShortyResultCallback clones it
     * before a risk check.
     */
    BaseRequest request;

    /**
     * isForResult true returns a VerifyShortyDialog and false the plain confirm dialog; both get
     * the password under "epaysdk_var_first".
     */
    public static SetShortyConfirmDialog newInstance(String pwd, boolean isForResult) {
        SetShortyConfirmDialog df = null;
        if (isForResult) {
            df = new VerifyShortyDialog();
        } else {
            df = new SetShortyConfirmDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("epaysdk_var_first", pwd);
        df.setArguments(bundle);
        return df;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        password = bundle.getString("epaysdk_var_first");
        View v = inflater.inflate(R.layout.epaysdk_frag_set_shorty, null);
        // This step hides the close icon and offers only the back icon.
        v.findViewById(R.id.iv_frag_close_c).setVisibility(View.GONE);
        v.findViewById(R.id.iv_frag_back_c).setVisibility(View.VISIBLE);
        v.findViewById(R.id.iv_frag_back_c).setOnClickListener(this);

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_frag_title_x);
        TextView tvDesc = (TextView) v.findViewById(R.id.tv_setshorty_desc);
        pwdText = (GridPasswordView) v.findViewById(R.id.et_setshorty_pwd);
        pwdText.setOnPasswordChangedListener(this);

        tvTitle.setText("确认支付密码");
        tvDesc.setText("请确认6位数字支付密码");

        showKeyboardWhenReady(v.findViewById(R.id.inputView));
        return v;
    }

    @Override
    public void onPasswordInputFinished(String psw) {
        // A mismatch toasts and clears the grid for another try; only a match goes on to
        // sendSetPassword.
        if (!psw.equals(password)) {
            ToastUtil.showToast(getActivity(), "两次输入的支付密码不一致");
            pwdText.clearPassword();
        } else {
            sendSetPassword(psw);
        }
    }

    /**
     * Created once per dialog; its activity is bound only when the request is sent.
     */
    IOnResponseListener responseListener = new SetShortyResponse(this);

    void sendSetPassword(String psw) {
        // The request is built and sent from SetShortyRequestCallback after a 200 ms delay. The
        // callback reads the password field, which equals psw once onPasswordInputFinished has
        // matched them.
        new DelayedTask(200, new SetShortyRequestCallback(this)).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_frag_back_c) {
            BaseActivity activity = (BaseActivity) getActivity();
            // Re-adds step one; addFragmentSafely removes this dialog with every other fragment.
            PayUiUtils.addFragmentSafely(SetShortyDialog.newInstance(), "setshortyone", activity);
        }
    }

}
