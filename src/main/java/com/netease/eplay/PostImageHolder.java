/*
 * Page holder for a ConvenientBanner carousel that shows a post with a picture. The banner calls
 * createView to inflate the page and store its child views in fields, then calls UpdateUI to bind
 * a PostContent. createView therefore has to run before any bind, and each holder keeps the views
 * of one page.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.RoundedImageView;

class PostImageHolder implements Holder
{
    private ImageView imageView;
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView contentView;

    final HomePage owner;

    PostImageHolder(HomePage homePage)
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
        // 加载图片
        if (!data.pics.isEmpty())
        {
            // Only the first picture is shown; when there is none, the image view is left as it
            // is.
            ImageDisplayHelper
                    .display(6,
                            ((ImageInfo) data.pics.get(0)).url, imageView);
        }

        // 加载头像
        ImageDisplayHelper.display(0,
                data.photo, avatarView);

        // The post title goes into the name view.
        nameView.setText(data.title);
        contentView.setText(data.text);
    }

    @Override
    public View createView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_widget_home_page_1,
                null);
        imageView = (ImageView) view.findViewById(ViewIds.imageView1);
        avatarView = (RoundedImageView) view.findViewById(ViewIds.userPhotoView);
        nameView = (TextView) view.findViewById(ViewIds.userNameView);
        contentView = (TextView) view.findViewById(ViewIds.postContentView);
        // Gives the avatar the same white border as the avatar in the home list rows.
        avatarView.setBorder(ResourceUtils.getColor(ColorIds.eplay_color_white), 3.0F);
        return view;
    }
}
