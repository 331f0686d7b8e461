package com.netease.eplay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.FirstLoginDialogHelper;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.LoadMoreCallback;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;

/**
 * A board post with its replies, a page of replies at a time: what ContentView (local board) and ItemPage
 * (cross-game board) share. The subclass gives the adapter, the page request and how the detail is read. A long
 * press on the post or a reply opens OperationsPopup: reply, copy, report (997, type 0 a post, 1 a reply) and,
 * for the player's own, delete (43).
 */
abstract class PostRepliesPage<P extends PostContent, A extends BaseAdapter> extends BaseContentView
        implements LoadMoreCallback, AdapterView.OnItemLongClickListener, OperationsCallback {
    P post;
    ArrayList replies = new ArrayList();
    private final long postId;
    private final int requestType;
    final MyListView listView;
    final A adapter;
    private int page;
    /** What the operations menu was opened on. */
    Content selected;

    PostRepliesPage(Context context, ResultCallback host, long postId, int requestType) {
        super(context);
        pageHost = host;
        this.postId = postId;
        this.requestType = requestType;
        LayoutInflater.from(context).inflate(LayoutIds.eplay_l_post_content, this);
        listView = (MyListView) findViewById(ViewIds.listView1);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        listView.setOnItemLongClickListener(this);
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

    /** The title's icon: reply to the post. */
    public abstract void onTitleClick();

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Content)) {
            return false;
        }
        selected = (Content) item;
        new OperationsPopup(getContext()).show(this, selected.isPlainPost(),
                PostPermission.isCurrentUser(selected.authorId), this);
        return true;
    }

    @Override
    public void onReply() {
        onTitleClick();
    }

    @Override
    public void onCopy() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", selected.text));
    }

    @Override
    public void onReport() {
        FirstLoginDialogHelper.showReportDialog(getContext(), selected.isPlainPost() ? 0 : 1, selected.id, false);
    }

    /** Delete, once confirmed. */
    @Override
    public void onDelete() {
        sendRequest(new LongIdRequest(selected.id));
    }

    @Override
    public void onLoadMore() {
        sendRequest(pageRequest(postId, ++page));
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        if (type == 43 && ((TopicIdResponse) response).ret == 0) {
            long deleted = ((TopicIdResponse) response).id;
            showToastRes(StringResourceIds.etext_delete_success);
            if (Content.isPlainId(deleted)) {
                // a post with a status leaves the board that opened it (PostActionCallback2, PostActionCallback)
                post.status = 1;
                PageRouter.popPage();
            }
            for (int i = replies.size() - 1; i >= 0; i--) {
                if (((Content) replies.get(i)).id == deleted) {
                    replies.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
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
