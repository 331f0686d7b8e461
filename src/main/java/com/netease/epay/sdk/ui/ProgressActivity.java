/*
 * Shows a loading screen while DeviceCheckTask runs, with its response handled by
 * ProgressResponseHandler. On Android 6.0 and above the task starts at once only if
 * READ_PHONE_STATE is already granted. Otherwise a runtime permission request is made, and its
 * outcome is handled in onRequestPermissionsResult. Leaving by back press or refusing the
 * permission ends the flow with a result code.
 */
package com.netease.epay.sdk.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.net.DeviceCallback;
import com.netease.epay.sdk.net.DeviceCheckTask;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;

public class ProgressActivity extends BaseActivity {
    private DeviceCallback responseListener = new ProgressResponseHandler(this);
    DeviceCheckTask netRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaysdk_actv_paying);
        showLoading("");
        // 大于安卓6.0时需主动请求获得READ_PHONE_STATE权限，安卓6.0以下直接执行我们的业务逻辑
        netRequest = new DeviceCheckTask(this, responseListener, true);
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                netRequest.start();
            } else {
                // 10001 is the request code that onRequestPermissionsResult matches.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        10001);
            }
        } else {
            netRequest.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // refusal and ends the flow with "-105".
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 延迟1s后执行业务逻辑
                    responseDeferred = false;
                    // After the 1000 ms delay, ProgressActivityCallback takes over; netRequest is
                    // not started here.
                    new DelayedTask(1000, new ProgressActivityCallback(this)).execute();
                }
                else {
                    ToastUtil.showToast(this, "权限不足，支付失败");
                    PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false)
                            , "-105", "android 6.0+，用户未授予足够的权限");
                }
                break;
        }
    }

    @Override
    void applyStatusBar() {

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the caller receives "-100" instead of the
        // activity just closing.
        PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false),
                "-100", "用户手动退出该业务");
    }

    /**
     * Adds a message fragment under the tag "sdk_onlymsg" without removing an earlier one;
     * commitAllowingStateLoss lets it run even after state was saved.
     */
    public void showOnlyMessage(String s, String forwardUrl) {
        if (getSupportFragmentManager() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (transaction != null) {
                transaction.add(OnlyMessageFragment.newInstance(s, forwardUrl), "sdk_onlymsg");
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
