/*
 * Adds a progress indicator around FetchSecurityStateTask and turns its result into either
 * permission to continue or a launch of the security setup screen. The constructor passes gameId
 * and userType into the parent's userName and accountKey slots. It also wraps the caller's
 * SecurityCheckCallback in a SecurityCallback. In API mode a plain ProgressDialog is shown,
 * otherwise a ProgressDialogFragment; onFetchResult closes whichever one onPreExecute opened, then
 * lets the parent deliver the result. On error, SecurityCallback shows a dialog whose retry button
 * starts a new task with the same arguments and whose other button does nothing.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.MpayConfig;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.Result;
import com.netease.mpay.security.VerifyState;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class LoginSecurityTask extends FetchSecurityStateTask {
    public LoginSecurityTask(Activity activity, MpayConfig mpayConfig, String gameId, String userType, SecurityCheckCallback callback, SecurityMode mode, Integer requestCode) {
        super(activity, gameId, userType, new SecurityCallback(activity, mpayConfig, gameId, userType, callback, mode, requestCode));
        // mode is set after super returns, which is enough because it is read only in onPreExecute
        // and onFetchResult, and both run after execute().
        this.mode = mode;
    }

    private ProgressDialog progressDialog;
    private DialogHelper.ProgressDialogFragment dialog;
    private SecurityMode mode;

    public enum SecurityMode {
        DEFAULT, API
    }

    public interface SecurityCheckCallback {
        void onAllowed();
    }

    /**
     * Keeps every constructor argument so RetrySecurityClickListener can rebuild the whole task
     * from it.
     */
    static class SecurityCallback implements SecurityStateCallback {
        SecurityCallback(Activity activity, MpayConfig mpayConfig, String gameId, String userType, SecurityCheckCallback callback, SecurityMode mode, Integer requestCode) {
            this.activity = activity;
            this.gameId = gameId;
            this.mpayConfig = mpayConfig;
            this.userType = userType;
            this.callback = callback;
            this.mode = mode;
            this.requestCode = requestCode;
            dialogHelper = new DialogHelper(activity);
        }

        @Override
        public void onSuccess(VerifyState newState) {
            // FetchSecurityStateTask fills VerifyState by position (ssn, password set, e-mail
            // verified, e-mail, ...), so isEmailVerified() holds whether a password is set: that alone
            // lets the player through, and the setup opened otherwise asks for the password.
            if (newState.isEmailVerified()) {
                callback.onAllowed();
            } else {
                final Bundle data = new Bundle();
                data.putString("actions", "prepay_set_security");
                data.putInt("email_status", 0);
                data.putString("urs_ssn", newState.email);
                data.putString("game_id", gameId);
                data.putString("user_type", userType);
                data.putSerializable("mpay_config", mpayConfig);
                data.putInt("pwd_status", newState.emailVerified ? 0 : -1);
                data.putString("email", newState.phone);
                data.putBoolean("from_api", SecurityMode.API == mode);
                Intent intent = MpayLoginActivity.getLaunchIntent(activity, "set_security", data);
                // With a request code the caller gets the setup screen's result back through
                // onActivityResult; without one the screen is started with no result expected.
                if (requestCode != null) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onError() {
            // The abort button runs no code, so after abort the caller never receives onAllowed
            // from this run.
            dialogHelper.showDialog(activity.getString(R.string.netease_mpay__login_mobile_get_security_state_failed),
                    activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                    new RetrySecurityClickListener(this),
                    activity.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort),
                    new NoOpSecurityClickListener(this),
                    false);
        }

        Activity activity;
        String gameId;
        String userType;
        SecurityCheckCallback callback;
        DialogHelper dialogHelper;
        SecurityMode mode;
        Integer requestCode;
        MpayConfig mpayConfig;
    }

    @Override
    protected void onFetchResult(Result.TaskResult<VerifyState> result) {
        // Only the indicator that matches mode was created, so only that one is closed; nulling it
        // makes a repeated call harmless.
        switch (mode) {
            case API:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            default:
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                    dialog = null;
                }
                break;
        }
        // The dialog is closed even when the parent then skips the callback because the activity
        // is finishing.
        super.onFetchResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        switch (mode) {
            case API:
                progressDialog = ProgressDialog.show(this.activity, null, this.activity.getString(R.string.netease_mpay__login_check_security_in_progress));
                break;
            default:
                this.dialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.activity.getString(R.string.netease_mpay__login_check_security_in_progress), null, false);
                this.dialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
                break;
        }
    }

    @Override
    protected void onPostExecute(Result.TaskResult<VerifyState> result) {
        onFetchResult(result);
    }

}
