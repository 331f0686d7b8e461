/*
 * Asks for the password of an existing account, shown by its ursName, and leaves the login itself
 * to PasswordLoginClickListener. The listener and arguments arrive through the constructor or
 * setParams before the view is built. onCreateView wires the password field to PasswordWatcher,
 * PasswordFocusListener2 and ClearInputClickListener, and the watcher and focus listener call back
 * into updateDeleteIcon. passwordInput is kept as a field because the login click reads it from
 * here.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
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
import com.netease.mpay.ManageListener.ManageEntry;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

public class UrsPasswordLoginFragment extends BaseFragment {
    Activity activity;
    /**
     * Both click listeners are created in each constructor, so they exist before onCreateView
     * attaches them.
     */
    private ViewUtils.SafeClickListener forgetPasswordClick;
    private ViewUtils.SafeClickListener loginClick;
    /**
     * Null after the no-arg constructor until setParams runs. onCreateView reads params.ursName.
     */
    UrsLoginArgs params;
    EditText passwordInput;
    UrsLoginListener listener;

    /**
     * Host callbacks. The click listeners call openLoginPage here and inherited methods such as
     * onError, onSuccess and onCancel.
     */
    public interface UrsLoginListener extends ManageListener {
        void openLoginPage(ManageEntry urs_forget_passwd);
        void finishPasswordLogin(String realname, String loginName, String token, String userName, String loginMobile, String realNameAuth);
        void onPasswordLogin(String username, String password);
        void showTip(String msgUrsLoginFailedPasswordEmpty);
        void showError(String message);
        void onUrsLogin(String urs, String ursName);
    }
    
    /**
     * Values for one login. PasswordLoginClickListener passes appId, deviceId, urs, ursName and
     * password to BindLoginTask.
     */
    public static class UrsLoginArgs {
        public String appId;
        public String deviceId;
        public String loginName;
        public String urs;
        public String ursName;
        public String password;
        public UrsLoginArgs(String appId, String deviceId, String loginName, String urs, String ursName, String password) {
            this.appId=appId;
            this.deviceId=deviceId;
            this.loginName=loginName;
            this.urs=urs;
            this.ursName=ursName;
            this.password=password;
        }
    }

    public UrsPasswordLoginFragment() {
        forgetPasswordClick = new ForgetPasswordClickListener(this);
        loginClick = new PasswordLoginClickListener(this); 
    }

    public UrsPasswordLoginFragment(UrsLoginArgs params, UrsLoginListener listener) {
        forgetPasswordClick = new ForgetPasswordClickListener(this);
        loginClick = new PasswordLoginClickListener(this);
        this.params = params;
        this.listener = listener;
    }

    /**
     * Shows the icon only when the field is focused and not empty. Otherwise it is set to GONE, so
     * it takes no space. Example: a focused field with text shows the icon; an unfocused field
     * with text, or a focused empty field, hides it.
     */
    void updateDeleteIcon(EditText editView, ImageView imageView) {
        String password = editView.getText().toString();
        if (!password.equals("") && editView.isFocused()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * All three listeners go on the same field, so typing, focus changes and clearing each refresh
     * the icon.
     */
    private void bindPasswordInput(EditText passwordInput, ImageView passwordDeleteIcon, Button loginButton) {
        passwordInput.addTextChangedListener(new PasswordWatcher(this, loginButton, passwordInput, passwordDeleteIcon));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener2(this, passwordInput, passwordDeleteIcon));
        passwordDeleteIcon.setOnClickListener(new ClearInputClickListener(this, passwordInput));
    }

    public void setParams(UrsLoginArgs params, UrsLoginListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean isActive() {
        // Returns false with no side effects, unlike isActive in the related-login fragment.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // No view is returned when there is no live activity or no listener has been set yet.
        if (activity == null || activity.isFinishing() || listener == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.netease_mpay__login_mobile_passwd_login_related_urs, container, false);

        TextView ursLink = (TextView)view.findViewById(R.id.netease_mpay__login_urs);
        ursLink.setText(params.ursName);

        view.findViewById(R.id.netease_mpay__login_forget_passwd).setOnClickListener(forgetPasswordClick);
        passwordInput = (EditText)(view.findViewById(R.id.netease_mpay__login_password));
        ImageView passwordDeleteIcon = (ImageView)(view.findViewById(R.id.netease_mpay__login_password_deletion));
        Button loginButton = (Button)(view.findViewById(R.id.netease_mpay__login_login));

        // Runs before the listeners are attached, so the icon starts in the right state for
        // whatever text the field already has.
        updateDeleteIcon(passwordInput, passwordDeleteIcon);
        bindPasswordInput(passwordInput, passwordDeleteIcon, loginButton);
        loginButton.setOnClickListener(loginClick);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.SafeClickListener backClick = new UrsBackClickListener(this);
        // Back and cancel live in the activity layout, so each resume rebinds them to this
        // fragment.
        activity.findViewById(R.id.netease_mpay__login_back).setOnClickListener(backClick);
        ViewUtils.SafeClickListener logoutClick = new UrsCancelClickListener(this);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(logoutClick);
    }
}
