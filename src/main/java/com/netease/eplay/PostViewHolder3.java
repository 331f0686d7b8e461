/*
 * Keeps the child views of one post row, found once at inflation, together with the key of the
 * post last bound and the padding that limits picture width.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;

class PostViewHolder3 {
    ImageView userPhoto;
    /**
     * The badge image view that RankBadgeHelper adds in the row's wrapper.
     */
    ImageView photoFrame;
    TextView userName;
    TextView passTime;
    ReplyView replyView;
    LikeView likeView;

    TextView contentText;
    LinearLayout imagesLayout;
    int horizontalPadding;
    /**
     * Set at the end of a bind; a recycled row with an equal key is returned without rebinding.
     */
    String contentKey;
    final PostListAdapter3 adapter;

    PostViewHolder3(PostListAdapter3 _adapter) {
        adapter = _adapter;
    }
}
