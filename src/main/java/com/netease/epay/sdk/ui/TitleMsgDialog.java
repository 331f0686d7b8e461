/*
 * Message dialog with a title, a text and one confirm button that dismisses it. Both factories
 * store their values in the fragment arguments. newInstance takes a SpannableString and turns link
 * handling on; newInstanceWithText takes plain text and leaves it off. The same flag makes the
 * dialog close itself whenever it pauses.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.SdkConfig;

public class TitleMsgDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button btnConfirm;
    /**
     * Read from the arguments in onCreateView and checked again in onPause.
     */
    private boolean isNeedMovement;

    public static TitleMsgDialog newInstance(String title,
                                             SpannableString spannalbeMsg) {
        return create(title, spannalbeMsg, true);
    }


    private static TitleMsgDialog create(String title, CharSequence msg,
                                         boolean isNeedMovement) {
        TitleMsgDialog df = new TitleMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // putCharSequence accepts both the SpannableString and the plain String the two factories
        // pass.
        bundle.putCharSequence("msg", msg);
        bundle.putBoolean("isNeedMovement", isNeedMovement);
        df.setArguments(bundle);
        return df;
    }

    public static TitleMsgDialog newInstanceWithText(String title, String msg) {
        return create(title, msg, false);
    }

    public TitleMsgDialog() {
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_title_msg, null);
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        CharSequence msg = bundle.getCharSequence("msg");
        isNeedMovement = bundle.getBoolean("isNeedMovement");

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_titlemsg_title);
        TextView tvMsg = (TextView) v.findViewById(R.id.tv_titlemsg_msg);
        // Link spans in the message take the SDK's enabled colour.
        tvMsg.setLinkTextColor(SdkConfig.enabledBgColor);
        btnConfirm = (Button) v.findViewById(R.id.btn_titlemsg_confirm_c);
        btnConfirm.setOnClickListener(this);

        tvTitle.setText(title);
        tvMsg.setText(msg);

        // LinkMovementMethod makes link spans in the text respond to taps; without it they are
        // only drawn.
        if (isNeedMovement) {
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With links on, any pause, such as one caused by opening a link, closes the dialog.
        if (isNeedMovement) {
            dismissAllowingStateLoss();
        }
    }
}
