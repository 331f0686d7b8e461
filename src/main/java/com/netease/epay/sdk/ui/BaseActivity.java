/*
 * Base activity for the SDK screens: it tints the status bar on create, styles a shared title bar,
 * keeps at most one loading dialog and asks for the soft keyboard once layout is ready. Network
 * replies that arrive after onSaveInstanceState can be parked in pendingResponse and
 * pendingListener. On the next onResume that reply is delivered once. The payment session is then
 * checked, and if no business type is set the screen finishes with code -101.
 */
package com.netease.epay.sdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.StatusBarTintHelper;

public class BaseActivity extends FragmentActivity {
    /**
     * Set by ShowKeyboardListener when showSoftInput succeeds, so later layout passes stop asking
     * for the keyboard.
     */
    boolean keyboardShown = false;
    private LoadingDialogFragment loadingDialog;
    /**
     * True from onSaveInstanceState until the next onResume, and onResume delivers pendingResponse
     * to pendingListener only while this is set.
     */
    public boolean responseDeferred = false;
    public String pendingResponse;
    public IOnResponseListener pendingListener;

    /**
     * The layout must contain title_bar, tv_titlebar_title, tv_second_title and tv_titlebar_done,
     * or the casts and setters below fail right after setContentView.
     */
    void setupTitleBar(int layoutRes, String title) {
        setContentView(layoutRes);
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(SdkConfig.baseColor);
        TextView titleView = (TextView) findViewById(R.id.tv_titlebar_title);
        // 设置title字体色
        TextView titleLeft = (TextView) findViewById(R.id.tv_second_title);
        titleLeft.setTextColor(SdkConfig.grayColor);
        titleView.setTextColor(SdkConfig.grayColor);// 设置标题文字颜色
        titleView.setText(title);
        // 设置返回按钮字体色
        TextView backButton = (TextView) findViewById(R.id.tv_titlebar_done);
        backButton.setTextColor(SdkConfig.grayColor);
    }

    /**
     * The listener fires on every layout pass and keeps retrying until keyboardShown turns true; a
     * null view means no keyboard request at all.
     */
    void showKeyboardWhenReady(final View firstEditText) {
        // 显示键盘
        if (firstEditText != null) {
            firstEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ShowKeyboardListener(BaseActivity.this, firstEditText));
        }
    }

    void showLoading(String message) {
        // Only one loading dialog at a time: a second call keeps the first dialog and its message
        // until dismissLoading clears the field.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance(message);
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    /**
     * Invalid when the session's type string is null or empty, or when the helper's numeric type
     * is still -1.
     */
    boolean isSessionInvalid() {
        return TextUtils.isEmpty(PaySession.bizType) || EpayHelper.bizType == -1;
    }

    void applyStatusBar() {
        // Tinting applies only on API 19 and above; older devices keep the system status bar as
        // is.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 创建状态栏的管理实例
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            // 状态栏着色
            if (SdkConfig.defaultColor == 0xFFF7F7F7) {
                // A defaultColor equal to 0xFFF7F7F7 makes the bar use baseColor; any other value
                // is used directly.
                tintManager.setShadowColor(SdkConfig.baseColor);
            } else {
                tintManager.setShadowColor(SdkConfig.defaultColor);
            }
            // 状态栏阴影可见
            tintManager.setShadowVisible(true);
            // Content is laid out below the now translucent status bar instead of under it.
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // The state-loss variant lets this run even after onSaveInstanceState without
            // throwing.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 状态保存期间到达的响应在恢复后再处理
        if (responseDeferred) {
            // Cleared before delivery so a parked reply is delivered at most once per resume.
            responseDeferred = false;
            if (pendingListener != null && !TextUtils.isEmpty(pendingResponse)) {
                pendingListener.onResponse(pendingResponse);
                // Only the listener is cleared; pendingResponse keeps its text but cannot be
                // delivered again without a new listener.
                pendingListener = null;
            }
        }
        // Runs after the delivery, so a parked reply still reaches its listener even when the
        // session then proves invalid and the screen finishes.
        if (isSessionInvalid()) {
            PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false),
                    "-101", "SDK内部出现错误退出");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        responseDeferred = true;
    }
}
