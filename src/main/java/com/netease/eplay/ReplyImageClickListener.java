/*
 * Opens the image preview dialog when one of a reply's images is tapped. It passes the reply's
 * whole picture list and the tapped index, so the dialog can start on that image. PostListAdapter
 * creates one listener per reply image view.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.GlobalReplyContent;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class ReplyImageClickListener implements View.OnClickListener {
  final PostListAdapter adapter;
  final GlobalReplyContent reply;
  final int imageIndex;

  ReplyImageClickListener(PostListAdapter adapter, GlobalReplyContent reply, int imageIndex) {
    this.adapter = adapter;
    this.reply = reply;
    this.imageIndex = imageIndex;
  }

  @Override
  public void onClick(View view) {
    new ImagePreviewDialog2(
        ResourceUtils.getContext(),
        StyleIds.dialog_image_preview,
        this.reply.pics,
        this.imageIndex
    ).show();
  }
}
