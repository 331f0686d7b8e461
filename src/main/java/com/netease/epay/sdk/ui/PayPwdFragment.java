/*
 * Payment screen with a typed password field. The password is checked for emptiness, encrypted and
 * handed to a presenter, which is chosen from EpayHelper.bizType when the view is built. If
 * bizType is not supported, a close event is posted and no presenter is chosen.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.presenter.CardPayPresenter;
import com.netease.epay.sdk.presenter.WithdrawPwdPresenter;
import com.netease.epay.sdk.util.CryptoUtil;
import com.netease.epay.sdk.util.LogUtil;
import com.netease.epay.sdk.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PayPwdFragment extends BasePayFragment implements View.OnClickListener {
    private EditText pwdInput;
    private PwdCallback pwdPresenter;

    public static PayPwdFragment newInstance() {
        return new PayPwdFragment();
    }

    @Override
    public void clearInput() {
        // The base input is cleared first, then the password text field.
        super.clearInput();
        pwdInput.setText("");
    }

    @Override
    protected void submitPassword() {
        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(getActivity(), "支付密码不能为空");
        } else {
            // The pay button is disabled before the hand-off, so it cannot be tapped again while
            // the presenter handles the password; an empty password leaves it enabled.
            getView().findViewById(R.id.btn_paymethod_pay_c).setEnabled(false);
            String encrypetd = CryptoUtil.encrypt(pwd);
            // send password
			if (pwdPresenter != null) {
				pwdPresenter.onPasswordEntered(encrypetd);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.epaysdk_frag_paypwd, null);
		payMode = PayModes.payPwdMode;
		bindView(view);
		pwdInput = (EditText) view.findViewById(R.id.et_paypwd_input_pwd);
		pwdInput.setHint(PaySession.bankServicePhone + "密码");
		// bizType 1 or 802 uses CardPayPresenter and bizType 3 uses WithdrawPwdPresenter; any
		// other value leaves pwdPresenter null, so later submissions are not passed on.
		if (EpayHelper.bizType == 1
				|| EpayHelper.bizType == 802) {
			pwdPresenter = new CardPayPresenter(this);
		} else if (EpayHelper.bizType == 3) {
			pwdPresenter = new WithdrawPwdPresenter(this);
		} else {
			LogUtil.d("PayPwdFragment未找到支持的模式，当前模式:" + EpayHelper.bizType);
			// close pay
			EventBus.getDefault().post(
					new PairEvent("close", ""));
		}
		return view;
    }
}
