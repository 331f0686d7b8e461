/*
 * Runs when a post detail page opened from the list is removed, copying the page's initial content
 * back into the listed post.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.PostContent;

class PostActionCallback2
        implements PageCallback {
    final PostContent post;
    final PostItemClickListener2 itemListener;


    PostActionCallback2(PostItemClickListener2 postItemClickListener, PostContent
                                                                                 postContent) {
        this.itemListener = postItemClickListener;
        this.post = postContent;
    }

    @Override
    public void onPageRemoved(View view) {
        if (view instanceof ContentView) {
            Content initContent = ((ContentView) view).getInitContent();
            if (initContent != null) {
                this.post.copyFrom(initContent);
                // A status, the same mark that keeps PostListView from listing a post, takes it
                // out: the shared active count drops by one, the owner's total and title follow,
                // and the post leaves posts before the adapter refreshes.
                if (this.post.hasStatus()) {
                    TaskCounters.decrementActiveCount();
                    this.itemListener.owner.postCount = TaskCounters.getActiveCount();
                    this.itemListener.owner.updateTitle();
                    this.itemListener.owner.posts.remove(this.post);
                    this.itemListener.owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
