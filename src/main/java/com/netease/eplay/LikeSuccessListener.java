/*
 * Adds one to the in-memory likeCount of the post that was bound when the row was drawn, at the
 * moment the like view calls onDismiss.
 */
package com.netease.eplay;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.view.DismissCallback;

class LikeSuccessListener implements DismissCallback {
    final PostListAdapter2 adapter;
    final GlobalPostContent post;

    LikeSuccessListener(PostListAdapter2 adapter, GlobalPostContent post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onDismiss() {
        this.post.likeCount++;
    }
}
