package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.LoadMoreCallback;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;

/**
 * A cross-game board post with its replies (request 504, a page of replies at a time). The title's icon opens
 * the reply page.
 */
public class ItemPage extends BaseContentView implements LoadMoreCallback {
    GlobalPostContent post;
    ArrayList replies = new ArrayList();
    private final long postId;
    private final MyListView listView;
    private final PostListAdapter adapter;
    private int page;

    public ItemPage(Context context, ResultCallback host, long postId) {
        super(context);
        pageHost = host;
        this.postId = postId;
        listView = new MyListView(context);
        addView(listView);
        adapter = new PostListAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        showLoadingDelayed();
        sendRequest(new PostPageRequest(postId, 0));
    }

    public GlobalPostContent getPost() {
        return post;
    }

    public String getStringResource(int id) {
        return getResString(id);
    }

    public void showToast(int id) {
        showToastRes(id);
    }

    /** The title's icon: reply to the post, as its reply button does. */
    public void onTitleClick() {
        if (post != null) {
            new PostSendClickListener(adapter, post).onClick(this);
        }
    }

    @Override
    public void onLoadMore() {
        sendRequest(new PostPageRequest(postId, ++page));
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        if (type != 504) {
            return;
        }
        PostDetailResult detail = (PostDetailResult) response;
        if (detail.post != null) {
            post = detail.post;
        }
        ArrayList more = detail.replies;
        if (page == 0) {
            replies.clear();
        } else if (more == null || more.isEmpty()) {
            page--;
        }
        if (more != null) {
            replies.addAll(more);
        }
        listView.onFootLoadingComplete();
        listView.setFooterViewType(more != null && more.size() >= 10 ? 4 : 2);
        if (post == null) {
            showEmpty();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestFailed(int type, int errorCode) {
        if (type == 504 && page > 0) {
            page--;
            listView.onFootLoadingComplete();
            listView.setFooterViewType(5);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        pageHost.onError(51, getResString(StringResourceIds.etext_title_global_post_content));
        super.onAttachedToWindow();
    }
}
