package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

/**
 * A reply to a cross-game board post, on the reply composer (text and up to three pictures, uploaded to the
 * file server when sent), sent with request 502.
 */
public class TimedPage extends ReplyView2 {

    public TimedPage(Context context, ResultCallback host, long postId, int type) {
        super(context, host, postId, type);
        titleEvent = 53;
    }

    @Override
    void send(ArrayList pictures) {
        sendRequest(new PostWithImagesRequest(threadId, boardId, content, pictures != null ? pictures : new ArrayList()));
    }

    @Override
    public void OnMessageReceived(int cmd, ServerResponse response) {
        super.OnMessageReceived(cmd, response);
        if (cmd == 502) {
            if (((GameInviteResponse) response).ret != 0) {
                showToastRes(StringResourceIds.etoast_send_post_failed);
                return;
            }
            contentEdit.setText("");
            imagePaths = new ArrayList();
            showToastRes(StringResourceIds.etoast_send_reply_success);
            PageRouter.popPage();
        }
    }
}
