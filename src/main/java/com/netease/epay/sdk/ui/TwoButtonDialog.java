/*
 * Message dialog with two buttons whose clicks go to a TwoButtonListener chosen by the mode
 * argument. "pay" uses PayMethodPresenter, "exit_add_card" uses ExitPresenter and "verifyPwd" uses
 * CardStatusPresenter; each presenter is given this dialog.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.presenter.CardStatusPresenter;
import com.netease.epay.sdk.presenter.ExitPresenter;
import com.netease.epay.sdk.presenter.PayMethodPresenter;

public class TwoButtonDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button btnConfirmLeft;
    private Button btnConfirmRight;
    private TwoButtonListener listener;

    /**
     * retdesc is shown as the message text and also passed to PayMethodPresenter as its title.
     */
    public static TwoButtonDialog newInstance(String retcode, String retdesc, String mode) {
        TwoButtonDialog df = new TwoButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("sdk_twobtnmsg_retcode", retcode);
        bundle.putString("sdk_twobtnmsg_title", retdesc);
        bundle.putString("sdk_twobtnmsg_mode", mode);
        df.setArguments(bundle);
        return df;
    }

    /**
     * Works only after onCreateView has found the buttons; before that both fields are null.
     */
    public void setButtonTexts(String left, String right) {
        btnConfirmLeft.setText(left);
        btnConfirmRight.setText(right);
    }

    @Override
    public void onClick(View v) {
        // If the arguments are missing or the mode is unknown, no listener is set and both buttons
        // do nothing.
        if (listener != null) {
            if (v == btnConfirmLeft) {
                listener.onLeftClick();
            } else if (v == btnConfirmRight) {
                listener.onRightClick();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_twobtnmsg, null, false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_twobtnmsg_msg);
        btnConfirmLeft = (Button) v.findViewById(R.id.btn_twobtnmsg_dialog_left);
        btnConfirmRight = (Button) v.findViewById(R.id.btn_twobtnmsg_dialog_right);

        btnConfirmLeft.setOnClickListener(this);
        btnConfirmRight.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String mode = bundle.getString("sdk_twobtnmsg_mode");
            String retCode = bundle.getString("sdk_twobtnmsg_retcode");
            String title = bundle.getString("sdk_twobtnmsg_title");
            tvTitle.setText(title);
            // The presenter is rebuilt on each view creation, replacing any earlier listener.
            if ("pay".equals(mode)) {
                listener = new PayMethodPresenter(this, retCode, title);
            } else if ("exit_add_card".equals(mode)) {
                listener = new ExitPresenter(this);
            } else if ("verifyPwd".equals(mode)) {
                listener = new CardStatusPresenter(this, retCode);
            }
        }
        return v;
    }
}
