/*
 * Raises the cached like count of one post by one when its like view calls back after a successful
 * like, so later bindings of that row read the new count.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.DismissCallback;

class LikeSuccessListener2
        implements DismissCallback {
    final PostListAdapter4 owner;
    final PostContent post;

    LikeSuccessListener2(PostListAdapter4 adapter, PostContent postContent) {
        this.owner = adapter;
        this.post = postContent;
    }

    @Override
    public void onDismiss() {
        this.post.likeCount++;
    }
}
