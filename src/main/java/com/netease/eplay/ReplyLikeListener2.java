/*
 * Registered as a reply's like-success callback; it raises the reply's cached like count so the
 * next bind of the row shows the new total.
 */
package com.netease.eplay;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.view.DismissCallback;

class ReplyLikeListener2 implements DismissCallback {

    final ReplyContent reply;
    final PostListAdapter3 adapter;

    ReplyLikeListener2(PostListAdapter3 _adapter, ReplyContent _reply) {
        adapter = _adapter;
        reply = _reply;
    }

    @Override
    public void onDismiss() {
        reply.likeCount++;
    }
}
