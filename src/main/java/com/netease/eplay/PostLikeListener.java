/*
 * Adds one to a post's cached likeCount when the row's LikeView reports a successful like.
 * PostListAdapter registers a new instance on each full bind of a post row.
 */
package com.netease.eplay;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.view.DismissCallback;

class PostLikeListener implements DismissCallback {
  final PostListAdapter adapter;
  final GlobalPostContent post;

  PostLikeListener(PostListAdapter adapter, GlobalPostContent post) {
    this.adapter = adapter;
    this.post = post;
  }

  @Override
  public void onDismiss() {
    this.post.likeCount++;
  }
}
