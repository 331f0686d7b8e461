/*
 * When the item page opened for a post is removed, copies that page's post back into the list's
 * post object. If the copy has a status, the post leaves the visible list, the pending count drops
 * by one and the title is refreshed.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.GlobalPostContent;

class PostActionCallback implements PageCallback {
    final PostItemClickListener listener;
    final GlobalPostContent post;

    PostActionCallback(PostItemClickListener listener, GlobalPostContent post) {
        this.listener = listener;
        this.post = post;
    }

    @Override
    public void onPageRemoved(View contentView) {
        if (contentView instanceof ItemPage) {
            GlobalPostContent newPost = ((ItemPage) contentView).getPost();
            if (newPost != null) {
                this.post.copyFrom((Content) newPost);
                if (this.post.hasStatus()) {
                    // The counter is decremented before it is read back, so timestamp and the
                    // title show the reduced value.
                    TaskCounters.decrementPendingCount();
                    this.listener.owner.timestamp = TaskCounters.getPendingCount();
                    this.listener.owner.updateTitle();
                    this.listener.owner.visiblePosts.remove(this.post);
                    this.listener.owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
