/*
 * Security-setup screen that lets the user choose a password, shows a strength rating and reports
 * outcomes to a PasswordCallback found by the id in its arguments. onCreate reads the arguments,
 * onCreateView builds the views only when the callback exists, and initViews wires the field
 * listeners, the mask toggle and the confirm button. SetPasswordTask sends the password in the
 * background with the stored account token; on success it marks the local record, on errors it
 * clears or removes stored data, and it maps the kind of failure to one callback method.
 * StrengthIndicator shows one, two or three labels for the levels from evaluateStrength.
 */
package com.netease.mpay.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.Result;
import com.netease.mpay.ReceiptActivityController;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UrsLoginPage;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

public class SetPasswordFragment extends BaseFragment  {
    /**
     * The listener classes and the task read these package-private fields, so onCreate and
     * initViews must set them before any listener fires.
     */
    Activity activity;
    private String gameId;
    private int verifyStatus;
    private boolean needVerifyEmail;
    Resources resources;

    // password
    EditText passwordInput;
    private ImageView passwordClearButton;
    Button nextButton;
    PasswordCallback callback;

    private TextView maskToggle;
    // mask
    boolean passwordMasked;

    private String userName;
    private String userId;

    private AccountStore sdk;
    private AccountRecord2 accountInfo;

    /**
     * Created in initViews from the inflated root and null until then.
     */
    StrengthIndicator strengthIndicator;

    enum Strength {
        EMPTY,
        WEAK,//弱
        NORMAL,//一般
        STRONG//强
    }
    /**
     * No text gives EMPTY and fewer than 6 characters give WEAK before any pattern is tried;
     * otherwise each of the three patterns the whole password matches adds one, so 3 gives STRONG,
     * 2 gives NORMAL and 0 or 1 gives WEAK; an 8-character password matching two patterns rates
     * NORMAL.
     */
    Strength evaluateStrength(EditText editPassword){
        String pattern1 = "";
        String pattern2 = "";
        String pattern3 = "";

        String pwd = editPassword.getText().toString();
        if (pwd.equals("")) {//编辑框为空，在该阶段   密码强度无标识
            return Strength.EMPTY;
        }else if(pwd.length() < 6){
            return Strength.WEAK;
        }


        int result = 0;

        result += pwd.matches(pattern1) ? 1 : 0;
        result += pwd.matches(pattern2) ? 1 : 0;
        result += pwd.matches(pattern3) ? 1 : 0;

        if (result >= 3) {
            return Strength.STRONG;
        } else if (result >= 2) {
            return Strength.NORMAL;
        } else {
            return Strength.WEAK;
        }
    }

    private void initViews(View root){
        // The account record is looked up before buildForceNote runs below, which falls back to an
        // empty name when no record is found.
        sdk = new AccountStore(activity, gameId);
        accountInfo = sdk.accounts().find(userName);
        nextButton = (Button) root.findViewById(R.id.netease_mpay__login_login);
        passwordInput = (EditText) root.findViewById(R.id.netease_mpay__login_password);
        passwordClearButton = (ImageView) root.findViewById(R.id.netease_mpay__login_password_deletion);
        strengthIndicator = new StrengthIndicator(root);

        // Binding calls updatePasswordField, which may use callback; onCreateView only reaches
        // here with a non-null callback.
        bindPasswordField(passwordInput, passwordClearButton);

        TextView title = (TextView) root.findViewById(R.id.netease_mpay__login_title);
        title.setText(resources.getString(R.string.netease_mpay__login_title_set_password));

        TextView setForce = (TextView) root.findViewById(R.id.netease_mpay__login_mobile_force_set_password);
        String forcePassword = buildForceNote();
        setForce.setText(forcePassword);
        setForce.setVisibility(isVerifyUnset() ? View.VISIBLE : View.GONE);

        maskToggle = (TextView)root.findViewById(R.id.netease_mpay__login_mask_password);
        // setMasked touches both maskToggle and passwordInput, so both must be found before this
        // call, which starts the toggle in the masked state.
        setMasked(true);
        maskToggle.setOnClickListener(new MaskToggleClick(SetPasswordFragment.this));

        // The button reads as a confirm when verifyStatus is -1 or no email step follows, and as a
        // next step when email verification is still needed.
        nextButton.setText((isVerifyUnset() || !needVerifyEmail) ?
                resources.getString(R.string.netease_mpay__login_confirmed) :
                resources.getString(R.string.netease_mpay__login_next_step));
        ViewUtils.setButtonEnabled(nextButton, hasPasswordText());
        nextButton.setOnClickListener(new PasswordConfirmClick(SetPasswordFragment.this));
    }

    private void bindPasswordField(EditText passwordInput, ImageView clearButton) {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(SetPasswordFragment.this,
                passwordInput, clearButton));
        passwordInput.setOnFocusChangeListener(new FocusChangeListener(SetPasswordFragment.this,
                passwordInput, clearButton));
        clearButton.setOnClickListener(new ClearTextClick(SetPasswordFragment.this, passwordInput));
        // Runs once at bind time so the clear button matches the initial text and focus.
        updatePasswordField(passwordInput, clearButton);
    }

    final void updatePasswordField(EditText passwordInput, ImageView clearButton) {
        String pwd = passwordInput.getText().toString();
        if (!pwd.equals("") && passwordInput.isFocused()) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        // Each call while the text exceeds 16 characters reports an error, so a 17-character
        // password raises it again on every later call.
        if(passwordInput.getText().toString().length() > 16){
            callback.onError(resources.getString(R.string.netease_mpay__login_login_failed_password_size));
        }
    }

    /**
     * The flag, the toggle label and the field's transformation method are all taken from the same
     * state in one call.
     */
    final void setMasked(boolean state){
        passwordMasked = state;
        maskToggle.setText(state? resources.getString(R.string.netease_mpay__login_password_mask):
            resources.getString(R.string.netease_mpay__login_password_display));
        passwordInput.setTransformationMethod(state? HideReturnsTransformationMethod.getInstance():
            PasswordTransformationMethod.getInstance());
    }

    final boolean hasPasswordText(){
        // Null-safe before initViews; whitespace-only passwords count as empty.
        return (null != passwordInput) && !(passwordInput.getText().toString().trim().equals(""));
    }

    private String buildForceNote() {
        String nickname = accountInfo != null ? accountInfo.getAccountName() : "";
        String forcePassword = String.format(resources.getString(R.string.netease_mpay__login_mobile_login_force_set_password), nickname);
        return forcePassword;
    }

    private boolean isVerifyUnset() {
        // -1 is the status that shows the forced-set note and turns the button into a confirm.
        return -1 == verifyStatus;
    }


    /**
     * Holds the three strength labels; levels display cumulatively, so NORMAL shows two labels and
     * STRONG three, with text only on the highest one.
     */
    class StrengthIndicator {

        TextView weakLabel;
        TextView normalLabel;
        TextView strongLabel;
        Strength level;

        public StrengthIndicator(View container) {
            // Starting at WEAK means a first update with WEAK changes nothing, and the labels keep
            // their layout state.
            level = Strength.WEAK;
            weakLabel = (TextView) container.findViewById(R.id.netease_mpay__login_password_security_weak);
            normalLabel = (TextView) container.findViewById(R.id.netease_mpay__login_password_security_normal);
            strongLabel = (TextView) container.findViewById(R.id.netease_mpay__login_password_security_strong);
        }

        public void updateLevel(Strength level, Resources resources) {
            // Repeated calls with the same level do no view work.
            if (this.level != level) {
                this.level = level;
                switch (level) {
                    case EMPTY:
                        weakLabel.setVisibility(View.GONE);
                        normalLabel.setVisibility(View.GONE);
                        strongLabel.setVisibility(View.GONE);
                        break;
                    case WEAK:
                        weakLabel.setText(resources.getString(R.string.netease_mpay__login_password_weak));
                        weakLabel.setVisibility(View.VISIBLE);
                        normalLabel.setVisibility(View.GONE);
                        strongLabel.setVisibility(View.GONE);
                        break;
                    case NORMAL:
                        // The weak label stays visible but blank, so NORMAL shows two labels with
                        // text only on the second.
                        weakLabel.setText("");
                        normalLabel.setText(resources.getString(R.string.netease_mpay__login_password_normal));
                        weakLabel.setVisibility(View.VISIBLE);
                        normalLabel.setVisibility(View.VISIBLE);
                        strongLabel.setVisibility(View.GONE);
                        break;
                    case STRONG:
                        weakLabel.setText("");
                        normalLabel.setText("");
                        strongLabel.setText(resources.getString(R.string.netease_mpay__login_password_strong));

                        weakLabel.setVisibility(View.VISIBLE);
                        normalLabel.setVisibility(View.VISIBLE);
                        strongLabel.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Outcome receiver; errors and success arrive through the ManageListener methods it extends.
     */
    public interface PasswordCallback extends ManageListener{
        void onMobileLocked(String userName);
        void onMobileFrozen(String userName);
        void onPasswordSet();
        void onSetFailed();
    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public boolean isActive() {
        callback.onSuccess();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        Bundle args = getArguments();

        gameId = args.getString("game_id");
        userName = args.getString("urs_ssn");
        // The "UserType" argument is kept as userId and later passed to the account save in
        // SetPasswordTask.
        userId = args.getString("UserType");
        verifyStatus = args.getInt("verify_status");
        needVerifyEmail = args.getBoolean("need_verify_email");
        callback = (PasswordCallback) ReceiptActivityController.findCallback(args.getLong("callback"));

        // resources is set even when the callback is missing, although onCreateView then builds no
        // view.
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view;
        // A null or finishing activity or a missing callback yields no view, so initViews never
        // runs without a callback.
        if (activity == null || activity.isFinishing() || (callback == null)) {
            view = null;
        } else {
            view = inflater.inflate(R.layout.netease_mpay__login_set_security_set_password, container, false);
            initViews(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        View back = activity.findViewById(R.id.netease_mpay__login_back);
        // Each resume hides the host's back control and rebinds its cancel control to this
        // fragment.
        back.setVisibility(View.GONE);
        View cancel = activity.findViewById(R.id.netease_mpay__login_cancel_login);
        cancel.setOnClickListener(new CancelClick(SetPasswordFragment.this));
    }

    /**
     * Background password change: onPreExecute creates the API client and shows a progress dialog
     * on the UI thread, doInBackground calls the server through setPassword, and onPostExecute
     * reads the flags it set to choose a callback.
     */
    class SetPasswordTask extends AsyncTask<Integer, Integer, Result.TaskResult<Void>> {
        private DialogHelper.ProgressDialogFragment progressDialog;
        private ServerApi api;

        private String password;
        private String accountId;

        /**
         * At most one of these is set per run; an API error that is not an account error sets
         * none.
         */
        private boolean accountExists;
        private boolean needRebind;
        private boolean setFailed;

        public SetPasswordTask(String password){
            // The flags start false for each instance, and as an AsyncTask an instance can be
            // executed only once.
            this.password = password;
            accountExists = false;
            needRebind = false;
            setFailed = false;
        }

        protected Result.TaskResult<Void> setPassword(Integer... params){

            AccountStore accountStore = new AccountStore(activity, gameId);

            try {
                // Device id and key come from the loaded login info; a missing record or empty
                // token fails with setFailed before any server call.
                LoginInfo loginInfo = new UserInfoLoader(activity, gameId).loadUserInfo();
                AccountRecord2 record = accountStore.accounts().find(userName);
                if ((null == record) || TextUtils.isEmpty(record.getToken())) {
                    setFailed = true;
                    return new Result.TaskResult<Void>().fail("");
                }
                // accountId is taken before the server call, so a frozen or locked error raised by
                // that call still has a name to report.
                accountId = record.getAccountName();
                api.setPassword(loginInfo.deviceId, loginInfo.deviceKey, record.getToken(),
                    UrsLoginPage.encodePassword(password), AccountUtils.digest(password), record.getAccountName());
                // The record is marked and saved only after the server call returns; a thrown
                // exception skips both.
                record.setPasswordSet(true);
                accountStore.accounts().save(record, userId,false);
                return new Result.TaskResult<Void>().succeed((Void) null);
            } catch (ServerApi.SessionExpiredException e) {
                setFailed = true;
                accountStore.loginInfo().clear();
                accountStore.accounts().clear();
                return new Result.TaskResult<Void>().fail(e.getErrorMessage());
            } catch (ServerApi.ApiException e) {
                // Account errors remove this user's stored record; a frozen mobile sets
                // accountExists, a locked one needRebind, any other account error setFailed;
                // non-account errors end in onError with the server message.
                if (e.isAccountError()) {
                    accountStore.accounts().remove(userName);

                    if(e instanceof ServerApi.MobileFrozenException){
                        accountExists = true;
                    }else if(e instanceof ServerApi.MobileLockException){
                        needRebind = true;
                    }else{
                        setFailed = true;
                    }
                }
                return new Result.TaskResult<Void>().fail(e.getErrorMessage());
            }
        }

        protected void onPasswordResult(Result.TaskResult<Void> result) {
            super.onPostExecute(result);
            // The dialog is dismissed with state loss allowed, so it closes even after the
            // activity has saved its state.
            progressDialog.dismissAllowingStateLoss();
            // Checked in order: success, frozen, locked, setFailed, then the plain error message,
            // so each run reports exactly one callback.
            if (result.success) {
                callback.onPasswordSet();
                return;
            }

            if(accountExists) {
                callback.onMobileFrozen(accountId);
                return;
            }
            if(needRebind){
                callback.onMobileLocked(accountId);
                return;
            }
            if(setFailed){
                callback.onSetFailed();
            }else {
                callback.onError(result.message);
            }
        }

        @Override
        protected Result.TaskResult<Void> doInBackground(Integer... params) {
            // Runs off the UI thread; all server and storage work happens in setPassword.
            return setPassword(params);
        }

        @Override
        protected void onPostExecute(Result.TaskResult<Void> result) {
            onPasswordResult(result);
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // api is created here, before doInBackground runs, because setPassword uses it
            // directly.
            api = new ServerApi(activity, gameId);
            progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_set_password_in_progress), null, false);
            progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
        }
    }

}
