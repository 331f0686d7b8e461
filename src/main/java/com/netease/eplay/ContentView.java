package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.LoadMoreCallback;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;

/**
 * A local board post with its replies (request 15, a page of replies at a time). The title's icon opens the
 * reply page.
 */
public class ContentView extends BaseContentView implements LoadMoreCallback {
    PostContent post;
    ArrayList replies = new ArrayList();
    private final long postId;
    private final MyListView listView;
    private final PostListAdapter3 adapter;
    private int page;

    public ContentView(Context context, ResultCallback host, long postId) {
        super(context);
        pageHost = host;
        this.postId = postId;
        listView = new MyListView(context);
        addView(listView);
        adapter = new PostListAdapter3(this);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        showLoadingDelayed();
        sendRequest(new IdPageRequest(postId, 0));
    }

    public Content getInitContent() {
        return post;
    }

    public String getString(int id) {
        return getResString(id);
    }

    public void showToast(int id) {
        showToastRes(id);
    }

    /** The title's icon: reply to the post, as its reply button does. */
    public void onTitleClick() {
        if (post != null) {
            new PostReplyClickListener(adapter, post).onClick(this);
        }
    }

    @Override
    public void onLoadMore() {
        sendRequest(new IdPageRequest(postId, ++page));
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        if (type != 15) {
            return;
        }
        ThemeDetailResponse detail = (ThemeDetailResponse) response;
        if (detail.themeDetail != null) {
            post = detail.themeDetail;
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
        if (type == 15 && page > 0) {
            page--;
            listView.onFootLoadingComplete();
            listView.setFooterViewType(5);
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
