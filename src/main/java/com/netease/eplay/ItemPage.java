package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

/**
 * A cross-game board post with its replies (request 504, a page of replies at a time). The title's icon opens
 * the reply page.
 */
public class ItemPage extends PostRepliesPage<GlobalPostContent, PostListAdapter> {

    public ItemPage(Context context, ResultCallback host, long postId) {
        super(context, host, postId, 504);
    }

    @Override
    PostListAdapter createAdapter() {
        return new PostListAdapter(this);
    }

    @Override
    BaseRequest2 pageRequest(long postId, int page) {
        return new PostPageRequest(postId, page);
    }

    @Override
    GlobalPostContent detailPost(ServerResponse detail) {
        return ((PostDetailResult) detail).post;
    }

    @Override
    ArrayList detailReplies(ServerResponse detail) {
        return ((PostDetailResult) detail).replies;
    }

    public GlobalPostContent getPost() {
        return post;
    }

    public String getStringResource(int id) {
        return getResString(id);
    }

    /** The title's icon: reply to the post, as its reply button does. */
    public void onTitleClick() {
        if (post != null) {
            new PostSendClickListener(adapter, post).onClick(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        pageHost.onError(51, getResString(StringResourceIds.etext_title_global_post_content));
        super.onAttachedToWindow();
    }
}
