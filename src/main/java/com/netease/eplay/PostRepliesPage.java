package com.netease.eplay;

import android.content.Context;
import android.widget.BaseAdapter;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.LoadMoreCallback;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;

/**
 * A board post with its replies, a page of replies at a time: what ContentView (local board) and ItemPage
 * (cross-game board) share. The subclass gives the adapter, the page request and how the detail is read.
 */
abstract class PostRepliesPage<P extends PostContent, A extends BaseAdapter> extends BaseContentView
        implements LoadMoreCallback {
    P post;
    ArrayList replies = new ArrayList();
    private final long postId;
    private final int requestType;
    private final MyListView listView;
    final A adapter;
    private int page;

    PostRepliesPage(Context context, ResultCallback host, long postId, int requestType) {
        super(context);
        pageHost = host;
        this.postId = postId;
        this.requestType = requestType;
        listView = new MyListView(context);
        addView(listView);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        showLoadingDelayed();
        sendRequest(pageRequest(postId, 0));
    }

    abstract A createAdapter();

    abstract BaseRequest2 pageRequest(long postId, int page);

    /** The post the detail carries, or null. */
    abstract P detailPost(ServerResponse detail);

    abstract ArrayList detailReplies(ServerResponse detail);

    public void showToast(int id) {
        showToastRes(id);
    }

    @Override
    public void onLoadMore() {
        sendRequest(pageRequest(postId, ++page));
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        if (type != requestType) {
            return;
        }
        P detailPost = detailPost(response);
        if (detailPost != null) {
            post = detailPost;
        }
        ArrayList more = detailReplies(response);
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
        if (type == requestType && page > 0) {
            page--;
            listView.onFootLoadingComplete();
            listView.setFooterViewType(5);
        }
    }
}
