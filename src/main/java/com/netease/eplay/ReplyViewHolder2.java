/*
 * Keeps the child views of one reply row, found once at inflation, with the key of the reply last
 * bound and the horizontal space that limits picture width.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;

class ReplyViewHolder2 {
    ImageView userPhoto;
    ImageView photoFrame;
    TextView userName;
    LikeView likeView;
    TextView replyIndex;
    TextView releaseTime;
    TextView replyToFloor;
    TextView contentText;
    LinearLayout imagesLayout;
    /**
     * Row padding plus, when present, the photo's width and horizontal margins.
     */
    int horizontalPadding;
    /**
     * Set at the end of a bind; an equal key on reuse skips rebinding.
     */
    String contentKey;
    final PostListAdapter3 adapter;

    ReplyViewHolder2(PostListAdapter3 _adapter) {
        adapter = _adapter;
    }
}
