/*
 * Shows the success screen after a login or a registration and lets the user either set up
 * security or continue to the game. onCreate loads the stored account record for params.token and
 * the stored config, which the message text and MibaoClickListener read later. Both the continue
 * button and a result of 5 for request 1 run onLoginClicked. That method returns to the game,
 * reports plain success, or replays the stored login details, depending on params.hasSecurity and
 * what is stored. params and listener are package fields that must be filled before onCreate.
 */
package com.netease.mpay.security;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.ServerApi;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.R;

public class LoginSuccessFragment extends BaseFragment {

    public interface LoginSuccessCallback extends ManageListener {
        void onMibao(String token);

        void onReturnGame();

        void onLoginDetails(String userId, String token, String encpwd, String displayUserName, int suggestChgPwd, String pk, String clientPub);
    }

    public static class LoginSuccessParams {

        public String gameId;
        public String userId;
        public String token;
        public String email;
        public boolean isRegister;
        public ServerApi.AccountCheckResult serverOptions;
        public boolean hasSecurity;

        public LoginSuccessParams(String gameId, String userId, String token, String email, boolean isRegister, ServerApi.AccountCheckResult serverOptions, boolean hasSecurity) {
            this.gameId = gameId;
            this.userId = userId;
            this.token = token;
            this.email = email;
            this.isRegister = isRegister;
            this.serverOptions = serverOptions;
            this.hasSecurity = hasSecurity;
        }
    }

    /**
     * userProfile and securityStatus are loaded in onCreate and read by formatMessage and
     * MibaoClickListener, so those only work after onCreate.
     */
    LoginSuccessParams params;
    Activity activity;
    LoginSuccessCallback listener;
    AccountRecord2 userProfile;
    AccountConfig securityStatus;

    private TextView messageView;

    private Button setSecurityButton;

    private Button returnGameButton;

    private Resources resources;

    public LoginSuccessFragment() {

    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public boolean isActive() {
        listener.onSuccess();
        return true;
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        // Only request 1 with result 5 is handled, by running the same step as the continue
        // button; anything else returns false.
        if (1 == requestCode && 5 == resultCode) {
            onLoginClicked();
        } else {
            handled = false;
        }
        return handled;
    }

    private String formatMessage(int textId) {
        // Fills the string resource's format placeholder with the stored display name; userProfile
        // must be non-null here.
        return String.format(resources.getString(textId), userProfile.displayName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        resources = activity.getResources();

        AccountStore store = new AccountStore(activity, params.gameId);
        // The record is looked up by token, while onLoginClicked looks the account up by userId.
        userProfile = store.accounts().findRecord(params.token);
        securityStatus = store.getConfigTable().load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.netease_mpay__login_mobile_login_success, container, false);
        activity = getActivity();
        // No view is returned when the activity is gone or finishing or when listener is unset.
        if (activity == null || activity.isFinishing() || listener == null) {
            ret = null;
        } else {
            messageView = (TextView) ret.findViewById(R.id.netease_mpay__login_mobile_login_ok_info);
            setSecurityButton = (Button) ret.findViewById(R.id.netease_mpay__login_set_security);
            returnGameButton = (Button) ret.findViewById(R.id.netease_mpay__login_return_game);

            // hasSecurity picks the continue label, and isRegister picks between the registration
            // and login success messages, which are rendered as HTML.
            returnGameButton.setText(params.hasSecurity ? R.string.netease_mpay__login : R.string.netease_mpay__login_skip_security);
            messageView.setText(Html.fromHtml(formatMessage(params.isRegister ? R.string.netease_mpay__login_mobile_regist_success : R.string.netease_mpay__login_mobile_login_success)));

            setSecurityButton.setOnClickListener(new MibaoClickListener(this));
            returnGameButton.setOnClickListener(new SubmitListener(this));
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        // The host activity's cancel view is rewired on each resume to this screen's
        // SkipLoginListener, which calls onCancel.
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new SkipLoginListener(this));
    }

    final void onLoginClicked() {
        // Without security the user goes straight back to the game; with it, the stored data
        // decides.
        if (!params.hasSecurity) {
            listener.onReturnGame();
        } else {
            final AccountStore store = new AccountStore(activity, params.gameId);
            final LoginInfo loginInfo = store.loginInfo().load();
            final AccountInfo accountInfo = store.accounts().findAccount(params.userId);
            // A missing piece, an empty display name or auto-login turned off all end in plain
            // onSuccess. Only a complete auto-login account replays its stored credentials and
            // keys through onLoginDetails.
            if (loginInfo == null || accountInfo == null || TextUtils.isEmpty(accountInfo.displayUserName) || !accountInfo.autoLoginEnabled){
                listener.onSuccess();
            } else {
                listener.onLoginDetails(accountInfo.userId,
                        loginInfo.token,
                        accountInfo.encryptedPassword,
                        accountInfo.displayUserName,
                        accountInfo.suggestChangePassword,
                        accountInfo.publicKey,
                        accountInfo.clientPublicKey);
            }
        }
    }
}
