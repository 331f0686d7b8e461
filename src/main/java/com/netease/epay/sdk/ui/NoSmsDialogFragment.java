/*
 * Dialog shown when no SMS code arrives. The layout's text is filled with the service phone from
 * PaySession, and the confirm button only closes the dialog.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;

public class NoSmsDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static NoSmsDialogFragment newInstance() {
        return new NoSmsDialogFragment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_nosms_confirm_c) {
            // The state-loss variant does not throw if the host activity has already saved its
            // state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_no_sms, null);
        TextView contentText = (TextView) view.findViewById(R.id.tv_nosms_content);
        view.findViewById(R.id.btn_nosms_confirm_c).setOnClickListener(this);
        // The layout text serves as the format string, so a placeholder in it receives the phone
        // number; without a placeholder the number is dropped.
        contentText.setText(String.format(contentText.getText().toString(), PaySession.getServicePhone()));
        contentText.setLinkTextColor(SdkConfig.enabledBgColor);

        return view;
    }
}
