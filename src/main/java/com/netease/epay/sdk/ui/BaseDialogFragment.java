/*
 * Base dialog fragment for the SDK's verification dialogs: it applies a no-title, non-cancelable
 * style, colours a title bar from SdkConfig, shows a loading dialog through the host activity and
 * asks for the soft keyboard after a delay. When attached with no session business type, it
 * dismisses itself and posts a -100 user-exit PairEvent on the default EventBus.
 */
package com.netease.epay.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.util.DelayedTask;

import de.greenrobot.event.EventBus;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Written by KeyboardShowTask; true once the keyboard was shown or the attempt was given up.
     */
    boolean keyboardShown = false;
    private LoadingDialogFragment loadingDialog;

    /**
     * Works on an already inflated root view and, unlike the activity version, styles no back
     * button.
     */
    void setupTitleBar(View rootView, String title) {
        RelativeLayout titleBar = (RelativeLayout) rootView
                .findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(SdkConfig.baseColor);
        TextView titleView = (TextView) rootView
                .findViewById(R.id.tv_titlebar_title);
        // 设置title字体色
        TextView titleLeft = (TextView) rootView
                .findViewById(R.id.tv_second_title);
        titleLeft.setTextColor(SdkConfig.grayColor);
        titleView.setTextColor(SdkConfig.grayColor);// 设置标题文字颜色
        titleView.setText(title);
    }

    void showKeyboardWhenReady(final View firstEditText) {
        // 显示键盘
        if (firstEditText != null && getActivity() != null) {
            // The wait is 200 ms in portrait and 1000 ms otherwise, and then KeyboardShowTask
            // makes a single attempt.
            int delay = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 200 : 1000;
            DelayedTask task = new DelayedTask(delay, new KeyboardShowTask(BaseDialogFragment.this, firstEditText));
            task.execute();
        }
    }

    public void showLoading(String message) {
        loadingDialog = LoadingDialogFragment.newInstance(message);
        // Shown through the host activity's fragment manager, so the fragment must be attached
        // when this is called.
        loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");

    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no session type the dialog closes itself without the saved-state check and reports
        // -100 to EventBus subscribers.
        if (PaySession.bizType == null) {
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new PairEvent("-100", "用户手动退出该业务"));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_SdkDialog);
        // Back presses and outside touches cannot cancel the dialog, so closing has to go through
        // the fragment's own controls.
        setCancelable(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
