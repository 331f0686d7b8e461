/*
 * Banner page holder for a text-only post. createView inflates the page and stores its count,
 * avatar, name and text views, and UpdateUI then fills them from a PostContent, so createView has
 * to come first.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

class PostTextHolder implements Holder
{
    private TextView countView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;

    final HomePage owner;

    PostTextHolder(HomePage homePage)
    {
        this.owner = homePage;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data)
    {
        // Any data that is not a PostContent throws ClassCastException here.
        bind(context, position, (PostContent) data);
    }

    public void bind(Context context, int position, PostContent data)
    {
        // The like count is shown as plain digits, for example 12 becomes "12".
        countView.setText(String.valueOf(data.likeCount));
        ImageDisplayHelper.display(0,
                data.photo, avatarView);
        nameView.setText(data.title);
        contentView.setText(data.text);
    }

    @Override
    public View createView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_widget_home_page_3,
                null);
        countView = (TextView) view.findViewById(ViewIds.textView1);
        avatarView = (ImageView) view.findViewById(ViewIds.userPhotoView);
        nameView = (TextView) view.findViewById(ViewIds.userNameView);
        contentView = (TextView) view.findViewById(ViewIds.postContentView);
        return view;
    }
}
