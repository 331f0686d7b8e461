/*
 * Handles a tap on the post's reply view: a locked post shows a locked toast, a posting ban shows
 * a forbidden toast, and otherwise the detail page opens for the post's id and type, with any
 * exception logged.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.StringResourceIds;

class PostReplyClickListener implements View.OnClickListener {

    final PostContent post;
    final PostListAdapter3 adapter;

    PostReplyClickListener(PostListAdapter3 _adapter, PostContent _post) {
        adapter = _adapter;
        post = _post;
    }

    @Override
    public void onClick(View view) {
        if (post.isLocked()) {
            adapter.host.showToast(StringResourceIds.etoast_post_locked);
        } else if (PostPermission.getInstance().banEndTime == -1 ||
            (System.currentTimeMillis() / 1000) <= PostPermission.getInstance().banEndTime) {
            adapter.host.showToast(StringResourceIds.etoast_send_post_or_reply_forbid);
        } else {
            try {
                PageRouter.showDetailPageWithMode(
                    post.id,
                    post.type);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
