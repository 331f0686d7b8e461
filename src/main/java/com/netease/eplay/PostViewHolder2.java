/*
 * Caches the child views of one post row so PostListAdapter2 can rebind a recycled row without
 * looking them up again. contentKey records which post the row last showed. imagesLayout and
 * imageViews are set only for rows with images.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.GameInfoView;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostViewHolder2 {
    ImageView userPhoto;
    TextView passTime;
    TextView userName;
    LikeView likeCountView;
    String contentKey;
    ImageView badgeImage;
    TextView contentText;
    ReadView readCountView;
    LinearLayout imagesLayout;
    ReplyView replyCountView;
    final PostListAdapter2 adapter;
    GameInfoView gameInfoView;

    SquareImageView[] imageViews;

    PostViewHolder2(PostListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
