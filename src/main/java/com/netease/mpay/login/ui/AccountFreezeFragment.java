/*
 * Shows the screen for a mobile account that is frozen or locked: a message with the formatted
 * number and a button whose label and click action depend on the state. All outcomes go to a
 * FreezeCallback, so the host decides what happens next. Arguments and the callback come from the
 * constructor or from bindArgs, and both must be set before onCreateView, which otherwise returns
 * null. The cancel button, calls to isActive and results for request types 5 and 6 each end in a
 * callback method.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginAction;
import com.netease.mpay.ManageListener;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

public class AccountFreezeFragment extends BaseFragment {
    private Activity activity;
    private Resources resources;

    private TextView freezeMessage;
    private Button unfreezeButton;

    private FreezeArgs args;
    FreezeCallback callback;


    public AccountFreezeFragment() {

    }

    public AccountFreezeFragment(FreezeArgs args, FreezeCallback callback) {
        this.args = args;
        this.callback = callback;
    }

    /**
     * For use with the no-arg constructor; it must be called before the view is created, because
     * onCreateView checks both values.
     */
    public void bindArgs(FreezeArgs args, FreezeCallback callback) {
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void setActive(boolean bActive) {
    }

    @Override
    public boolean isActive() {
        callback.onCancel();
        return true;
    }

    @Override
    public boolean handleResult(int requestType, int resultCode, Intent dataIntent) {
        boolean handle = false;
        // Request types 5 and 6 both report the stored mobile through onError2; any other type
        // returns false.
        switch (requestType) {
            case 5:
            case 6:
                callback.onError2(this.args.mobile);
                handle = true;
                break;
        }
        return handle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // FreezeInfo.formatMessage reads these resources, so they must be set before onCreateView
        // builds the message.
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.netease_mpay__login_mobile_login_account_freeze, container, false);
        activity = getActivity();
        // The layout is inflated first, but it is discarded when the host is gone or args or
        // callback are unset, and the fragment then has no view.
        if (activity == null || activity.isFinishing() ||
                this.callback == null || this.args == null) {
            return null;
        }

        this.freezeMessage = (TextView) rootView.findViewById(R.id.netease_mpay__login_mobile_login_account_freeze);
        this.unfreezeButton = (Button) rootView.findViewById(R.id.netease_mpay__login_unfreeze);
        // FreezeInfo picks the message, button label and click action from the account state.
        FreezeInfo freeze = new FreezeInfo(args.accountState, args.mobile);
        this.freezeMessage.setText(freeze.message);
        this.unfreezeButton.setText(freeze.buttonTextRes);
        this.unfreezeButton.setOnClickListener(freeze.action);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back button is hidden here, and the cancel button is rebound on each resume so that
        // it reports to this fragment's callback.
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        activity.
                findViewById(R.id.netease_mpay__login_cancel_login).
                setOnClickListener(new FreezeCancelListener(this));
    }

    public interface FreezeCallback extends ManageListener {
        void onError2(String mobile);

        void onAccountAction(ManageEntry action);
    }

    /**
     * For a state other than FROZEN or LOCKED, the switch sets nothing, so message, buttonTextRes
     * and action keep their defaults of null, 0 and null.
     */
    class FreezeInfo {
        String message;
        int buttonTextRes;
        ViewUtils.SafeClickListener action;

        public FreezeInfo(LoginAction.MobileFrozenAction.FrozenState reason, String mobile) {
            switch (reason) {
                case FROZEN:
                    this.message = formatMessage(R.string.netease_mpay__login_mobile_account_freeze,
                            PhoneUtils.formatPhoneInput(mobile));
                    this.buttonTextRes = R.string.netease_mpay__login_unfreeze;
                    this.action = new UnfreezeClickListener(this, AccountFreezeFragment.this);
                    break;
                case LOCKED:
                    this.message = formatMessage(R.string.netease_mpay__login_mobile_account_lock,
                            PhoneUtils.formatPhoneInput(mobile));
                    this.buttonTextRes = R.string.netease_mpay__login_unlock;
                    this.action = new UnlockClickListener(this, AccountFreezeFragment.this);
                    break;
            }
        }

        /**
         * Looks up the string through the fragment's resources and fills it with String.format, so
         * the formatted number goes into the resource's first format specifier.
         */
        private String formatMessage(int messageRes, String mobileText) {
            String message = resources.getString(messageRes);
            return String.format(message, mobileText);
        }
    }

    /**
     * Plain holder for the number to show and the state that selects the message and action.
     */
    public static class FreezeArgs {
        public FreezeArgs(String mobile, LoginAction.MobileFrozenAction.FrozenState accountState) {
            this.mobile = mobile;
            this.accountState = accountState;

        }

        public String mobile;
        public LoginAction.MobileFrozenAction.FrozenState accountState;
    }
}
