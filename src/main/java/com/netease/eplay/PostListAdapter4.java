/*
 * Feeds the post list's ListView with a type bar, an optional refined-posts header, the top posts
 * and the posts, each row after the type bar followed by a divider, reading all data live from the
 * owning PostListView. getItemViewType decides each row's kind by offset arithmetic, and getItem
 * and getView use the same arithmetic to pick the data and the builder. Each builder reuses a
 * recycled view through the holder in its tag and skips rebinding when the holder already shows
 * the same post. Any change to the owner's lists or counts must be followed by
 * notifyDataSetChanged.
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

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.SimpleTag;
import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.RankBadgeHelper;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.TimeFormatUtils;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.PostTypeItemView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

import java.util.Locale;

class PostListAdapter4
        extends BaseAdapter {
    /**
     * Top margin of the image strip when the post has text; both margins are read once when the
     * adapter is built.
     */
    private int imageTopMargin = ResourceUtils.getDimensionPixelSize(DimenIds
            .edimen_post_list_post_image_layout_marginTop);
    private int innerMargin = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_text_view_inner_margin);
    final PostListView owner;
    /**
     * The type-bar item currently pressed; getTypeView sets it while binding and
     * TypeItemClickListener unpresses it before pressing another.
     */
    PostTypeItemView selectedTypeView;

    public PostListAdapter4(PostListView context) {
        this.owner = context;
    }

    /**
     * The type bar is a single row at position 0, and every offset below is counted after it.
     */
    private int getTypeHeaderCount() {
        return 1;
    }

    /**
     * Builds a divider row, giving the thick top-post style only to the divider just above the
     * first post row.
     */
    private View getDividerView(int position, View view, ViewGroup parent) {
        DividerViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.owner.getContext())
                    .inflate(LayoutIds.eplay_view_list_view_divider, parent, false);
            holder = new DividerViewHolder(
                    this);
            holder.dividerView = view.findViewById(
                    ViewIds.dividerView);
            holder.isTopDivider = false;
            view.setTag(holder);
        } else {
            holder = (DividerViewHolder) view.getTag();
        }
        boolean bool;
        // With a refined header and two top posts this is 1 + 2 + 4 - 1 = 6, the divider after the
        // second top post; with neither it is 0, the type bar, so no divider gets the top style.
        if (position == getTypeHeaderCount() + getRefinedHeaderCount() * 2 + getTopPostCount() * 2 - 1) {
            bool = true;
        } else {
            bool = false;
        }

        // Restyling only when the flag changes lets a recycled divider keep its look; a fresh
        // holder starts false, so a normal divider keeps the color and height of the inflated
        // layout.
        if (holder.isTopDivider != bool) {
            holder.isTopDivider = bool;
            if (bool) {
                holder.dividerView
                        .setBackgroundColor(ResourceUtils
                                .getColor(ColorIds.eplay_color_top_post_divider));
                ViewGroup.LayoutParams layoutParams = holder.dividerView.getLayoutParams();
                layoutParams.height = ResourceUtils
                        .getDimensionPixelSize(DimenIds.post_list_divider_height);
                holder.dividerView.setLayoutParams(layoutParams);
            } else {
                holder.dividerView
                        .setBackgroundColor(ResourceUtils
                                .getColor(ColorIds.eplay_color_divider));
                ViewGroup.LayoutParams layoutParams = holder.dividerView.getLayoutParams();
                layoutParams.height = ResourceUtils
                        .getDimensionPixelSize(DimenIds.listview_divider_height);
                holder.dividerView.setLayoutParams(layoutParams);
            }
        }

        return view;
    }

    /**
     * Binds a post row; hasImages picks the layout with the three-image strip, and since
     * getViewTypeCount keeps types 3 and 4 apart a recycled view comes from the same layout and
     * holds a matching holder.
     */
    private View getPostView(int position, View view, ViewGroup parent,
                             boolean hasImages) {
        PostContent post = (PostContent) getItem(position);
        // The post's key marks what a holder last showed; a recycled holder with the same key is
        // returned without rebinding.
        String str = post.getKey();
        PostDetailHolder holder;
        if (view == null) {
            View itemView;
            if (hasImages) {
                itemView = LayoutInflater.from(this.owner.getContext())
                        .inflate(LayoutIds.eplay_l_post_list_normal, parent, false);
            } else {
                itemView = LayoutInflater.from(this.owner.getContext())
                        .inflate(LayoutIds.eplay_l_post_list_no_image, parent, false);
            }
            holder = new PostDetailHolder(this);
            if (hasImages) {
                holder.imagesLayout = ((LinearLayout) itemView.findViewById(ViewIds.layoutImages));
                holder.imageViews = new SquareImageView[3];
                holder.imageViews[0] = ((SquareImageView) itemView.findViewById(ViewIds.squareImageView1));
                holder.imageViews[1] = ((SquareImageView) itemView.findViewById(ViewIds.squareImageView2));
                holder.imageViews[2] = ((SquareImageView) itemView.findViewById(ViewIds.squareImageView3));
                holder.imageViews[0].setSizeRatio(0, 1, 1);
                holder.imageViews[1].setSizeRatio(0, 1, 1);
                holder.imageViews[2].setSizeRatio(0, 1, 1);
            }
            holder.readView = ((ReadView) itemView.findViewById(ViewIds.readView));
            holder.avatarView = ((ImageView) itemView.findViewById(ViewIds.imageUserPhoto));
            holder.userNameView = ((TextView) itemView.findViewById(ViewIds.textUserName));
            holder.timeView = ((TextView) itemView.findViewById(ViewIds.textPassTime));
            holder.replyView = ((ReplyView) itemView.findViewById(ViewIds.replyView));
            holder.likeView = ((LikeView) itemView.findViewById(ViewIds.likeView));
            holder.contentView = ((TextView) itemView.findViewById(ViewIds.textContent));
            // The inflated row is wrapped for the rank badge, so the wrapper is what the list
            // receives and what carries the holder tag.
            view = RankBadgeHelper.wrapWithImageView(this.owner.getContext(), (ViewGroup) itemView);
            holder.badgeView = RankBadgeHelper.getBadgeImageView((ViewGroup) view);
            view.setTag(holder);
        } else {
            holder = (PostDetailHolder) view.getTag();
            if (holder.contentKey.equals(str)) {
                return view;
            }
        }
        holder.userNameView.setText(post.title);
        boolean official = post.isOfficial();
        boolean truncated = post.isTruncated();
        Drawable[] compoundDrawables;
        // End-slot badges: author-refined for official and truncated posts, administrator for
        // official ones, refined for truncated ones. Otherwise the slot is cleared. A badge
        // replaces whatever the end slot holds.
        if (official && truncated) {
            compoundDrawables = holder.userNameView.getCompoundDrawables();
            if (compoundDrawables.length == 4) {
                Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_refined);
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its intrinsic size first or the badge would not show.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.userNameView.setCompoundDrawables(null, null,
                            drawable, null);
                    holder.userNameView
                            .setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize
                                    (DimenIds.post_list_post_author_padding));
                }
            }
        } else if (official) {
            compoundDrawables = holder.userNameView.getCompoundDrawables();
            if (compoundDrawables.length == 4) {
                Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.userNameView.setCompoundDrawables(null, null,
                            drawable, null);
                    holder.userNameView
                            .setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize
                                    (DimenIds.post_list_post_author_padding));
                }
            }
        } else if (truncated) {
            compoundDrawables = holder.userNameView.getCompoundDrawables();
            if (compoundDrawables.length == 4) {
                Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_refined);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.userNameView.setCompoundDrawables(null, null,
                            drawable, null);
                    holder.userNameView
                            .setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize
                                    (DimenIds.post_list_post_author_padding));
                }
            }
        } else {
            compoundDrawables = holder.userNameView.getCompoundDrawables();
            // The end slot is cleared only when it holds a badge, so a row that is already clear
            // is not reset.
            if ((compoundDrawables.length == 4) && (compoundDrawables[2] != null)) {
                holder.userNameView.setCompoundDrawables(null, null, null, null);
            }
        }
        holder.timeView.setText(TimeFormatUtils.formatTimeAgo(post.replyTime));
        holder.replyView.setReplyCount(post.id,
                post.replyCount);
        holder.likeView.setLikeCount(post.id,
                post.likeCount);
        holder.likeView.enableLike(post.isLocked(), false);
        // A new listener per bind ties like success to the post this row currently shows.
        holder.likeView.setOnLikeSuccessListener(new LikeSuccessListener2(this,
                post));
        holder.readView
                .setReadCount(post.id, post.checkCount);
        holder.contentView.setText(post.text);
        ViewGroup.MarginLayoutParams marginParams;
        if (hasImages) {
            if (!post.text.isEmpty()) {
                // -2 is WRAP_CONTENT; empty text gets height 0 so it takes no space, and the image
                // strip's top margin shrinks to the inner margin to match.
                holder.contentView.getLayoutParams().height = -2;
                marginParams = (ViewGroup.MarginLayoutParams) holder.imagesLayout
                        .getLayoutParams();
                marginParams.topMargin = this.imageTopMargin;
            } else {
                holder.contentView.getLayoutParams().height = 0;
                marginParams = (ViewGroup.MarginLayoutParams) holder.imagesLayout
                        .getLayoutParams();
                marginParams.topMargin = this.innerMargin;
            }

            ImageDisplayHelper.display(0, post.photo, holder.avatarView);
            RankBadgeHelper.applyRankBadge(holder.avatarView, holder
                    .badgeView, post.rank);
            // Fills at most three slots, each shown image getting a preview listener for its own
            // index; two pictures fill slots 0 and 1, and the loop below blanks slot 2.
            for (int j = 0; j < Math.min(post.pics.size(), holder.imageViews.length); j++) {
                ImageDisplayHelper.display(8, ((ImageInfo) post.pics.get(j)).url,
                        holder.imageViews[j]);
                holder.imageViews[j].setOnClickListener(new ImagePreviewClickListener
                        (this, post,
                                j));
                holder.imageViews[j].setVisibility(View.VISIBLE);
            }

            // Slots past the picture count lose their image and listener and turn INVISIBLE rather
            // than GONE, keeping their space in the strip; with three or more pictures this loop
            // does nothing.
            for (int j = post.pics.size(); j < 3; j++) {
                holder.imageViews[j].setImageDrawable(null);
                holder.imageViews[j].setOnClickListener(null);
                holder.imageViews[j].setVisibility(View.INVISIBLE);
            }
        } else {
            if (!post.text.isEmpty()) {
                holder.contentView.getLayoutParams().height = -2;
            } else {
                holder.contentView.getLayoutParams().height = 0;
            }

            ImageDisplayHelper.display(0, post.photo, holder.avatarView);
            RankBadgeHelper.applyRankBadge(holder.avatarView, holder
                    .badgeView, post.rank);
        }

        // Recorded last, after every field is bound, so the early return above only skips rows
        // fully bound for this post.
        holder.contentKey = str;
        return view;
    }

    /**
     * Rebuilds the whole type bar on every bind from the owner's typeList, one item view per type
     * with a click listener carrying its id; the item whose id equals selectedTypeId is pressed
     * and remembered, and a null typeList leaves the bar empty.
     */
    private View getTypeView(View view, ViewGroup parent) {
        LayoutHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.owner.getContext())
                    .inflate(LayoutIds.eplay_l_post_list_type, parent, false);
            holder = new LayoutHolder(
                    this);
            holder.layout = ((LinearLayout) view.findViewById(
                    ViewIds.layout1));
            view.setTag(holder);
        } else {
            holder = (LayoutHolder) view.getTag();
        }

        holder.layout.removeAllViews();
        if (this.owner.typeList != null) {
            for (int i = 0; i < this.owner.typeList.size(); i++) {
                SimpleTag simpleTag = (SimpleTag) this.owner.typeList.get(i);
                int j = simpleTag.id;
                String str = simpleTag.name;
                PostTypeItemView postTypeItemView = new PostTypeItemView(this.owner
                        .getContext(), null, str);
                postTypeItemView.setOnClickListener(new TypeItemClickListener(this, j,
                        postTypeItemView));
                holder.layout.addView(postTypeItemView);
                if (j == this.owner.selectedTypeId) {
                    this.selectedTypeView = postTypeItemView;
                    this.selectedTypeView.setPressed();
                }
            }

        }

        return view;
    }

    /**
     * The refined header row exists only while refinedCount is nonzero.
     */
    private int getRefinedHeaderCount() {
        return this.owner.refinedCount == 0 ? 0 : 1;
    }

    /**
     * Binds a top-post row showing only its text; the holder's time field stores the bound post
     * id, and a recycled row with the same id is returned as it is.
     */
    private View getTopPostView(int position, View view, ViewGroup parent) {
        PostContent post = (PostContent) getItem(position);
        CommentHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.owner.getContext())
                    .inflate(LayoutIds.eplay_l_post_list_top, parent, false);
            holder = new CommentHolder(this);
            holder.textView = ((TextView) view.findViewById(ViewIds.textView1));
            view.setTag(holder);
        } else {
            holder = (CommentHolder) view.getTag();
            if (holder.time == post.id) {
                return view;
            }
        }
        holder.textView.setText(post.text);
        holder.time = post.id;
        return view;
    }

    /**
     * The label is set once on inflate, while the count text is reformatted from refinedCount on
     * every bind because it can change between refreshes.
     */
    private View getRefinedView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.owner.getContext())
                    .inflate(LayoutIds.eplay_l_post_list_refined, parent, false);
            ((TextView) view.findViewById(ViewIds.textView1))
                    .setText(ResourceUtils.getString(StringResourceIds.etext_refined_post));
        }

        ((TextView) view.findViewById(ViewIds.textView2))
                .setText(String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_refined_post_count), new Object[]{Integer.valueOf(this.owner.refinedCount)}));
        return view;
    }

    private int getTopPostCount() {
        return this.owner.topPosts.isEmpty() ? 0 : this.owner.topPosts.size();
    }

    private int getPostCount() {
        return this.owner.posts.size();
    }

    /**
     * Rows that are followed by a divider: the refined header, each top post and each post.
     */
    private int getContentCount() {
        return getRefinedHeaderCount() + getTopPostCount() + getPostCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    // Every refined header, top post and post is followed by a divider row.
    @Override
    public int getCount() {
        // A refined header, two top posts and three posts give 1 + 1 + 2 + 3 + 6 = 13 rows.
        return getTypeHeaderCount() + getRefinedHeaderCount() + getTopPostCount() + getPostCount() + getContentCount();
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        switch (getItemViewType(position)) {
            case 2:
                // Rows come in pairs after the type bar and refined pair, so halving the offset
                // gives the index: with a refined header, position 5 gives (5 - 1 - 2) / 2 = 1,
                // the second top post.
                item = this.owner.topPosts.get((position - getTypeHeaderCount() -
                        getRefinedHeaderCount() * 2) / 2);
                break;
            case 3:
            case 4:
                // Same halving after the top-post pairs: with a refined header and two top posts,
                // position 11 gives (11 - 1 - 2 - 4) / 2 = 2.
                item = this.owner.posts
                        .get((position - getTypeHeaderCount() - getRefinedHeaderCount() * 2 -
                                getTopPostCount() * 2) / 2);
                break;
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0 refined header, 1 divider, 2 top post, 3 post with images, 4 post without images, 5 type bar
    @Override
    public int getItemViewType(int position) {
        // Walks the blocks in order, type bar, refined pair, top-post pairs, post pairs; within
        // each block an even offset is the content row and an odd one its divider.
        if (position < getTypeHeaderCount())
            return 5;
        if (position - getTypeHeaderCount() < getRefinedHeaderCount() * 2) {
            if ((position - getTypeHeaderCount()) % 2 == 0)
                return 0;

            return 1;
        }

        if (position - getTypeHeaderCount() - getRefinedHeaderCount() * 2 < getTopPostCount() * 2) {
            if ((position - getTypeHeaderCount() - getRefinedHeaderCount() * 2) % 2 == 0)
                return 2;

            return 1;
        }

        if ((position - getTypeHeaderCount() - getRefinedHeaderCount() * 2 - getTopPostCount() *
                2) % 2 == 0) {
            PostContent content = (PostContent) this.owner.posts.get((position - getTypeHeaderCount() -
                    getRefinedHeaderCount() * 2 - getTopPostCount() * 2) / 2);
            // A post with a null or empty pics list uses the text-only layout.
            if ((content.pics == null) || (content.pics.size() == 0)) {
                return 4;
            }
            return 3;
        }

        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        switch (getItemViewType(position)) {
            case 0:
                itemView = getRefinedView(convertView, parent);
                break;
            case 2:
                itemView = getTopPostView(position, convertView, parent);
                break;
            case 3:
                itemView = getPostView(position, convertView, parent, true);
                break;
            case 4:
                itemView = getPostView(position, convertView, parent, false);
                break;
            case 5:
                itemView = getTypeView(convertView, parent);
                break;
            case 1:
                itemView = getDividerView(position, convertView, parent);
                break;
            default:
                itemView = new View(this.owner.getContext());
        }

        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public boolean isEnabled(int position) {
        // Dividers and the type bar cannot be selected; the type bar's own items take their
        // clicks.
        return (getItemViewType(position) != 1) && (getItemViewType(position) != 5);
    }
}
