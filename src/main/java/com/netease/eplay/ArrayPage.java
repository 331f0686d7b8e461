package com.netease.eplay;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ShareInfo;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;

import java.io.File;
import java.util.ArrayList;

/**
 * A new post on the local board, on the reply composer (text and up to three pictures, uploaded to the file
 * server when sent): its type is picked in PostTypePopup from the board's types (asked for with request 47 when
 * none are given), and it is sent with request 12, starting from what the game shares (its link as text, its
 * picture). The sent post waits in PostContentHolder for the board to show it, and its board's count
 * (TaskCounters) goes up by one.
 */
public class ArrayPage extends ReplyView2 implements OnTypeSelectedListener {
    final Button typeButton;
    final PostTypePopup typePopup;
    int typeId;
    private ArrayList sentPictures;

    public ArrayPage(Context context, ResultCallback host, ArrayList types) {
        this(context, host, types, 0);
    }

    /** draftKey keeps the unsent text of this form apart from the other forms'. */
    ArrayPage(Context context, ResultCallback host, ArrayList types, long draftKey) {
        super(context, host, draftKey, 0);
        titleEvent = 22;
        titleRes = StringResourceIds.etext_title_send_post;
        sendButton.setText(StringResourceIds.etext_send_post_send);
        typePopup = new PostTypePopup(context);
        typePopup.setOnTypeSelectedListener(this);
        typePopup.setTypes(types);
        typeButton = (Button) findViewById(ViewIds.btnPostType);
        typeButton.setVisibility(VISIBLE);
        typeButton.setOnClickListener(this);
        onTypeSelected(0, getResString(StringResourceIds.etext_send_post_choose_type));
        ShareInfo share = ConfigManager.getInstance().takeShareInfo();
        if (share != null) {
            contentEdit.setText(share.url != null ? share.url : "");
            ArrayList shared = new ArrayList();
            if (share.imageUrl != null) {
                shared.add(Uri.fromFile(new File(share.imageUrl)));
            }
            previewDialog.setSelection(shared);
            new ImageDialogDismissListener(this).onDismiss(previewDialog);
        }
        if (types == null) {
            sendRequest(new EmptyRequestD());
        }
    }

    @Override
    public void onTypeSelected(int typeId, String typeName) {
        this.typeId = typeId;
        typeButton.setText(typeName);
    }

    @Override
    public void onClick(View view) {
        if (view == typeButton) {
            typePopup.show(typeButton);
        } else if (typeId == 0) {
            showToastRes(StringResourceIds.etoast_send_post_null_type);
        } else if (PostPermission.isPostingForbidden()) {
            showToastRes(StringResourceIds.etoast_send_post_or_reply_forbid);
        } else if (imagePaths.isEmpty() && contentEdit.getText().toString().trim().length() == 0) {
            showToastRes(StringResourceIds.etoast_send_post_no_content);
        } else {
            super.onClick(view);
        }
    }

    /** The replies' pause doesn't hold for posts. */
    @Override
    boolean sendsTooFast() {
        return false;
    }

    /** Sends the post with its uploaded pictures. */
    @Override
    void send(ArrayList pictures) {
        sentPictures = pictures != null ? pictures : new ArrayList();
        sendRequest(postRequest(sentPictures));
    }

    BaseRequest2 postRequest(ArrayList pictures) {
        return new PictureMessageRequest(typeId, content, pictures);
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        if (type == 47) {
            typePopup.setTypes(((ThemeTypeListResponse) response).themeTypes);
        } else if (type == 12) {
            ThemeResponse result = (ThemeResponse) response;
            posted(result.ret, result.themeId, new PostContent());
        }
    }

    /** A sent post waits for its board, which shows again (the local board when the form was opened alone). */
    void posted(int ret, long id, PostContent post) {
        if (ret != 0) {
            showToastRes(StringResourceIds.etoast_send_post_failed);
            return;
        }
        post.id = id;
        post.text = content;
        post.pics = sentPictures;
        post.type = typeId;
        post.time = System.currentTimeMillis() / 1000;
        post.replyTime = post.time;
        post.setAuthor(PostPermission.getSelfInfo());
        PostContentHolder.setPendingPost(post);
        if (post instanceof GlobalPostContent) {
            TaskCounters.incrementPendingCount();
        } else {
            TaskCounters.incrementActiveCount();
        }
        contentEdit.setText("");
        imagePaths = new ArrayList();
        showToastRes(StringResourceIds.etoast_send_post_success);
        if (!PageRouter.popPage()) {
            PageRouter.showAboutPageDefault();
        }
    }
}
