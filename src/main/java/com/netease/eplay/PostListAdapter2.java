/*
 * Feeds the post list from the owner's visiblePosts as one type-selector header, then each post
 * followed by a divider. getItemViewType maps each position to one of four row types, and getView,
 * getItem and isEnabled all branch on it, so they must agree with the arithmetic in getCount. Post
 * rows keep a PostViewHolder2 as the wrapped view's tag and skip rebinding when the holder already
 * shows the same post key. The header rebuilds its type buttons from postTypes on every bind and
 * tracks the pressed one in selectedTypeView.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.SimpleTag;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.RankBadgeHelper;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.TimeFormatUtils;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.GameInfoView;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.PostTypeItemView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostListAdapter2 extends BaseAdapter {

    /**
     * Top margin of the image row when the post has text. innerMargin replaces it when the text is
     * empty.
     */
    private int imageMarginTop = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_post_list_post_image_layout_marginTop);
    private int innerMargin = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_text_view_inner_margin);
    /**
     * The type button currently shown pressed. It is set while binding the header and by
     * TypeSelectListener, which unpresses the old one first.
     */
    PostTypeItemView selectedTypeView;
    final GlobalPostListView owner;

    public PostListAdapter2(GlobalPostListView owner) {
        this.owner = owner;
    }

    /**
     * Exactly one header row, the type selector, sits at position 0.
     */
    private int getHeaderCount()
    {
        return 1;
    }

    /**
     * includePics picks the layout with three image slots. It is true only for type 1 rows, whose
     * post has at least one pic.
     */
    private View getPostView(int position, View convertView, ViewGroup parent, boolean includePics) {
        GlobalPostContent data = (GlobalPostContent) this.getItem(position);
        String key = data.getKey();
        PostViewHolder2 holder;
        // A fresh row inflates the layout for its kind and caches every child view in a new
        // holder.
        if (convertView == null) {
            if (includePics) {
                convertView = LayoutInflater.from(this.owner.getContext()).inflate(LayoutIds.eplay_l_post_list_normal, parent, false);
            } else {
                convertView = LayoutInflater.from(this.owner.getContext()).inflate(LayoutIds.eplay_l_post_list_no_image, parent, false);
            }
            holder = new PostViewHolder2(this);
            if (includePics) {
                holder.imagesLayout = (LinearLayout) convertView.findViewById(ViewIds.layoutImages);
                holder.imageViews = new SquareImageView[3];
                holder.imageViews[0] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView1);
                holder.imageViews[1] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView2);
                holder.imageViews[2] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView3);
                holder.imageViews[0].setSizeRatio(0, 1, 1);
                holder.imageViews[1].setSizeRatio(0, 1, 1);
                holder.imageViews[2].setSizeRatio(0, 1, 1);
            }
            holder.readCountView = (ReadView) convertView.findViewById(ViewIds.readView);
            holder.userPhoto = (ImageView) convertView.findViewById(ViewIds.imageUserPhoto);
            holder.userName = (TextView) convertView.findViewById(ViewIds.textUserName);
            holder.passTime = (TextView) convertView.findViewById(ViewIds.textPassTime);
            holder.replyCountView = (ReplyView) convertView.findViewById(ViewIds.replyView);
            holder.likeCountView = (LikeView) convertView.findViewById(ViewIds.likeView);
            holder.contentText = (TextView) convertView.findViewById(ViewIds.textContent);
            holder.gameInfoView = (GameInfoView) convertView.findViewById(ViewIds.textGameInfo);
            
            // The inflated row is wrapped by RankBadgeHelper, and the wrapper is what gets tagged
            // and returned. A recycled convertView is therefore that wrapper, and its getTag
            // yields the holder.
            View imageView = RankBadgeHelper.wrapWithImageView(this.owner.getContext(), (ViewGroup) convertView);
            holder.badgeImage = RankBadgeHelper.getBadgeImageView((ViewGroup) imageView);
            imageView.setTag(holder);
            convertView = imageView;
        } else {
            holder = (PostViewHolder2) convertView.getTag();
            // the recycled view already shows this post
            if (holder.contentKey.equals(key)) {
                return convertView;
            }
        }
        // The post's title is shown in the userName text view.
        holder.userName.setText(data.title);
        holder.gameInfoView.setGameInfo(data.fromGameId, data.fromGameName, data.fromGameIcon, data.fromGameUrl);
        boolean isOfficial = data.isOfficial();
        boolean isTruncated = data.isTruncated();
        Drawable[] drawables;
        Drawable drawable;
        // The right-hand drawable on userName marks the post: refined-author when official and
        // truncated, administrator when only official, refined when only truncated. With neither
        // flag, an existing right drawable is removed because a recycled row may still carry one.
        if (isOfficial && isTruncated) {
            drawables = holder.userName.getCompoundDrawables();
            if (drawables.length == 4) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_refined);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.userName.setCompoundDrawables(null, null, drawable, null);
                    holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
                }
            }
        } else {
            if (isOfficial) {
                drawables = holder.userName.getCompoundDrawables();
                if (drawables.length == 4) {
                    drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        holder.userName.setCompoundDrawables(null, null, drawable, null);
                        holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
                    }
                }
            } else {
                if (isTruncated) {
                    drawables = holder.userName.getCompoundDrawables();
                    if (drawables.length == 4) {
                        drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_refined);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            holder.userName.setCompoundDrawables(null, null, drawable, null);
                            holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
                        }
                    }
                } else {
                    drawables = holder.userName.getCompoundDrawables();
                    if (drawables.length == 4 && drawables[2] != null) {
                        holder.userName.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        }
        holder.passTime.setText(TimeFormatUtils.formatTimeAgo(data.replyTime));
        holder.replyCountView.setReplyCount(data.id, data.replyCount);
        holder.likeCountView.setLikeCount(data.id, data.likeCount);
        holder.likeCountView.enableLike(data.isLocked(), true);
        // A new LikeSuccessListener is set on every full bind, so it always refers to the post now
        // bound to the row.
        holder.likeCountView.setOnLikeSuccessListener(new LikeSuccessListener(this, data));
        holder.readCountView.setReadCount(data.id, data.checkCount);
        holder.contentText.setText(data.text);
        // Empty text collapses the text view to height 0 and puts innerMargin above the images.
        // Otherwise the text wraps its content (-2 is WRAP_CONTENT) and the images sit
        // imageMarginTop below it.
        if (data.text.isEmpty()) {
            holder.contentText.getLayoutParams().height = 0;
            if (includePics) {
                ((ViewGroup.MarginLayoutParams) holder.imagesLayout.getLayoutParams()).topMargin = innerMargin;
            }
        } else {
            holder.contentText.getLayoutParams().height = -2;
            if (includePics) {
                ((ViewGroup.MarginLayoutParams) holder.imagesLayout.getLayoutParams()).topMargin = imageMarginTop;
            }
        }
        ImageDisplayHelper.display(0, data.photo, holder.userPhoto);
        RankBadgeHelper.applyRankBadge(holder.userPhoto, holder.badgeImage, data.rank);
        if (includePics) {
            // At most three pics are shown, one per image slot.
            for (int i = 0; i < data.pics.size() && i < 3; ++i) {
                ImageDisplayHelper.display(8, ((ImageInfo) data.pics.get(i)).url, holder.imageViews[i]);
                holder.imageViews[i].setOnClickListener(new ImagePreviewListener(this, data, i));
                holder.imageViews[i].setVisibility(View.VISIBLE);
            }
            // Unused slots are cleared and set to INVISIBLE, so they keep their space in the
            // row.
            for (int i = data.pics.size(); i < 3; ++i) {
                holder.imageViews[i].setImageDrawable(null);
                holder.imageViews[i].setOnClickListener(null);
                holder.imageViews[i].setVisibility(View.INVISIBLE);
            }
        }
        // The key is recorded last, so the early return above fires only for rows fully bound to
        // this post.
        holder.contentKey = key;
        return convertView;
    }

    /**
     * Dividers carry no data, so a recycled divider is returned as is.
     */
    private View getDividerView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getContext()).inflate(LayoutIds.eplay_view_list_view_divider, parent, false);
        }
        return convertView;
    }

    /**
     * Each post in visiblePosts contributes one post row and one divider row.
     */
    private int getPostCount() {
        return this.owner.visiblePosts.size();
    }

    /**
     * Every call removes and recreates all type buttons, so the header always reflects the current
     * postTypes and typeId.
     */
    private View getTypeHeaderView(View convertView, ViewGroup parent) {
        TypeHeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getContext()).inflate(LayoutIds.eplay_l_post_list_type, parent, false);
            holder = new TypeHeaderHolder(this);
            holder.typeContainer = (LinearLayout) convertView.findViewById(ViewIds.layout1);
            convertView.setTag(holder);
        } else {
            holder = (TypeHeaderHolder) convertView.getTag();
        }
        holder.typeContainer.removeAllViews();
        if (this.owner.postTypes != null) {
            // descriptions are shown only when every type has one
            boolean hasDescription = true;
            for (int i = 0; i < this.owner.postTypes.size(); ++i) {
                if (((SimpleTag) this.owner.postTypes.get(i)).description.isEmpty()) {
                    hasDescription = false;
                    break;
                }
            }
            for (int i = 0; i < this.owner.postTypes.size(); ++i) {
                SimpleTag type = (SimpleTag) this.owner.postTypes.get(i);
                int typeId = type.id;
                String description = hasDescription ? type.description : "";
                String typeName = type.name;
                PostTypeItemView typeView = new PostTypeItemView(this.owner.getContext(), description, typeName);
                typeView.setOnClickListener(new TypeSelectListener(this, typeId, typeView));
                holder.typeContainer.addView(typeView);
                // The button whose id matches the owner's typeId becomes selectedTypeView and is
                // pressed. While typeId is 0 and no type has id 0, none is pressed.
                if (typeId == this.owner.typeId) {
                    selectedTypeView = typeView;
                    selectedTypeView.setPressed();
                }
            }
        }
        return convertView;
    }

    /**
     * Equals the post count because a divider follows every post, including the last.
     */
    private int getFooterCount()
    {
        return this.getPostCount();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // False because isEnabled excludes dividers and the header.
        return false;
    }

    @Override
    public int getCount() {
        // For example, 3 posts give 1 + 3 + 3 = 7 rows: the header at 0, posts at 1, 3 and 5, and
        // dividers at 2, 4 and 6.
        return this.getHeaderCount() + this.getPostCount() + this.getFooterCount();
    }

    @Override
    public Object getItem(int position) {
        // Only post rows have an item, so header and divider positions return null.
        Object result = null;
        switch (this.getItemViewType(position)) {
            case 1:
            case 2: {
                // Position 5 maps to post (5 - 1) / 2 = 2.
                result = this.owner.visiblePosts.get((position - this.getHeaderCount()) / 2);
                break;
            }
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 3: type header, then posts (1: with images, 2: without) alternating with dividers (0)
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position < this.getHeaderCount()) {
            type = 3;
        } else if ((position - this.getHeaderCount()) % 2 == 0) {
            PostContent data = (PostContent) this.owner.visiblePosts.get((position - this.getHeaderCount()) / 2);
            if (data.pics != null && data.pics.size() != 0) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        switch (this.getItemViewType(position)) {
            case 0: {
                result = this.getDividerView(convertView, parent);
                break;
            }
            case 1: {
                result = this.getPostView(position, convertView, parent, true);
                break;
            }
            case 2: {
                result = this.getPostView(position, convertView, parent, false);
                break;
            }
            case 3: {
                result = this.getTypeHeaderView(convertView, parent);
                break;
            }
            default: {
                result = new View(this.owner.getContext());
            }
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Four row types numbered 0 to 3, so every value from getItemViewType stays below this
        // count, as list view recycling requires.
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        // Dividers and the header are not clickable, so only post rows reach
        // PostItemClickListener.
        return this.getItemViewType(position) != 0 && this.getItemViewType(position) != 3;
    }

}
