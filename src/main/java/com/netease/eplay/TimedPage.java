package com.netease.eplay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

/**
 * A reply to a cross-game board post: its text, sent with request 502.
 */
public class TimedPage extends BaseContentView implements View.OnClickListener {
    private final long postId;
    private final int type;
    private final EditText contentEdit;

    public TimedPage(Context context, ResultCallback host, long postId, int type) {
        super(context);
        pageHost = host;
        this.postId = postId;
        this.type = type;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(context);
        contentEdit.setHint(getResString(StringResourceIds.etext_send_post_or_reply_hint));
        contentEdit.setMinLines(4);
        Button send = new Button(context);
        send.setText(getResString(StringResourceIds.etext_send_reply_send));
        send.setOnClickListener(this);
        layout.addView(contentEdit);
        layout.addView(send);
        addView(layout);
    }

    @Override
    public void onClick(View view) {
        String text = contentEdit.getText().toString().trim();
        if (text.length() == 0) {
            showToastRes(StringResourceIds.etoast_send_reply_no_content);
        } else {
            hideSoftInput();
            showSending();
            sendRequest(new PostWithImagesRequest(postId, type, text, new ArrayList()));
        }
    }

    @Override
    public void OnMessageReceived(int cmd, ServerResponse response) {
        super.OnMessageReceived(cmd, response);
        if (cmd == 502) {
            if (((GameInviteResponse) response).ret != 0) {
                showToastRes(StringResourceIds.etoast_send_post_failed);
                return;
            }
            showToastRes(StringResourceIds.etoast_send_reply_success);
            PageRouter.popPage();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        pageHost.onError(53, getResString(StringResourceIds.etext_title_send_reply));
        super.onAttachedToWindow();
    }
}
