/*
 * Caches the child views of one inflated reply row for bindReplyView. It keeps the key of the
 * bound reply for the early-return check, and the width to subtract from the popup width for
 * images.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.GameInfoView;
import com.netease.eplay.view.LikeView;

class ReplyViewHolder  {
  final PostListAdapter adapter;

  ImageView userPhoto;
  ImageView photoFrame;
  TextView userName;
  GameInfoView gameInfoView;
  LikeView likeView;
  TextView replyIndex;
  TextView releaseTime;
  TextView replyToFloor;
  TextView contentText;
  LinearLayout imageContainer;
  // 关联到贴子Id
  String contentId;
  // 图片Margin
  int horizontalPadding;

  ReplyViewHolder(PostListAdapter adapter) {
    this.adapter = adapter;
  }
}
