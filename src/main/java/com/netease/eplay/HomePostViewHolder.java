/*
 * Caches the image, avatar and two-line text views of one home post row, so HomePostAdapter can
 * rebind a recycled row without looking them up again.
 */
package com.netease.eplay;

import android.widget.ImageView;

import com.netease.eplay.view.RoundedImageView;
import com.netease.eplay.view.TwoLineTextView;

class HomePostViewHolder
{
    public ImageView imageView;
    public RoundedImageView avatarView;
    public TwoLineTextView textView;

    final HomePostAdapter adapter;

    HomePostViewHolder(HomePostAdapter adapter)
    {
        this.adapter = adapter;
    }
}
