/*
 * Caches the child views of one inflated post row so PostListAdapter can rebind them without
 * lookups. bindPostView fills the views at inflation and writes contentId after each full bind, so
 * a rebind of the same post is skipped.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.GameInfoView;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;

class PostViewHolder {
  final PostListAdapter adapter;

  ImageView userPhoto;
  ImageView photoFrame;
  TextView userName;
  GameInfoView gameInfoView;
  TextView passTime;
  ReplyView replyView;
  LikeView likeView;
  TextView contentText;
  LinearLayout imageContainer;
  // 缓存左右Padding之和，用于计算图片可用宽度
  int horizontalPadding;
  // 关联到贴子Id
  String contentId;

  PostViewHolder(PostListAdapter adapter) {
    this.adapter = adapter;
  }
}
