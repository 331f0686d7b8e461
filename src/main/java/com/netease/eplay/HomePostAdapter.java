/*
 * Adapter for the home page's post list. It reads posts straight from the owning HomePage and
 * inflates one row layout per post, caching the row's child views in a HomePostViewHolder stored
 * as the row's tag. Each row shows the post's first picture (or none), the author photo and a
 * two-line title and text block. Every row is sized to half the list's measured inner height, so
 * two rows fill the list.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.RoundedImageView;
import com.netease.eplay.view.TwoLineTextView;

class HomePostAdapter extends BaseAdapter
{
    final HomePage owner;
    /**
     * Row height in pixels, computed on the first inflated row and reused for all later rows; 0
     * means it has not been computed yet.
     */
    private int itemHeight;

    HomePostAdapter(HomePage homePage)
    {
        this.owner = homePage;
    }

    @Override
    public int getCount()
    {
        return owner.posts.size();
    }

    @Override
    public Object getItem(int i)
    {
        return owner.posts.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        HomePostViewHolder holder;
        View ret = convertView;
        if (ret == null)
        {
            ret = LayoutInflater.from(ResourceUtils.getContext()).inflate(
                    LayoutIds.eplay_widget_home_page_2, null);
            holder = new HomePostViewHolder(this);
            holder.imageView = (ImageView) ret.findViewById(ViewIds.imageView1);
            holder.avatarView = (RoundedImageView) ret.findViewById(ViewIds.userPhotoView);
            holder.textView = (TwoLineTextView) ret.findViewById(ViewIds.twoLineTextView);
            holder.avatarView.setBorder(ResourceUtils.getColor(ColorIds.eplay_color_white), 3.0F);
            // Computed once: a measured height of 1000 with top and bottom padding of 20 each and
            // a divider of 10 gives (1000 - 50) / 2 = 475 px, so two rows fill the visible area.
            if (itemHeight == 0)
            {
                int listPadding = owner.postListView.getPaddingBottom() + owner.postListView.getPaddingTop() +
                        owner.postListView.getDividerHeight();
                itemHeight = (owner.postListView.getMeasuredHeight() - listPadding) / 2;
            }
            ret.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            ret.setTag(holder);
        }
        else
        {
            // A recycled row already carries the holder that was attached when it was first
            // inflated.
            holder = (HomePostViewHolder) ret.getTag();
        }
        PostContent data = (PostContent) owner.posts.get(i);
        // Clearing the image for posts without pictures keeps a recycled row from showing the
        // previous post's picture.
        if (!data.pics.isEmpty())
        {
            ImageDisplayHelper.display(7,
                    ((ImageInfo) data.pics.get(0)).url,
                    holder.imageView);
        }
        else
        {
            holder.imageView.setImageDrawable(null);
        }
        ImageDisplayHelper.display(0,
                data.photo, holder.avatarView);
        holder.textView.setText(data.title, data.text);
        return ret;
    }
}
