/*
 * Opens the image preview dialog when one of a post's images is tapped. It passes the post's whole
 * picture list and the tapped index, so the dialog can start on that image. PostListAdapter
 * creates one listener per image view.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class PostImageClickListener implements View.OnClickListener {
  final PostListAdapter adapter;
  final GlobalPostContent post;
  final int imageIndex;

  PostImageClickListener(PostListAdapter adapter, GlobalPostContent post, int imageIndex) {
    this.adapter = adapter;
    this.post = post;
    this.imageIndex = imageIndex;
  }

  @Override
  public void onClick(View view) {
    new ImagePreviewDialog2(
        ResourceUtils.getContext(),
        StyleIds.dialog_image_preview,
        this.post.pics,
        this.imageIndex
    ).show();
  }
}
