/*
 * Registered as a post's like-success callback; it raises the post's cached like count so the next
 * bind of the row shows the new total.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.DismissCallback;

class PostLikeListener2 implements DismissCallback {

    final PostContent post;
    final PostListAdapter3 adapter;

    PostLikeListener2(PostListAdapter3 _adapter, PostContent _post) {
        adapter = _adapter;
        post = _post;
    }

    @Override
    public void onDismiss() {
        post.likeCount++;
    }
}
