/*
 * Handles taps on a post's reply count. A locked post or an active posting block shows a toast;
 * otherwise PageRouter opens a page for the post's id and type, and any error from that call is
 * caught and logged.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.util.StringResourceIds;

class PostSendClickListener implements View.OnClickListener {
  final PostListAdapter adapter;
  final GlobalPostContent post;

  PostSendClickListener(PostListAdapter adapter, GlobalPostContent post) {
    this.adapter = adapter;
    this.post = post;
  }

  @Override
  public void onClick(View v) {
    // A locked post opens no reply page.
    if (this.post.isLocked()) {
      this.adapter.fragment.showToast(StringResourceIds.etoast_post_locked);
      return;
    }

    long blockUntil = PostPermission.getInstance().blockUntil;

    // Compares blockUntil with the current time in seconds; -1 always blocks. Example: blockUntil
    // 1000 blocks at second 999 and passes at second 1001.
    if (blockUntil == -1 || System.currentTimeMillis() / 1000 <= blockUntil) {
      this.adapter.fragment
          .showToast(StringResourceIds.etoast_send_post_or_reply_forbid);
      return;
    }
    try {
      PageRouter.showTimedPage(this.post.id, this.post.type);
    } catch (Exception e) {
      Logger.logException(e);
    }
  }
}
