/*
 * Holds and shows the post list for the selected type: it sends its requests at setup, and
 * OnMessageReceived turns page, count and type-list replies into its lists, title and adapter
 * refreshes. Listener classes in this package change its package-private page index, selected type
 * and lists directly and call sendRequest and updateTitle, while PostListAdapter4 renders straight
 * from topPosts, posts, refinedCount and typeList, so each such change must be followed by
 * notifyDataSetChanged.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.SimpleTag;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

public class PostListView extends BaseContentView {
    /**
     * Merges every page received since the last first-page reply; as a TreeSet it keeps posts
     * sorted and drops one that compares equal to a post it holds.
     */
    private TreeSet postSet;
    ArrayList topPosts;
    ArrayList posts;

    /**
     * Last requested page, 0 for the first; LoadMoreListener raises it and an empty or failed
     * later page lowers it back.
     */
    int pageIndex;
    long postCount;
    int refinedCount;
    /**
     * Starts at 0 and becomes the first type's id when the type list arrives; 0 also lets
     * onAttachedToWindow accept a pending post of any type.
     */
    int selectedTypeId;
    boolean titleUsesCount;
    ArrayList typeList;

    MyListView listView;
    PostListAdapter4 adapter;

    public PostListView(Context context, ResultCallback resultCallback) {
        super(context);
        this.pageHost = resultCallback;
        this.postSet = new TreeSet();
        this.topPosts = new ArrayList();
        this.posts = new ArrayList();
        this.pageIndex = 0;
        this.postCount = 0L;
        this.refinedCount = 0;
        this.selectedTypeId = 0;
        this.titleUsesCount = true;
        setupViews(context);
    }

    private void setupViews(Context context) {
        View inflatedView = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_post_list, this);
        listView = (MyListView) inflatedView.findViewById(ViewIds.listView1);

        listView.setOnItemClickListener(new PostItemClickListener2(this));
        listView.setFirstItemShowingStatusChangedListener(new FirstItemShowingListener(this));

        // Pull-to-refresh and load-more are wired only when AppConfigHolder reports enabled;
        // otherwise the list shows just what the first page brings.
        if (AppConfigHolder.getInstance().isEnabled()) {
            listView.setOnRefreshListner(new RefreshListener(this));
            listView.setLoadingListener(new LoadMoreListener(this));
        }

        adapter = new PostListAdapter4(this);
        listView.setAdapter(adapter);
        showLoadingDelayed();

        sendRequest(new EmptyRequestD());
        sendRequest(new ThemeRequest2(selectedTypeId));
        sendRequest(new TypeIndexRequest(selectedTypeId, pageIndex));
    }

    /**
     * Sends the title to pageHost under code 20: the count-formatted title while titleUsesCount is
     * set or typeList is null, else the name of the type matching selectedTypeId; if none matches,
     * nothing is sent.
     */
    final void updateTitle() {
        if (titleUsesCount) {
            String title = String.format(Locale.getDefault(), getResString(StringResourceIds.etext_title_post_list), new Object[] { Long.valueOf(postCount) });
            pageHost.onError(20, title);
            return;
        }
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                SimpleTag simpleTag = (SimpleTag) typeList.get(i);
                if (simpleTag.id == selectedTypeId) {
                    pageHost.onError(20, simpleTag.name);
                    break;
                }
            }
        } else {
            String title = String.format(Locale.getDefault(), getResString(StringResourceIds.etext_title_post_list), new Object[] { Long.valueOf(postCount) });
            pageHost.onError(20, title);
        }
    }

    @Override
    public void OnMessageReceived(int messageId, ServerResponse response) {
        super.OnMessageReceived(messageId, response);
        switch (messageId) {
            default:
                return;
            // A page of posts: page 0 replaces the merged set, the refined count and the top
            // posts, while later pages merge in; either way posts is rebuilt from the whole set,
            // leaving out posts with a status.
            case 13:
                PostPageMessage postPageMessage = (PostPageMessage) response;
                ArrayList tempPosts = postPageMessage.posts;
                ArrayList topMsg = postPageMessage.topPosts;
                int refineCount = postPageMessage.refinedCount;
                if (tempPosts != null && tempPosts.size() != 0) {
                    if (pageIndex == 0) {
                        postSet.clear();
                        postSet.addAll(tempPosts);
                        refinedCount = refineCount;
                        topPosts.clear();

                        if (topMsg != null) {
                            Iterator topIterator = topMsg.iterator();
                            while (topIterator.hasNext()) {
                                PostContent topPost = (PostContent) topIterator.next();
                                if (!topPost.hasStatus()) {
                                    topPosts.add(topPost);
                                }
                            }

                        }

                        BlockList.filter(topPosts);
                        listView.onRefreshComplete();
                    } else {
                        postSet.addAll(tempPosts);
                        listView.onFootLoadingComplete();
                    }

                    posts.clear();
                    Iterator iter = postSet.iterator();
                    while (iter.hasNext()) {
                        PostContent postContent = (PostContent) iter.next();
                        if (!postContent.hasStatus()) {
                            posts.add(postContent);
                        }
                    }

                    // When more posts are visible than the known total, ThemeRequest2 is sent
                    // again; a total of 20 with 23 visible posts triggers it.
                    if (posts.size() > postCount) {
                        sendRequest(new ThemeRequest2(selectedTypeId));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or missing page keeps the lists as they are; a later page also
                    // steps pageIndex back so the next load-more asks for it again.
                    if (pageIndex == 0) {
                        listView.onRefreshComplete();
                    } else {
                        listView.onFootLoadingComplete();
                        pageIndex--;
                    }

                }

                if (tempPosts != null && tempPosts.size() >= 10) {
                    listView.setFooterViewType(4);
                } else {
                    listView.setFooterViewType(2);
                }
                break;
            case 40:
                ThemeCountResponse countResponse = (ThemeCountResponse) response;
                TaskCounters.setActiveCount(countResponse.themeCount);
                postCount = countResponse.themeCount;
                updateTitle();
                break;
            case 47:
                ThemeTypeListResponse typeListResponse = (ThemeTypeListResponse) response;
                ArrayList themeTypes = typeListResponse.themeTypes;
                if (themeTypes != null && themeTypes.size() != 0) {
                    typeList = themeTypes;
                    // A non-empty type list selects its first type without sending a new posts
                    // request; the adapter is refreshed only if posts are already shown.
                    selectedTypeId = ((SimpleTag) typeList.get(0)).id;
                    if (!posts.isEmpty())
                        adapter.notifyDataSetChanged();
                }
                break;

        }

    }

    @Override
    protected void onRequestFailed(int requestId, int errorCode) {
        if (requestId == 13) {
            if (pageIndex == 0) {
                listView.onRefreshComplete();
            } else {
                listView.onFootLoadingComplete();
                pageIndex--;
            }

            if (posts.isEmpty()) {
                this.showLoadFailedRetry(new RetryClickListener2(this));
            } else {
                listView.setFooterViewType(5);
            }

        }
    }

    /**
     * Opens PageRouter's array page with the current typeList unless PostPermission reports
     * posting forbidden, in which case a toast is shown; any exception is logged.
     */
    public void showLoading() {
        try {
            if (PostPermission.isForbidden() == true) {
                showToastRes(StringResourceIds.etoast_send_post_or_reply_forbid);
                return;
            }

            PageRouter.showArrayPage(this.typeList);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void scrollToTop() {
        this.listView.setSelection(0);
    }

    @Override
    protected void onAttachedToWindow() {
        // Reloads the total from TaskCounters, which may have changed while detached, for example
        // after PostActionCallback2 removed a post.
        this.postCount = TaskCounters.getActiveCount();
        this.updateTitle();
        if (PostContentHolder.hasPendingPost()) {
            PostContent pendingPost = PostContentHolder.takePendingPost();
            // A pending post joins only when no type is selected or its type matches; it goes to
            // the head of posts and into postSet, so the next page rebuild keeps it, in set order.
            if (pendingPost != null && (this.selectedTypeId == 0 || pendingPost.type == this.selectedTypeId)) {
                this.postSet.add(pendingPost);
                this.posts.add(0, pendingPost);
                this.adapter.notifyDataSetChanged();
            }
        }
        this.listView.requestFocus();
        super.onAttachedToWindow();
    }
}
