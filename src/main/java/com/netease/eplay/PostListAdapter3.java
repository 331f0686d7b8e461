/*
 * Feeds a post thread from the host ContentView into a list: position 0 is the post, each odd
 * position a divider, and each even position from 2 a reply, read from host.post and host.replies
 * on every call. getView picks a row builder by view type; each builder inflates its layout once,
 * wraps it with a rank-badge image view, keeps the child views in a holder stored as the tag, and
 * skips rebinding when the holder's content key matches. Picture views are sized from the popup
 * width minus the row's horizontal space, and fresh click and like listeners are made on each
 * bind.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.RankBadgeHelper;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.TimeFormatUtils;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;

class PostListAdapter3 extends BaseAdapter {

    /**
     * Pixel sizes read once in the constructor; they become the top margin of a row's picture
     * block, innerMargin when the text is empty and the post or reply margin when text is present.
     */
    private int postImageTopMargin;
    private int replyImageTopMargin;
    private int innerMargin;
    final ContentView host;

    public PostListAdapter3(ContentView _host) {
        super();
        host = _host;
        postImageTopMargin = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_image_layout_top_margin);
        replyImageTopMargin = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_reply_image_layout_top_margin);
        innerMargin = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_text_view_inner_margin);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (host.post != null) {
            count++;
            if (host.replies != null) {
                count += host.replies.size();
            }
        }
        return 2*count;
    }

    @Override
    public Object getItem(int position) {

        Object o = null;
        if (position == 0) {
            o = host.post;
        } else if (position%2 == 1) {
            //divider
            o = null;
        } else {
            o = host.replies.get(position/2 - 1);
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (position == 0) {
            type = 0;
        } else if(position%2 == 1) {
            type = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        switch (getItemViewType(position)) {
            case 0:
                view = getPostView(position, convertView, parent);
                break;
            case 1:
                view = getReplyView( position, convertView, parent);
                break;
            case 2:
                view = getDividerView( convertView, parent);
                break;
            default:
                view = new View(host.getContext());
        }
        return view;
    }

    /**
     * Builds or rebinds the post row. A recycled row whose holder key equals the post's key is
     * returned as it is, so whether a row is refreshed rests on getKey. All child views are found
     * before the wrap, while convertView is still the inflated layout.
     */
    private View getPostView(int position, View convertView, ViewGroup parent) {
        final PostContent content = (PostContent)getItem(position);
        PostViewHolder3 holder = null;
        String contentKey = content.getKey();
        if (convertView == null) {
            convertView = LayoutInflater.from(host.getContext()).inflate(LayoutIds.eplay_l_post_content_post, parent, false);
            holder = new PostViewHolder3(this);
            holder.userPhoto = (ImageView)convertView.findViewById(ViewIds.imageUserPhoto);
            holder.userName = (TextView)convertView.findViewById(ViewIds.textUserName);
            holder.passTime = (TextView)convertView.findViewById(ViewIds.textPassTime);
            holder.replyView = (ReplyView)convertView.findViewById(ViewIds.replyView);
            holder.likeView = (LikeView)convertView.findViewById(ViewIds.likeView);
            holder.contentText = (TextView)convertView.findViewById(ViewIds.textContent);
            holder.imagesLayout = (LinearLayout)convertView.findViewById(ViewIds.layoutImages);
            // Padding is taken from the inflated root before it is replaced by the wrapper, and
            // later bounds the width of each picture.
            holder.horizontalPadding = convertView.getPaddingLeft() + convertView.getPaddingRight();
            // The wrapper becomes the row's root, so the holder is set as its tag and the wrapper
            // is what the list passes back as convertView.
            convertView = RankBadgeHelper.wrapWithImageView(
                host.getContext(),
                (ViewGroup)convertView
            );
            holder.photoFrame =
                RankBadgeHelper.getBadgeImageView((ViewGroup)convertView);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder3)convertView.getTag();
            if (holder.contentKey.equals(contentKey)) {
                return convertView;
            }
        }
        holder.userName.setText(content.title);
        // The icon at the right of the name depends on two flags: both set give the refined-author
        // icon, official alone the administrator icon, truncated alone the refined icon. Bounds
        // are set first because setCompoundDrawables draws with the drawable's existing bounds.
        boolean author_administrator = content.isOfficial();
        boolean vipAuthor = content.isTruncated();
        if (author_administrator && vipAuthor) {
            Drawable image = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_refined);
            if (image != null)
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            holder.userName.setCompoundDrawables(null, null, image, null);
            holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_author_padding));
        } else if (author_administrator) {
            Drawable image = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
            if (image != null)
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            holder.userName.setCompoundDrawables(null, null, image, null);
            holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_author_padding));
        } else if (vipAuthor) {
            Drawable image = ResourceUtils.getDrawable(DrawableIds.eplay_post_refined);
            if (image != null)
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            holder.userName.setCompoundDrawables(null, null, image, null);
            holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_author_padding));
        } else {
            // With neither flag, a right icon left by an earlier bind of this recycled row is
            // removed.
            Drawable[] images = holder.userName.getCompoundDrawables();
            if (images.length == 4 && images[2] != null) {
                holder.userName.setCompoundDrawables(null, null, null, null);
            }
        }
        holder.passTime.setText(TimeFormatUtils.formatTimeAgo(content.replyTime));
        // Pinned posts go through HTML: the img source is the drawable resource id, which
        // ImageGetterWithLineHeight parses back and scales to the text's line height, and the post
        // text is HTML-encoded so its own characters show literally.
        if (content.isPinned()) {
            String text = "<img src='"+DrawableIds.eplay_top_post_inner+"'/>  " + TextUtils.htmlEncode(content.text);
            float lh = holder.contentText.getLineHeight();
            holder.contentText.setText(Html.fromHtml(text, new ImageGetterWithLineHeight(this, lh), null));
        } else {
            holder.contentText.setText(content.text);
            // Empty text collapses the text view to height 0 and puts pictures innerMargin below
            // it; with text, pictures sit postImageTopMargin below, and with no pictures the
            // margin is 0. These values are set on each bind because the row may be recycled.
            boolean hasPics = !content.pics.isEmpty();
            if (content.text.isEmpty()) {
                holder.contentText.getLayoutParams().height = 0;
                if (hasPics) {
                    ((ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams()).topMargin = innerMargin;
                }
            } else {
                holder.contentText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (hasPics) {
                    ((ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams()).topMargin = postImageTopMargin;
                } else {
                    ((ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams()).topMargin = 0;
                }
            }
        }

        // Counts and the like listener are bound again on each pass, so the listener always points
        // at the post now shown.
        holder.replyView.setReplyCount(content.id, content.replyCount);
        holder.likeView.setLikeCount(content.id, content.likeCount);
        holder.likeView.enableLike(content.isLocked(), false);
        holder.likeView.setOnLikeSuccessListener(new PostLikeListener2(this, content));
        ImageDisplayHelper.display(0, content.photo, holder.userPhoto);
        RankBadgeHelper.applyRankBadge(holder.userPhoto, holder.photoFrame, content.rank);

        // Picture views are rebuilt from scratch: old ones are dropped and one ImageView per
        // picture is added, each with a click listener carrying its index for the preview dialog.
        // Only the last picture gets no trailing margin.
        holder.imagesLayout.removeAllViews();
        for (int i=0;i<content.pics.size();++i) {
            ImageView imageView = new ImageView(ResourceUtils.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int width = LayoutConfig.getPopupWidth() - holder.horizontalPadding;
            boolean last = i == content.pics.size() - 1;
            bindPostImage((ImageInfo) content.pics.get(i), imageView, width, last);
            imageView.setOnClickListener(new PostImageClickListener3(this, content, i));
            holder.imagesLayout.addView(imageView);
        }

        // One listener serves both photo and name, sending taps to the author's list page or, for
        // the current user, to settings.
        ContentClickListener listener = new ContentClickListener(host, content);
        holder.userPhoto.setOnClickListener(listener);
        holder.userName.setOnClickListener(listener);
        holder.replyView.setOnClickListener(new PostReplyClickListener(this, content));
        // The key is stored only after every step above has run, so a row counts as bound to this
        // post only when binding finished.
        holder.contentKey = contentKey;
        return convertView;
    }

        
    /**
     * Divider rows carry no data, so a recycled divider is returned without changes.
     */
    private View getDividerView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(host.getContext()).inflate(LayoutIds.eplay_view_list_view_divider, parent, false);
        }
        return view;
    }

    /**
     * Applies the size and, for LinearLayout params, the margins, but only when the view's
     * laid-out size differs from the target; a matching size skips the margins too. A fresh
     * ImageView reports 0 by 0 before layout, so it gets params unless the target is also 0 by 0.
     * A view without params gets new LinearLayout params.
     */
    private void setViewSizeAndMargins(View view, int width, int height, int l, int t, int r, int b) {
        if (view != null) {
            int pre_w = view.getWidth();
            int pre_h = view.getHeight();
            if (pre_w != width || pre_h != height) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.width = width;
                    lp.height = height;
                    if (lp instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams)lp).setMargins(l, t, r, b);
                    }
                } else {
                    lp = new LinearLayout.LayoutParams(width, height);
                    ((LinearLayout.LayoutParams)lp).setMargins(l, t, r, b);
                }
                view.setLayoutParams(lp);
            }
        }
    }

    private void bindPostImage(ImageInfo pic, ImageView imageView, int maxWidth, boolean last) {
        // A null picture or url returns before any sizing or loading, leaving an empty ImageView
        // in the row.
        if (pic == null || pic.url == null) return;

        // In landscape each picture is a fixed-size thumbnail with a right margin between them; in
        // portrait each keeps its own pixel size, narrowed to fit maxWidth.
        if (DeviceInfo.isLandscape(host.getContext())) {
            int rightMargin = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_image_right_margin);
            int imageWidth = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_image_width);
            int h = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_image_height);
            int w;
            if (imageWidth*3 + rightMargin*2 > maxWidth) {
                // three images per row must fit, so shrink keeping the aspect ratio
                w = (maxWidth - rightMargin*2)/3;
                // Example: width 200, margin 10 and maxWidth 500 give 620 > 500, so w = (500 - 20)
                // / 3 = 160 and a height of 150 becomes round(0.8 * 150) = 120.
                h = Math.round( (float)w/(float)imageWidth * h );
            } else {
                w = imageWidth;
            }
            setViewSizeAndMargins(imageView, w, h, 0, 0, last ? 0 : rightMargin, 0);
            ImageDisplayHelper.display(11, pic.url, imageView);
        } else {
            int bottomMargin = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_image_bottom_margin);
            int width = pic.size.getWidth();
            int height = pic.size.getHeight();
            // Example: a 1000 by 500 picture with maxWidth 600 becomes 600 by 300, the height
            // truncated to an int; narrower pictures keep their size. A bottom margin follows
            // every picture but the last.
            if (width > maxWidth) {
                height = (int)(maxWidth/(float)width * height);
                width = maxWidth;
            }
            setViewSizeAndMargins(imageView, width, height, 0, 0, 0, last ? 0 : bottomMargin);
            ImageDisplayHelper.display(10, pic.url, imageView);
        }
    }

    /**
     * Builds or rebinds a reply row with the same caching, text, margin and picture steps as the
     * post row, using its own layout and holder type.
     */
    private View getReplyView(int position, View convertView, ViewGroup parent) {
        final ReplyContent content = (ReplyContent)getItem(position);
        ReplyViewHolder2 holder = null;
        String contentKey = content.getKey();
        if (convertView == null) {
            convertView = LayoutInflater.from(host.getContext()).inflate(LayoutIds.eplay_l_post_content_replys, parent, false);
            holder = new ReplyViewHolder2(this);
            holder.userPhoto = (ImageView)convertView.findViewById(ViewIds.imageUserPhoto);
            holder.userName = (TextView)convertView.findViewById(ViewIds.textUserName);
            holder.likeView = (LikeView)convertView.findViewById(ViewIds.likeView);
            holder.replyIndex = (TextView)convertView.findViewById(ViewIds.textReplyIndex);
            holder.releaseTime = (TextView)convertView.findViewById(ViewIds.textReleaseTime);
            holder.replyToFloor = (TextView)convertView.findViewById(ViewIds.textReplyToFloor);
            holder.contentText = (TextView)convertView.findViewById(ViewIds.textContent);
            holder.imagesLayout = (LinearLayout)convertView.findViewById(ViewIds.layoutImages);
            int p_l = convertView.getPaddingLeft();
            int p_r = convertView.getPaddingRight();
            int p_2 = 0;
            // Besides the row padding, the picture width budget subtracts the photo's width and
            // left and right margins when its params are RelativeLayout params; otherwise only the
            // padding counts.
            ViewGroup.LayoutParams photo_lp = holder.userPhoto.getLayoutParams();
            if (photo_lp != null && photo_lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)photo_lp;
                p_2 = rp.width + rp.rightMargin + rp.leftMargin;
            }
            holder.horizontalPadding = p_l + p_r + p_2;
            convertView = RankBadgeHelper.wrapWithImageView(
                host.getContext(),
                (ViewGroup)convertView
            );
            holder.photoFrame =
                RankBadgeHelper.getBadgeImageView((ViewGroup)convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder2)convertView.getTag();
            if (holder.contentKey.equals(contentKey))
                return convertView;
        }
        holder.userName.setText(content.title);
        // self is true when the reply was written by the post's author.
        boolean self = content.authorId == host.post.authorId;
        // Icons: author and official together, official only, or author only; any other reply has
        // both the icon and the tag cleared.
        if (self && content.isOfficial()) {
            // The name view's tag records which icon (1, 2 or 3) was last set. An icon is set only
            // when the tag is empty or holds another one.
            if (holder.userName.getTag() == null || !holder.userName.getTag().equals(1)) {
                Drawable image = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_administrator);
                if (image != null)
                    image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, image, null);
                holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_author_padding));
                holder.userName.setTag(1);
            }
        } else if (content.isOfficial()) {
            if (holder.userName.getTag() == null || !holder.userName.getTag().equals(2)) {
                Drawable image = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
                if (image != null)
                    image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, image, null);
                holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_author_padding));
                holder.userName.setTag(2);
            }
        } else if (self) {
            if (holder.userName.getTag() == null || !holder.userName.getTag().equals(3)) {
                Drawable image = ResourceUtils.getDrawable(DrawableIds.eplay_post_author);
                if (image != null)
                    image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, image, null);
                holder.userName.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_author_padding));
                holder.userName.setTag(3);
            }
        } else {
            // Clearing the tag makes whichever icon branch runs next on this recycled view set its
            // drawable again.
            Drawable[] images = holder.userName.getCompoundDrawables();
            if (images.length == 4 && images[2] != null) {
                holder.userName.setCompoundDrawables(null, null, null, null);
            }
            holder.userName.setTag(null);
        }
        holder.likeView.setLikeCount(content.id, content.likeCount);
        // Whether a reply can be liked is set from the post's lock state, not from the reply.
        holder.likeView.enableLike(host.post.isLocked(), false);
        holder.likeView.setOnLikeSuccessListener(new ReplyLikeListener2(this, content));
        // The floor label formats the reply's sequence id into a string resource; the reply-to
        // label is filled only for a positive target floor and emptied otherwise, so a recycled
        // row keeps no old text.
        String postFloor = String.format(host.getString(StringResourceIds.etext_post_floor), content.getSeqId());
        holder.replyIndex.setText(postFloor);
        holder.releaseTime.setText(TimeFormatUtils.formatTimeAgoShort((double)content.postTime));
        int replyFloor = content.getToSeqId();
        if (replyFloor > 0) {
            String repliedFloor = String.format(host.getString(StringResourceIds.etext_reply_to_floor), replyFloor);
            holder.replyToFloor.setText(repliedFloor);
        } else {
            holder.replyToFloor.setText("");
        }
        holder.contentText.setText(content.text);
        boolean hasPics = !content.pics.isEmpty();
        // Same text-height and picture-margin rules as the post row, with replyImageTopMargin when
        // text is present.
        if (content.text.isEmpty()) {
            holder.contentText.getLayoutParams().height = 0;
            if (hasPics) {
                ((ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams()).topMargin = innerMargin;
            }
        } else {
            holder.contentText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (hasPics) {
                ((ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams()).topMargin = replyImageTopMargin;
            } else {
                ((ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams()).topMargin = 0;
            }
        }
        ImageDisplayHelper.display(0, content.photo, holder.userPhoto);
        RankBadgeHelper.applyRankBadge(holder.userPhoto, holder.photoFrame, content.rank);

        holder.imagesLayout.removeAllViews();
        // Reply pictures are always laid out as thumbnails, whatever the orientation.
        for (int i=0;i<content.pics.size();++i) {
            ImageView imageView = new ImageView(ResourceUtils.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int width = LayoutConfig.getPopupWidth() - holder.horizontalPadding;
            boolean last = i == content.pics.size() - 1;
            bindReplyImage((ImageInfo) content.pics.get(i), imageView, width, last);
            imageView.setOnClickListener(new ReplyImageClickListener3(this, content, i));
            holder.imagesLayout.addView(imageView);
        }
        ContentClickListener listener = new ContentClickListener(host, content);
        holder.userPhoto.setOnClickListener(listener);
        holder.userName.setOnClickListener(listener);
        holder.contentKey = contentKey;
        return convertView;
    }

    /**
     * Sizes a reply picture as a thumbnail in every orientation, shrinking it so three plus two
     * gaps fit in maxWidth. Example: width 150, margin 8 and maxWidth 400 give 466 > 400, so w =
     * (400 - 16) / 3 = 128 and the height is scaled by the same ratio.
     */
    private void bindReplyImage(ImageInfo pic, ImageView imageView, int maxWidth, boolean last) {
        if (pic == null || pic.url == null) return;

        int rightMargin = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_reply_image_right_margin);
        int imageWidth = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_reply_image_width);
        int h = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_reply_image_height);
        int w;
        if (imageWidth*3 + rightMargin*2 > maxWidth) {
            // three images per row must fit, so shrink keeping the aspect ratio
            w = (maxWidth - rightMargin*2)/3;
            h = Math.round( (float)w/(float)imageWidth * h );
        } else {
            w = imageWidth;
        }
        setViewSizeAndMargins(imageView, w, h, 0, 0, last?0:rightMargin, 0);
        ImageDisplayHelper.display(12, pic.url, imageView);
    }
}
