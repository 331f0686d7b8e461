/*
 * Hosts the web-based login. It reads the product id, an extra account value, an error message and
 * the secondary flag from the launching intent, builds a WebLoginView that runs the login, and
 * shows a progress dialog. Activity results are forwarded to that view, and result code 0 first
 * dismisses the dialog. The dialog is also dismissed when the activity is destroyed.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.BaseActivity;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.DialogHelper.ProgressDialogFragment;

public class LoginActivity extends BaseActivity {

    private String productId;
    private String errorMessage = null;
    private Resources resources;
    private ProgressDialogFragment progressDialog;
    private WebLoginView loginHandler;
    private Activity activity;

    public LoginActivity(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    private void showProgressDialog() {
        progressDialog = ProgressDialogFragment.newInstance(
                R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text,
                resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);
        progressDialog.showAllowStateLoss(
                ((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0, Android's RESULT_CANCELED, dismisses the dialog; other codes leave it
        // showing while the view handles the result.
        if (resultCode == 0) {
            if (progressDialog != null && progressDialog.isVisible()) {
                progressDialog.dismissAllowingStateLoss();
            }
        }
        loginHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        productId = intent.getStringExtra("0");
        String extra = intent.getStringExtra("5");
        errorMessage = intent.getStringExtra("11");

        boolean useSecondary = intent.getBooleanExtra("8", false);
        // With the secondary flag the view also gets the extra under "9" as its secondary key;
        // otherwise it is built without one.
        if (useSecondary) {
            String secondaryKey = intent.getStringExtra("9");
            loginHandler = new WebLoginView(activity, productId, errorMessage, extra, useSecondary, secondaryKey);
        } else {
            loginHandler = new WebLoginView(activity, productId, errorMessage, extra);
        }
        // Must be set before showProgressDialog, which reads its message string from it.
        resources = activity.getResources();
        // The login starts before the dialog is shown, so both begin within the same onCreate
        // call.
        loginHandler.start();
        showProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Dismissal is allowed after state loss because destroy can run after the activity's state
        // was saved.
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

}
