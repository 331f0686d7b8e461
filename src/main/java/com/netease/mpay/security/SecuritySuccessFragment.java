/*
 * Success page shown after security settings are set. onCreate reads its arguments, including a
 * numeric key that ReceiptActivityController.findCallback turns into the callback. onCreateView
 * inflates the layout only when an activity and a callback exist. It fills in the title, a message
 * chosen by which settings succeeded, and a button label chosen by the from argument. onResume
 * hides the back control and wires the cancel control, and clicks reach the callback through
 * ReturnGameClick and RealnameSetClick.
 */
package com.netease.mpay.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.ReceiptActivityController;
import com.netease.mpay.widget.R;

public class SecuritySuccessFragment extends BaseFragment {
    private Resources resources;
    /**
     * Package-private so the click handlers in this package can call it.
     */
    SecuritySuccessCallback callback;
    private Activity activity;
    private boolean emailSet;
    private boolean passwordSet;
    private String email;
    private String from;

    public interface SecuritySuccessCallback extends ManageListener {
        void onReturnGame();
        void onRealnameSet();
    }

    public SecuritySuccessFragment() {
    }

    private void populateSuccessView(View root) {
        TextView titleView = (TextView) root.findViewById(R.id.netease_mpay__login_title);
        titleView.setText(this.resources.getString(R.string.netease_mpay__login_title_set_security_success));

        TextView msgView = (TextView) root.findViewById(R.id.netease_mpay__login_set_security_success);
        // Both flags give the combined text with the email formatted in, emailSet alone gives the
        // email text, and any other case, including neither flag set, gives the password text.
        if(this.emailSet && this.passwordSet){
            msgView.setText(String.format(this.resources.getString(R.string.netease_mpay__login_set_password_email_ok), this.email));
        }else if(this.emailSet){
            msgView.setText(String.format(this.resources.getString(R.string.netease_mpay__login_set_email_ok), this.email));
        }else{
            msgView.setText(this.resources.getString(R.string.netease_mpay__login_set_password_ok));
        }

        Button returnButton = (Button) root.findViewById(R.id.netease_mpay__login_return_game);
        // from must be non-null here. manage and prepay get their own labels, and any other value
        // gets the login label.
        if(this.from.equals("manage")){
            returnButton.setText(R.string.netease_mpay__login_confirmed);
        }else if(this.from.equals("prepay")) {
            returnButton.setText(R.string.netease_mpay__login_tool_recharge_title);
        }else{
            returnButton.setText(R.string.netease_mpay__login);
        }
        returnButton.setOnClickListener(new ReturnGameClick(this));

        View realnameEntry = root.findViewById(R.id.netease_mpay__login_realname_set);
        realnameEntry.setOnClickListener(new RealnameSetClick(this));
    }

    @Override
    public void setActive(boolean active) {
    }

    /**
     * Returns true and calls callback.onSuccess() on every call, so each isActive query notifies
     * the callback.
     */
    @Override
    public boolean isActive() {
        this.callback.onSuccess();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();

        // getArguments() must be non-null. Missing booleans read as false, and a missing callback
        // key reads as 0.
        Bundle args = getArguments();
        this.emailSet = args.getBoolean("set_email_ok");
        this.passwordSet = args.getBoolean("set_passwd_ok");
        this.email = args.getString("email");
        this.from = args.getString("from");
        this.callback = (SecuritySuccessCallback) ReceiptActivityController.findCallback(args.getLong("callback"));
        this.resources = this.activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // Returning null when the activity is gone or no callback was found skips inflation
        // entirely.
        if (null == this.activity || this.activity.isFinishing() || null == this.callback) {
            return null;
        }

        View root = inflater.inflate(R.layout.netease_mpay__login_set_security_success, container, false);
        populateSuccessView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These views are looked up in the host activity, not in this fragment's layout. Back is
        // hidden, and cancel gets an ErrorCallbackAdapter built with this fragment.
        View back = this.activity.findViewById(R.id.netease_mpay__login_back);
        back.setVisibility(View.GONE);
        View cancel = this.activity.findViewById(R.id.netease_mpay__login_cancel_login);
        cancel.setOnClickListener(new ErrorCallbackAdapter(this));
    }

}
