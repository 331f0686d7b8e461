/*
 * Hosts the Google sign-in screen. It reads the app id, cached account, error message and
 * secondary-binding flag from the launching intent and checks Play Services. It then either shows
 * the system account picker or hands an account straight to GoogleLoginHelper. Results from the
 * picker (request 1000), the permission screen (9001) and connection resolutions are routed back
 * into the helper, while a missing service or cancelled picker finishes the host with result code
 * 12. A progress dialog shows on start and is dismissed on stop, when the helper's client is also
 * disconnected.
 */
package com.netease.mpay.login2;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.netease.mpay.BaseActivity;
import com.netease.mpay.Logger;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.DialogHelper.ProgressDialogFragment;

public class GoogleLoginActivity extends BaseActivity {

    private String appId;
    private String cachedAccount;
    private String errorMessage = null;
    private GoogleLoginHelper googleLogin;
    private String extraAccount;
    private boolean useSecondary = false;
    private String extraValue = null;
    private Resources resources;
    private Activity activity;
    private ProgressDialogFragment progressDialog;

    public GoogleLoginActivity(FragmentActivity activity) {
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

    private void startGoogleLogin() {

        // 0 is the library's success value; any other value finishes the activity with the
        // services error under extra "11".
        int isAvaiable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (isAvaiable == 0) {
            // && binds tighter than ||, so the picker opens when useSecondary is set, or when the
            // store holds at least one type-5 account and no usable cached account was passed. For
            // example, one type-5 account and a cachedAccount of "  " (empty after trim) opens the
            // picker.
            if (new AccountStore(activity, appId).accounts().findByType(5).size() > 0 &&
                    (cachedAccount == null || cachedAccount.trim().length() == 0)|| useSecondary) {
                // Only accounts of type "com.google" are offered, and the picker is shown even
                // when just one such account exists.
                Intent intent = AccountPicker.newChooseAccountIntent(null,
                        null, new String[]{"com.google"}, true,
                        null, null, null, null);
                activity.startActivityForResult(intent, 1000);
            } else {
                // With the secondary flag the helper is built in forced-bind mode, with extraValue
                // as the account to bind.
                if(useSecondary){
                    googleLogin =new GoogleLoginHelper(activity, appId, errorMessage, extraAccount,extraValue,useSecondary);
                }else {
                    googleLogin = new GoogleLoginHelper(activity, appId, errorMessage, extraAccount);
                }
                googleLogin.connectIfNeeded();
            }
        } else {
            Intent data = new Intent();
            data.putExtra("11", activity.getString(R.string.netease_mpay__login_google_services_err));
            activity.setResult(12, data);
            activity.finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 is the request the helper's token task uses for a recoverable auth screen. On
        // RESULT_OK (-1) the helper rereads the account and retries the token fetch; otherwise it
        // reports the failure.
        if (requestCode == 9001) {
            if (resultCode == -1) {
                googleLogin.fetchAccountInfo();
            } else {
                googleLogin.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1000) {
            // A cancelled picker or missing data finishes with code 12 and no message.
            if (resultCode == -1 && data != null) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                Logger.log("google account:" + accountName);
                if(useSecondary){
                    googleLogin =new GoogleLoginHelper(activity, appId, errorMessage, accountName,extraValue,useSecondary);
                }else {
                    googleLogin = new GoogleLoginHelper(activity, appId, errorMessage, accountName);
                }
                // The new helper's client starts connecting here, and onConnected continues the
                // login.
                googleLogin.connectIfNeeded();
            } else {
                Intent result = new Intent();
                activity.setResult(12, result);
                activity.finish();
            }
        } else {
            // Any other request, such as the 9000 connection resolution, is handled entirely by
            // the helper.
            googleLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        appId = intent.getStringExtra("0");
        cachedAccount = intent.getStringExtra("5");
        extraAccount = intent.getStringExtra("7");
        errorMessage = intent.getStringExtra("11");
        // The extra under "9" is read only when the secondary flag is set, so extraValue stays
        // null otherwise.
        useSecondary = intent.getBooleanExtra("8", false);
        if (useSecondary) {
            extraValue = intent.getStringExtra("9");
        }
        // Must be set here because showProgressDialog, called from onStart, reads its message
        // string from it.
        resources = activity.getResources();
        startGoogleLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgressDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing with state loss allowed avoids the exception a normal dismiss throws once the
        // activity's state has been saved.
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
        // The helper exists only after a login path was chosen in startGoogleLogin or
        // onActivityResult, hence the null check.
        if (googleLogin != null)
            googleLogin.disconnectClient();
    }

}
