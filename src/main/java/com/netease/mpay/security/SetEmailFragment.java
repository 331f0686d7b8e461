/*
 * Security-setup screen that asks for an email address and reports the outcome to a
 * SetEmailCallback found by the id in its arguments. onCreate reads the arguments and derives a
 * masked form of any existing address, and onCreateView builds the views only when that callback
 * was found. The field is prefilled with the masked form, and the listener classes keep
 * emailChanged current so EmailSubmitClick can send either the stored address or the typed one.
 * SendEmailTask and CheckEmailTask report back through the overridden methods, which mostly
 * forward to the callback; the limit case opens a dialog whose buttons restart checking or skip.
 */
package com.netease.mpay.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.ReceiptActivityController;
import com.netease.mpay.login.task.CheckEmailTask;
import com.netease.mpay.login.task.SendEmailTask;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.widget.AlertDialogHelper;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

public class SetEmailFragment extends BaseFragment implements SendEmailTask.SendEmailCallback, CheckEmailTask.EmailVerifyCallback {
    /**
     * These package-private fields are read directly by the listener and dialog classes in this
     * package, so onCreate must set them before any of those run.
     */
    Activity activity;
    String gameId;
    private int verifyStatus;
    private boolean needSetPassword;
    String userId;
    Resources resources;
    String userType;
    String email;
    SetEmailCallback callback;
    private AccountStore sdk;
    private AccountRecord2 accountInfo;

    EditText emailInput;
    Button sendButton;
    private ImageView emailClearButton;

    String maskedEmail; // 脱敏后的邮箱地址

    /**
     * False from onCreate until the field text first differs from maskedEmail; EmailSubmitClick
     * uses it to choose between email and the field text.
     */
    boolean emailChanged;

    /**
     * Receives each outcome of this screen; errors, success and cancel arrive through the
     * ManageListener methods it extends.
     */
    public interface SetEmailCallback extends ManageListener {
        void onSendFailed(String email, boolean isSend);

        void onRetry(String email);

        void onSkip();

        void onEmailSent(String email, boolean isSend, boolean incompleteEmail);

        void onEmailBound(String userName);
    }

    private void initViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.netease_mpay__login_title);
        title.setText(resources.getString(R.string.netease_mpay__login_title_set_email));

        TextView note = (TextView) view.findViewById(R.id.netease_mpay__login_mobile_set_email_note);
        // The generic note shows when a password still has to be set or verifyStatus is anything
        // but -1; only status -1 with no password step gets the forced note naming the account.
        if (needSetPassword || verifyStatus != -1) {
            note.setText(resources.getString(R.string.netease_mpay__login_set_security_email));
        } else {
            note.setText(buildForceEmailNote());
        }

        emailInput = (EditText) view.findViewById(R.id.netease_mpay__login_email);
        emailClearButton = (ImageView) view.findViewById(R.id.netease_mpay__login_email_deletion);

        sendButton = (Button) view.findViewById(R.id.netease_mpay__login_send_email);
        ViewUtils.setupInput(emailInput);
        // Prefilling happens before bindEmailField adds the text watcher, so this setText leaves
        // emailChanged false and the untouched field stands for the stored address.
        fillEmailOrFocus(emailInput, maskedEmail);
        bindEmailField(emailInput, emailClearButton);
        emailInput.addTextChangedListener(new EmailInputWatcher(this));
        // The button's first state comes from hasEmailText, so a masked prefill counts as text.
        ViewUtils.setButtonEnabled(sendButton, hasEmailText());
        sendButton.setOnClickListener(new EmailSubmitClick(this));
    }

    private void bindEmailField(EditText field, ImageView clearButton) {
        field.addTextChangedListener(new EmailTextWatcher(this, field, clearButton));
        field.setOnFocusChangeListener(new EmailFocusListener(this, field, clearButton));
        clearButton.setOnClickListener(new ClearEmailClick(this, field));
        // Runs once at bind time so the clear button matches the prefilled text and current focus.
        updateClearButton(field, clearButton);
    }

    private void fillEmailOrFocus(EditText emailInput, String email) {
        // A missing address or one without '@' leaves the field empty and makes it focusable for
        // typing.
        if (null != email && email.contains("@")) {
            emailInput.setText(email);
        } else {
            emailInput.setFocusable(true);
            emailInput.setFocusableInTouchMode(true);
        }
    }

    final void updateClearButton(EditText field, ImageView clearButton) {
        String email = field.getText().toString();
        // The button shows only for non-empty text in the focused field; both edits and focus
        // changes call this through the listeners.
        if (!email.equals("") && field.isFocused()) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    final boolean hasEmailText() {
        // Null-safe before the views exist; whitespace-only text counts as empty.
        return (null != emailInput) && !(emailInput.getText().toString().trim().equals(""));
    }

    private String buildForceEmailNote() {
        String note = String.format(resources.getString(R.string.netease_mpay__login_set_security_force_email), accountInfo.getAccountName());
        return note;
    }

    /**
     * True only when the user changed the field and the reported userName equals the current text;
     * it becomes the last flag of onEmailSent and onSendFailed.
     */
    private boolean isEmailUnchanged(String userName) {
        return emailChanged && userName.equals(emailInput.getText().toString());
    }

    @Override
    public void onRetryableError(String message) {
        callback.onRetry(message);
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
    public void onDismiss() {
        callback.onError(resources.getString(R.string.netease_mpay__login_email_not_set));
    }

    @Override
    public void onAlreadyBound(String userName) {
        callback.onEmailBound(userName);
    }

    @Override
    public void onSuccess(String userName) {
        // onSuccess and onServerError both report the email as sent and differ only in the second
        // flag: false here, true for a server error.
        callback.onEmailSent(userName, false, isEmailUnchanged(userName));
    }

    @Override
    public void onFatalError(String dialogMessage) {
        // No dialog is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            AlertDialogHelper dialog;
            // With verifyStatus -1 the dialog offers only the confirm button; otherwise a second
            // button lets the user skip this step through EmailLimitCallback.
            if (verifyStatus == -1) {
                dialog = new AlertDialogHelper(activity, resources.getString(R.string.netease_mpay__login_attention), resources.getString(R.string.netease_mpay__login_set_email_excess_limit), resources.getString(R.string.netease_mpay__login_verify_done), new EmailSendCallback(this));
            } else {
                dialog = new AlertDialogHelper(activity, resources.getString(R.string.netease_mpay__login_attention), resources.getString(R.string.netease_mpay__login_set_email_excess_limit), resources.getString(R.string.netease_mpay__login_verify_done), resources.getString(R.string.netease_mpay__login_skip_security),
                        new EmailLimitCallback(this));
            }
            dialog.show();
        }
    }

    @Override
    public void onError(String message) {
        callback.onError(message);
    }

    @Override
    public void onFail(String userName) {
        callback.onSendFailed(userName, isEmailUnchanged(userName));
    }

    @Override
    public void onServerError(String userName) {
        callback.onEmailSent(userName, true, isEmailUnchanged(userName));
    }

    @Override
    public void onNetworkError(String message) {
        callback.onError(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        Bundle args = getArguments();

        gameId = args.getString("game_id");
        userType = args.getString("UserType");
        userId = args.getString("urs_ssn");
        verifyStatus = args.getInt("verify_status");
        needSetPassword = args.getBoolean("need_set_passwd");
        email = args.getString("email");
        // The callback arrives as a long id resolved through ReceiptActivityController; when none
        // is found the rest of the state stays unset and onCreateView returns no view.
        callback = (SetEmailCallback) ReceiptActivityController.findCallback(args.getLong("callback"));
        if (callback != null) {
            resources = activity.getResources();
            sdk = new AccountStore(activity, gameId);
            accountInfo = sdk.accounts().find(userId);
            // Masking passes 5 and the index of '@' to AccountUtils.mask; email is only
            // null-checked, so an address without '@' passes -1.
            maskedEmail = email != null ? AccountUtils.mask(email, 5, email.indexOf("@")) : null;
            emailChanged = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view;
        // A null or finishing activity or a missing callback yields no view, so initViews only
        // runs with the onCreate state in place.
        if (activity == null || activity.isFinishing() || (callback == null)) {
            view = null;
        } else {
            view = inflater.inflate(R.layout.netease_mpay__login_set_security_set_email, container, false);
            initViews(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up controls in the host activity's layout: each resume hides the back control and
        // rebinds the cancel control to this fragment.
        View back = activity.findViewById(R.id.netease_mpay__login_back);
        back.setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginClick(this));
    }
}
