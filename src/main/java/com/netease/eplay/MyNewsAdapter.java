/*
 * Adapter for the reply-notice list in MyNewsView. It reads the owner's items list and binds each
 * ReplyNotice into a row that shows the user's own post (name and content) above the reply to it.
 * The row's child views are looked up once and cached in a MyNewsViewHolder stored as the view
 * tag. Up to three pictures are shown for each side, and each visible picture gets a click
 * listener that opens a preview of that side's pictures at the clicked index.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.ReplyNotice;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.SquareImageView;

class MyNewsAdapter extends BaseAdapter
{
    final MyNewsView owner;

    public MyNewsAdapter(MyNewsView newsView)
    {
        this.owner = newsView;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return owner.items == null ? 0 : owner.items.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns null instead of throwing for a null list or an out-of-range position, and
        // getView then skips binding.
        return owner.items == null ? null : (i < owner.items.size() ?
                owner.items.get(i) : null);
    }

    @Override
    public long getItemId(int i)
    {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        MyNewsViewHolder holder = null;
        if (view == null)
        {
            view = LayoutInflater.from(owner.getContext()).inflate(
                    LayoutIds.eplay_l_my_news_item, viewGroup, false);
            holder = new MyNewsViewHolder(this);
            holder.nameView = (TextView) view.findViewById(ViewIds.text_post_name);
            holder.contentView = (TextView) view.findViewById(ViewIds.text_post_content);
            holder.imagesLayout = (LinearLayout) view.findViewById(
                    ViewIds.layoutPostImages);
            // There are three image slots per side, so any pictures past the third are not shown.
            holder.imageViews = new SquareImageView[3];
            holder.imageViews[0] = (SquareImageView) view.findViewById(ViewIds.squareImageView4);
            holder.imageViews[1] = (SquareImageView) view.findViewById(ViewIds.squareImageView5);
            holder.imageViews[2] = (SquareImageView) view.findViewById(ViewIds.squareImageView6);

            holder.replyNameView = (TextView) view.findViewById(ViewIds.text_reply_name);
            holder.replyContentView = (TextView) view.findViewById(ViewIds.text_reply_content);
            holder.replyImagesLayout = (LinearLayout) view.findViewById(
                    ViewIds.layoutReplyImages);
            holder.replyImageViews = new SquareImageView[3];
            holder.replyImageViews[0] = (SquareImageView) view.findViewById(
                    ViewIds.squareImageView1);
            holder.replyImageViews[1] = (SquareImageView) view.findViewById(
                    ViewIds.squareImageView2);
            holder.replyImageViews[2] = (SquareImageView) view.findViewById(
                    ViewIds.squareImageView3);
            // The size ratio is set once at inflation; recycled rows keep it.
            holder.imageViews[0].setSizeRatio(0, 1, 1);
            holder.imageViews[1].setSizeRatio(0, 1, 1);
            holder.imageViews[2].setSizeRatio(0, 1, 1);

            holder.replyImageViews[0].setSizeRatio(0, 1, 1);
            holder.replyImageViews[1].setSizeRatio(0, 1, 1);
            holder.replyImageViews[2].setSizeRatio(0, 1, 1);

            view.setTag(holder);
        }
        else
        {
            holder = (MyNewsViewHolder) view.getTag();
        }

        ReplyNotice item = (ReplyNotice) getItem(i);
        if (item != null)
        {
            // The post side is always the current user's own post, so its name comes from the
            // signed-in profile; with no profile the name is empty and the row shows just ": ".
            SelfInfo selfInfo = PostPermission.getSelfInfo();
            String selfName = selfInfo != null ? selfInfo.name : "";
            holder.nameView.setText(selfName + ": ");
            holder.contentView.setText(item.toContent);
            holder.replyNameView.setText(item.fromName + ": ");
            holder.replyContentView.setText(item.fromContent);

            // GONE hides the whole strip when there are no pictures. Slots past the picture count
            // are INVISIBLE, so the remaining pictures keep their fixed positions; with two
            // pictures, slots 0 and 1 show and slot 2 is hidden.
            if (item.toPics.isEmpty())
            {
                holder.imagesLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                for (int j = 0; j < 3; j++)
                {
                    if (j >= item.toPics.size())
                    {
                        holder.imageViews[j].setVisibility(View.INVISIBLE);
                        continue;
                    }
                    holder.imageViews[j].setVisibility(View.VISIBLE);
                    ImageDisplayHelper.display(8,
                            ((ImageInfo) item.toPics.get(j)).url, holder.imageViews[j]);
                    // The listener is recreated on every bind, so a recycled row opens the
                    // pictures of the notice it currently shows.
                    holder.imageViews[j].setOnClickListener(new PostImageClickListener2(this,
                            item, j));
                }
            }
            // The same visibility rule applies to the reply's own pictures, using the reply-side
            // slots.
            if (item.fromPics.isEmpty())
            {
                holder.replyImagesLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.replyImagesLayout.setVisibility(View.VISIBLE);
                for (int k = 0; k < 3; k++)
                {
                    if (k >= item.fromPics.size())
                    {
                        holder.replyImageViews[k].setVisibility(View.INVISIBLE);
                        continue;
                    }
                    holder.replyImageViews[k].setVisibility(View.VISIBLE);
                    ImageDisplayHelper.display(8,
                            ((ImageInfo) item.fromPics.get(k)).url,
                            holder.replyImageViews[k]);
                    holder.replyImageViews[k].setOnClickListener(new ReplyImageClickListener2(
                            this, item, k));
                }
            }
        }

        return view;
    }
}
