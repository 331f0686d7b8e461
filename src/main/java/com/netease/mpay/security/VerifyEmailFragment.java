/*
 * Shows the email verification step of the security setup and reacts to the check result. onCreate
 * reads every setting from the fragment arguments, resolves the callback from a long id, and looks
 * up a URL rule for the email. The result of that lookup, emailHint, decides whether the email
 * line is clickable. initViews builds the text from email, emailInactive and emailComplete, and
 * the done button runs CheckEmailTask with this fragment as its EmailVerifyCallback. Those
 * callback methods then update the text, hide the resend option, or forward the outcome to
 * VerifyEmailCallback.
 */
package com.netease.mpay.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ReceiptActivityController;
import com.netease.mpay.ManageListener;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.UrlRule;
import com.netease.mpay.login.task.CheckEmailTask;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.R;

import java.util.regex.Pattern;

public class VerifyEmailFragment extends BaseFragment implements CheckEmailTask.EmailVerifyCallback {

    public interface VerifyEmailCallback extends ManageListener {
        void showMessage(String content);

        void onVerifyFail(String email, boolean isWarned);

        void onEmailHint(String emailHint);

        void onSkipSecurity();
    }

    /**
     * These package fields are filled in onCreate and read by the listener classes of this screen.
     */
    VerifyEmailCallback callback;

    Activity activity;
    String gameId;
    String emailHint;
    String userType;
    String ursSsn;
    private int verifyStatus;
    private String email;
    private boolean emailInactive;
    private boolean emailComplete;
    private String from;
    private Resources resources;

    private LinearLayout verifyEmailLayout;
    private TextView verifyEmailNote;
    private TextView verifyEmailUnclickable;
    private LinearLayout resendLayout;

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public boolean isActive() {
        callback.onSuccess();
        return true;
    }

    private String formatEmailText(int textId, String email, boolean isFullEmail) {
        // When emailComplete is false, the address is masked with AccountUtils.mask using 5 and
        // the index of the at sign, which is -1 if the text has none.
        if (!isFullEmail) {
            int atIndex = email.indexOf("@");
            email = AccountUtils.mask(email, 5, atIndex);
        }
        return String.format(resources.getString(textId), email);
    }

    private void initViews(View parentView) {

        TextView loginTab = (TextView) parentView.findViewById(R.id.netease_mpay__login_title);
        loginTab.setText(resources.getString(R.string.netease_mpay__login_title_verify_email));

        verifyEmailLayout = (LinearLayout) parentView.findViewById(R.id.netease_mpay__login_verify_email);
        verifyEmailNote = (TextView) parentView.findViewById(R.id.netease_mpay__login_verify_email_note);
        verifyEmailUnclickable = (TextView) parentView.findViewById(R.id.netease_mpay__login_verify_email_unclickable);

        // With no matched rule, the email is shown as plain, unclickable HTML text; with one, the
        // note layout becomes clickable and hands the hint to the callback. emailInactive swaps
        // either text for its failure version.
        if (emailHint == null || emailHint.equals("")) {
            verifyEmailLayout.setVisibility(View.GONE);
            verifyEmailUnclickable.setVisibility(View.VISIBLE);
            verifyEmailUnclickable.setText(emailInactive ? resources.getString(R.string.netease_mpay__login_verify_email_fail_unclickable)
                    : Html.fromHtml(formatEmailText(R.string.netease_mpay__login_verify_email_unclickable, email, emailComplete)));
        } else {
            verifyEmailLayout.setVisibility(View.VISIBLE);
            verifyEmailUnclickable.setVisibility(View.GONE);
            verifyEmailNote.setText(emailInactive ? resources.getString(R.string.netease_mpay__login_verify_email_fail)
                    : formatEmailText(R.string.netease_mpay__login_verify_email, email, emailComplete));
            verifyEmailLayout.setOnClickListener(new EmailHintListener(this));
        }

        resendLayout = (LinearLayout) parentView.findViewById(R.id.netease_mpay__login_verify_email_resend);
        // An inactive email gets no resend option; onServerError hides it later in the same way.
        resendLayout.setVisibility(emailInactive ? View.GONE : View.VISIBLE);
        resendLayout.setOnClickListener(new ResendEmailListener(this));

        Button skipButton = (Button) parentView.findViewById(R.id.netease_mpay__login_return_game);
        skipButton.setOnClickListener(new SkipSecurityListener(this));
        skipButton.setText(R.string.netease_mpay__login_skip_security);
        // Skip is shown only when verifyStatus is not -1 and from is "login". For example, status
        // 0 from "login" shows it, while status -1 or any other origin hides it; from must not be
        // null here.
        skipButton.setVisibility(-1 == verifyStatus || !from.equals("login") ? View.GONE : View.VISIBLE);

        parentView.findViewById(R.id.netease_mpay__login_verify_done).setOnClickListener(new VerifyDoneListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        // Every setting comes from the arguments Bundle; missing keys give null, 0 or false, and
        // the callback is found through its long id.
        Bundle args = this.getArguments();
        gameId = args.getString("game_id");
        userType = args.getString("UserType");
        ursSsn = args.getString("urs_ssn");
        verifyStatus = args.getInt("verify_status");
        email = args.getString("email");
        emailInactive = args.getBoolean("email_inactive");
        emailComplete = args.getBoolean("email_complete");
        from = args.getString("from");
        callback = (VerifyEmailCallback) ReceiptActivityController.findCallback(args.getLong("callback"));

        resources = activity.getResources();

        // Runs last because findEmailHint needs the activity and gameId set above.
        emailHint = findEmailHint(email);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;
        activity = getActivity();
        // Without a live activity or a resolved callback, no view is created and null is returned.
        if (activity != null && !activity.isFinishing() && callback != null) {
            ret = inflater.inflate(R.layout.netease_mpay__login_set_security_verify_email, container, false);
            initViews(ret);
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();

        View backView = activity.findViewById(R.id.netease_mpay__login_back);
        backView.setVisibility(View.VISIBLE);
        // Unlike the SMS and success screens, this one shows the host back view and makes it
        // report onSuccess.
        backView.setOnClickListener(new BackListener(this));
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new ExitListener(this));
    }

    private String findEmailHint(String email) {
        String emailHint = "";
        AccountStore store = new AccountStore(activity, gameId);
        // Rules are tried in stored order, and the first whose pattern matches the whole email
        // wins; no match leaves the empty string, meaning no hint.
        for (UrlRule rule : store.getConfigTable().loadEmailRules().rules) {
            if (Pattern.matches(rule.pattern, email)) {
                emailHint = rule.url;
                break;
            }
        }
        return emailHint;
    }

    @Override
    public void onDismiss() {
        // Dismissal of the check is reported as an error with the email-not-set text.
        callback.onError(resources.getString(R.string.netease_mpay__login_email_not_set));
    }

    @Override
    public void onFail(String newEmail) {
        // isWarned is true only when the email was complete and the new email equals it. For
        // example, emailComplete true with the same address gives true, while a different address
        // gives false.
        callback.onVerifyFail(newEmail, emailComplete && newEmail.equals(email));
    }

    @Override
    public void onServerError(String message) {
        // A server error shows the failure text in whichever email view initViews made visible and
        // removes the resend option, as emailInactive would.
        if (emailHint == null || emailHint.equals("")) {
            verifyEmailUnclickable.setText(resources.getString(R.string.netease_mpay__login_verify_email_fail_unclickable));
        } else {
            verifyEmailNote.setText(resources.getString(R.string.netease_mpay__login_verify_email_fail));
        }
        resendLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRetryableError(String message) {
        // Retryable errors only show a message and leave the screen unchanged; network errors go
        // to onError instead.
        callback.showMessage(message);
    }

    @Override
    public void onNetworkError(String message) {
        callback.onError(message);
    }
}
