/*
 * Payment screen with a short grid password. When the grid reports that input is finished, the
 * password goes to a presenter chosen from EpayHelper.bizType during view creation. If bizType is
 * not supported, a close event is posted and no presenter is set, so any finished input after that
 * is ignored.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.presenter.QuickPayPwdPresenter;
import com.netease.epay.sdk.presenter.ShortPwdPresenter;
import com.netease.epay.sdk.presenter.ShortPwdVerifyPresenter;
import com.netease.epay.sdk.util.LogUtil;
import com.netease.epay.sdk.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.view.gridpwd.PasswordChangedListener;

import de.greenrobot.event.EventBus;

public class PayShortyFragment extends BasePayFragment implements
		PasswordChangedListener {
	// grid pay password input
	private GridPasswordView pwdView;
	private ShortyPwdCallback shortyPresenter;

	public static PayShortyFragment newInstance() {
		return new PayShortyFragment();
	}

	@Override
	public void onPasswordInputFinished(String password) {
		if (shortyPresenter != null) {
			// The password is passed on exactly as the grid delivered it.
			shortyPresenter.onPasswordEntered(password);
		}
	}

	@Override
	public void clearInput() {
		// Empties the grid so a new password can be typed.
		pwdView.clearPassword();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.epaysdk_frag_payshorty, null);
		payMode = PayModes.shortyMode;
		bindView(view);
		pwdView = (GridPasswordView) view.findViewById(R.id.et_payshorty_pwd);
		// The fragment registers itself, so finished input reaches onPasswordInputFinished.
		pwdView.setOnPasswordChangedListener(this);
		initInputView(view.findViewById(R.id.inputView));
		// bizType 1 or 802 uses ShortPwdPresenter, bizType 2 uses ShortPwdVerifyPresenter and
		// bizType 3 uses QuickPayPwdPresenter.
		if (EpayHelper.bizType == 1
				|| EpayHelper.bizType == 802) {
			shortyPresenter = new ShortPwdPresenter(this);
		} else if (EpayHelper.bizType == 2) {
			shortyPresenter = new ShortPwdVerifyPresenter(this);
		} else if (EpayHelper.bizType == 3) {
			shortyPresenter = new QuickPayPwdPresenter(this);
		} else {
			LogUtil.d("PayShortyFragment未找到支持的模式，当前模式:" + EpayHelper.bizType);
			// close pay
			EventBus.getDefault().post(
					new PairEvent("close", ""));
		}
		return view;
	}
}
