/*
 * Adds one to a reply's cached likeCount when the row's LikeView reports a successful like.
 * PostListAdapter registers a new instance on each full bind of a reply row.
 */
package com.netease.eplay;

import com.netease.eplay.content.GlobalReplyContent;
import com.netease.eplay.view.DismissCallback;

class ReplyLikeListener implements DismissCallback {
  final PostListAdapter adapter;
  final GlobalReplyContent reply;

  ReplyLikeListener(PostListAdapter adapter, GlobalReplyContent reply) {
    this.adapter = adapter;
    this.reply = reply;
  }

  @Override
  public void onDismiss() {
    this.reply.likeCount++;
  }
}
