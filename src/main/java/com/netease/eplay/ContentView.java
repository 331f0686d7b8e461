package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

/**
 * A local board post with its replies (request 15, a page of replies at a time). The title's icon opens the
 * reply page.
 */
public class ContentView extends PostRepliesPage<PostContent, PostListAdapter3> {

    public ContentView(Context context, ResultCallback host, long postId) {
        super(context, host, postId, 15);
    }

    @Override
    PostListAdapter3 createAdapter() {
        return new PostListAdapter3(this);
    }

    @Override
    BaseRequest2 pageRequest(long postId, int page) {
        return new IdPageRequest(postId, page);
    }

    @Override
    PostContent detailPost(ServerResponse detail) {
        return ((ThemeDetailResponse) detail).themeDetail;
    }

    @Override
    ArrayList detailReplies(ServerResponse detail) {
        return ((ThemeDetailResponse) detail).replies;
    }

    public Content getInitContent() {
        return post;
    }

    public String getString(int id) {
        return getResString(id);
    }

    /** The title's icon: reply to the post, as its reply button does. */
    public void onTitleClick() {
        if (post != null) {
            new PostReplyClickListener(adapter, post).onClick(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (Reply.hasReplyContent()) {
            replies.add(Reply.takeReplyContent());
            adapter.notifyDataSetChanged();
        }
        pageHost.onError(21, getResString(StringResourceIds.etext_title_post_content));
        super.onAttachedToWindow();
    }
}
