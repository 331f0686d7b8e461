/*
 * Holds the cached views of one reply-notice row: the text views and up to three picture slots for
 * the user's post, plus the same set for the reply. MyNewsAdapter fills them in.
 */
package com.netease.eplay;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.SquareImageView;

class MyNewsViewHolder
{
    TextView nameView;

    TextView contentView;

    LinearLayout imagesLayout;

    SquareImageView[] imageViews;

    TextView replyNameView;

    TextView replyContentView;

    LinearLayout replyImagesLayout;

    SquareImageView[] replyImageViews;

    final MyNewsAdapter adapter;

    MyNewsViewHolder(MyNewsAdapter myNewsAdapter)
    {
        this.adapter = myNewsAdapter;
    }
}
