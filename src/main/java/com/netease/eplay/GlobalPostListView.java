/*
 * Shows a paged list of posts for one selected type and reports a title to its host. The
 * constructor builds the list and sends the first requests. OnMessageReceived then accumulates
 * pages into allPosts, rebuilds visiblePosts and has PostListAdapter2 redraw. Small listener
 * classes in this package read and change the package-private fields pageIndex, typeId,
 * visiblePosts and timestamp directly, resend requests and call updateTitle, so these fields are
 * state shared across the package.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.content.SimpleTag;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

public class GlobalPostListView extends BaseContentView {
    /**
     * Post types from the 506 response, in server order. It stays null until that response brings
     * at least one entry.
     */
    ArrayList postTypes;
    PostListAdapter2 adapter;
    /**
     * The status-0 subset of allPosts, in set order, that the adapter renders. TypeSelectListener
     * clears it and PostActionCallback removes from it.
     */
    ArrayList visiblePosts;
    /**
     * Zero-based index of the page last requested. Load-more increments it, and an empty or failed
     * later page rolls it back.
     */
    int pageIndex;
    /**
     * Holds the count from a 508 response or from TaskCounters, and that count is formatted into
     * the title.
     */
    long timestamp;
    /**
     * Selected type id. It is 0 until the first 506 response sets it to the first type's id.
     */
    int typeId;
    /**
     * Chooses between the count title and the selected type's name in updateTitle.
     */
    boolean showAll;
    private MyListView listView;
    /**
     * Every post loaded for the current type, merged across pages. The TreeSet orders them and
     * drops any that its ordering treats as equal.
     */
    private TreeSet allPosts;

    public GlobalPostListView(Context ctx, ResultCallback pageHost) {
        super(ctx);
        this.pageHost = pageHost;
        this.allPosts = new TreeSet();
        this.visiblePosts = new ArrayList();
        this.pageIndex = 0;
        this.timestamp = 0;
        this.typeId = 0;
        this.showAll = true;
        this.initViews(ctx);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_post_list, this);
        this.listView = (MyListView) view.findViewById(ViewIds.listView1);
        this.listView.setOnItemClickListener(new PostItemClickListener(this));
        this.listView.setFirstItemShowingStatusChangedListener(new FirstItemStatusListener(this));
        if (AppConfigHolder.getInstance().isRefreshEnabled()) {
            this.listView.setOnRefreshListner(new ListRefreshListener(this));
            this.listView.setLoadingListener(new ListLoadMoreListener(this));
        }
        this.adapter = new PostListAdapter2(this);
        this.listView.setAdapter(this.adapter);
        // Requests go out before any type is known, so the first page is requested with typeId 0.
        this.showLoadingDelayed();
        this.sendRequest(new HeartbeatRequest());
        this.sendRequest(new ThemeRequest(this.typeId));
        this.sendRequest(new TypePageRequest(this.typeId, this.pageIndex));
    }

    /**
     * Sends the title to pageHost with code 50. The count title is used when showAll is set or no
     * types are known; otherwise the name of the type matching typeId is used. If no type matches,
     * nothing is sent.
     */
    final void updateTitle() {
        if (this.showAll) {
            String title = String.format(Locale.getDefault(), this.getResString(StringResourceIds.etext_title_global_post_list), Long.valueOf(this.timestamp));
            this.pageHost.onError(50, title);
            return;
        }
        if (this.postTypes != null) {
            for (int i = 0; i < this.postTypes.size(); ++i) {
                if (((SimpleTag) this.postTypes.get(i)).id != this.typeId) continue;
                String title = ((SimpleTag) this.postTypes.get(i)).name;
                this.pageHost.onError(50, title);
                return;
            }
        } else {
            String title = String.format(Locale.getDefault(), this.getResString(StringResourceIds.etext_title_global_post_list), Long.valueOf(this.timestamp));
            this.pageHost.onError(50, title);
        }
    }

    @Override
    public void OnMessageReceived(int msgCode, ServerResponse res) {
        super.OnMessageReceived(msgCode, res);
        switch (msgCode) {
            case 503: {
                PostListResponse response = (PostListResponse) res;
                ArrayList posts = response.posts;
                // An empty page stops the refresh or footer spinner. For a later page, pageIndex
                // also steps back so the next load-more asks for the same page again.
                if (posts == null || posts.size() == 0) {
                    if (this.pageIndex == 0) {
                        this.listView.onRefreshComplete();
                    } else {
                        this.listView.onFootLoadingComplete();
                        --this.pageIndex;
                    }
                } else {
                    // Page 0 replaces everything loaded so far, while later pages merge into the
                    // set.
                    if (this.pageIndex == 0) {
                        this.allPosts.clear();
                        this.allPosts.addAll(posts);
                        this.listView.onRefreshComplete();
                    } else {
                        this.allPosts.addAll(posts);
                        this.listView.onFootLoadingComplete();
                    }
                    // visiblePosts is rebuilt from scratch, so any post whose status is not 0
                    // drops out.
                    this.visiblePosts.clear();
                    Iterator iterator = this.allPosts.iterator();
                    while (iterator.hasNext()) {
                        GlobalPostContent post = (GlobalPostContent) iterator.next();
                        if (post.status != 0) continue;
                        this.visiblePosts.add(post);
                    }
                    // When more posts are visible than the stored count, the theme request is sent
                    // again.
                    if (this.visiblePosts.size() > this.timestamp) {
                        this.sendRequest(new ThemeRequest(this.typeId));
                    }
                    this.adapter.notifyDataSetChanged();
                }
                // A page of 10 or more posts sets footer type 4. A shorter, empty or null page
                // sets type 2; for example, a page of 7 posts gives type 2.
                if (posts != null && posts.size() >= 10) {
                    this.listView.setFooterViewType(4);
                    break;
                }
                this.listView.setFooterViewType(2);
                break;
            }
            case 506: {
                ThemeTypesResult result = (ThemeTypesResult) res;
                ArrayList types = result.themeTypes;
                if (types == null || types.size() == 0) break;
                // The first type becomes selected, but no page is requested for it here.
                this.postTypes = types;
                this.typeId = ((SimpleTag) this.postTypes.get(0)).id;
                if (this.visiblePosts.isEmpty()) break;
                this.adapter.notifyDataSetChanged();
                break;
            }
            case 508: {
                ThemeCountResult result = (ThemeCountResult) res;
                // The count is stored both in TaskCounters and in timestamp before the title is
                // refreshed.
                TaskCounters.setPendingCount(result.themeCount);
                this.timestamp = result.themeCount;
                this.updateTitle();
            }
        }
    }

    @Override
    protected void onRequestFailed(int type, int errorCode) {
        if (type == 503) {
            if (this.pageIndex == 0) {
                this.listView.onRefreshComplete();
            } else {
                this.listView.onFootLoadingComplete();
                --this.pageIndex;
            }
            if (this.visiblePosts.isEmpty()) {
                this.showLoadFailedRetry(new RetryLoadListener(this));
            } else {
                this.listView.setFooterViewType(5);
            }
        }
    }

    /**
     * Shows a toast when posting is forbidden, and otherwise opens the list-array page with
     * postTypes. Any exception is logged rather than thrown.
     */
    public void showLoading() {
        try {
            if (PostPermission.isPostingForbidden()) {
                this.showToastRes(StringResourceIds.etoast_send_post_or_reply_forbid);
            } else {
                PageRouter.showListArrayPage(this.postTypes);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public void scrollToTop() {
        this.listView.setSelection(0);
    }

    @Override
    protected void onAttachedToWindow() {
        this.timestamp = TaskCounters.getPendingCount();
        this.updateTitle();
        if (PostContentHolder.hasPendingPost()) {
            GlobalPostContent post = (GlobalPostContent) PostContentHolder.takePendingPost();
            if (post != null && (this.typeId == 0 || post.type == this.typeId)) {
                this.allPosts.add(post);
                this.visiblePosts.add(0, post);
                this.adapter.notifyDataSetChanged();
            }
        }
        this.listView.requestFocus();
        super.onAttachedToWindow();
    }
}
