/*
 * Feeds a list that shows one post and then its replies, with a divider after the post and after
 * every reply. The data is read live from the ItemPage's post and replies fields. getView picks
 * bindPostView, bindReplyView or getDividerView by view type. Each bind method inflates its layout
 * once, wraps it in a rank badge frame, caches the child views in a holder tag and fills them from
 * the content object. Image views are rebuilt on every full bind: bindPostImage or bindReplyImage
 * sizes each one through layoutItemView before starting the load. The listeners built here carry
 * the content object to the preview, reply, like and profile actions.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.content.GlobalReplyContent;
import com.netease.eplay.content.ImageInfo;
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
import com.netease.eplay.view.GameInfoView;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;

class PostListAdapter extends BaseAdapter {
  /**
   * Supplies context, strings, toasts and the post and replies lists; getCount and getItem read
   * these on each call, so the adapter keeps no copy of the data.
   */
  final ItemPage fragment;

  /**
   * Top margins for the image container, read once per adapter. postImageTopMargin applies when a
   * post has both text and images, and replyImageTopMargin applies to the same case in a reply.
   * textViewInnerMargin applies when the text is empty and images exist.
   */
  private int postImageTopMargin = ResourceUtils
      .getDimensionPixelSize(DimenIds.post_content_post_image_layout_top_margin);
  private int replyImageTopMargin = ResourceUtils
      .getDimensionPixelSize(DimenIds.post_content_reply_image_layout_top_margin);
  private int textViewInnerMargin = ResourceUtils
      .getDimensionPixelSize(DimenIds.edimen_text_view_inner_margin);

  public PostListAdapter(ItemPage fragment) {
    super();
    this.fragment = fragment;
  }

  /**
   * Binds position 0. view is null or a recycled view of type 0. It returns the rank wrapper
   * rather than the inflated layout, because the wrapper holds the holder tag and comes back later
   * as convertView.
   */
  private View bindPostView(int position, View view, ViewGroup viewGroup) {
    PostViewHolder viewHolder;

    GlobalPostContent content = (GlobalPostContent) getItem(position);
    String contentId = content.getKey();

    if (view == null) {
      // 加载Post的view
      view = LayoutInflater.from(fragment.getContext())
          .inflate(LayoutIds.eplay_l_post_content_post, viewGroup, false);

      // 初始化view holder
      viewHolder = new PostViewHolder(this);
      viewHolder.userPhoto = (ImageView) view.findViewById(ViewIds.imageUserPhoto);
      viewHolder.userName = (TextView) view.findViewById(ViewIds.textUserName);
      viewHolder.passTime = (TextView) view.findViewById(ViewIds.textPassTime);
      viewHolder.replyView = (ReplyView) view.findViewById(ViewIds.replyView);
      viewHolder.likeView = (LikeView) view.findViewById(ViewIds.likeView);
      viewHolder.contentText = (TextView) view.findViewById(ViewIds.textContent);
      viewHolder.imageContainer = (LinearLayout) view.findViewById(ViewIds.layoutImages);
      viewHolder.gameInfoView = (GameInfoView) view.findViewById(ViewIds.textGameInfo);
      // Saved once per inflated view; it is subtracted from the popup width to get the width
      // available to post images.
      viewHolder.horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();

      // 创建装饰头像
      View rankView = RankBadgeHelper.wrapWithImageView(fragment.getContext(), (ViewGroup) view);
      viewHolder.photoFrame = RankBadgeHelper.getBadgeImageView((ViewGroup) rankView);

      // The wrapper replaces view before the tag is set, so a later convertView, which is this
      // wrapper, yields the holder from getTag.
      view = rankView;
      view.setTag(viewHolder);
    } else {
      viewHolder = (PostViewHolder) view.getTag();

      // Returns early only when the holder already shows the same key. Every field below is then
      // left as it is, so changes to the same content object, such as a likeCount raised by
      // PostLikeListener, are not reapplied here.
      if (viewHolder.contentId.equals(contentId)) {
        // view已经绑定好该Content了
        return view;
      }
    }

    // 用户名
    viewHolder.userName.setText(content.title);

    // 游戏信息
    viewHolder.gameInfoView.setGameInfo(content.fromGameId, content.fromGameName, content.fromGameIcon,
                                        content.fromGameUrl);

    // 管理员
    boolean isOfficial = content.isOfficial();
    boolean isTruncated = content.isTruncated();
    // Badge choice: official and truncated gives the author refined icon, official alone the
    // administrator icon, truncated alone the refined icon, and neither clears the right drawable.
    // setCompoundDrawables draws with the bounds it is given, so each drawable gets its intrinsic
    // bounds first. A null drawable leaves no right icon.
    if (isOfficial && isTruncated) {
      Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_refined);
      if (drawable != null) {
        drawable.setBounds(
            0, 0,
            drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight()
        );
      }
      viewHolder.userName.setCompoundDrawables(
          null, null, drawable, null
      );
      viewHolder.userName.setCompoundDrawablePadding(ResourceUtils
                                                         .getDimensionPixelSize(DimenIds.post_content_post_author_padding));
    } else if (isOfficial) {
      Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
      if (drawable != null) {
        drawable.setBounds(
            0, 0,
            drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight()
        );
      }
      viewHolder.userName.setCompoundDrawables(
          null, null, drawable, null
      );
      viewHolder.userName.setCompoundDrawablePadding(ResourceUtils
                                                         .getDimensionPixelSize(DimenIds.post_content_post_author_padding));
    } else if (isTruncated) {
      // 精华贴
      Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_refined);
      if (drawable != null) {
        drawable.setBounds(
            0, 0,
            drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight()
        );
      }
      viewHolder.userName.setCompoundDrawables(
          null, null, drawable, null
      );
      viewHolder.userName.setCompoundDrawablePadding(ResourceUtils
                                                         .getDimensionPixelSize(DimenIds.post_content_post_author_padding));
    } else {
      // 清除之前的所有图片
      Drawable[] drawables = viewHolder.userName.getCompoundDrawables();
      // Clears only when a right drawable is present, so a recycled view loses an earlier badge
      // and an unbadged view is left untouched.
      if (drawables.length == 4 && drawables[2] != null) {
        viewHolder.userName.setCompoundDrawables(
            null, null, null, null
        );
      }
    }

    // 贴子发布时间
    viewHolder.passTime.setText(TimeFormatUtils.formatTimeAgo(content.replyTime));

    // 贴子内容
    viewHolder.contentText.setText(content.text);

    // Empty text collapses the text view to height 0; if images exist, the container then gets the
    // inner margin. Text with images uses postImageTopMargin, and text alone sets the container
    // margin to 0. These values are written in place on the existing layout params.
    boolean hasImage = content.pics.isEmpty() == false;
    // 处理图片和文字排列组合的各种情况
    if (content.text.isEmpty()) {
      viewHolder.contentText.getLayoutParams().height = 0;
      // 只有图片
      if (hasImage) {
        ((ViewGroup.MarginLayoutParams) viewHolder.imageContainer
            .getLayoutParams()).topMargin = this.textViewInnerMargin;
      }
    } else {
      viewHolder.contentText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      // 图文都有
      if (hasImage) {
        ((ViewGroup.MarginLayoutParams) viewHolder.imageContainer
            .getLayoutParams()).topMargin = this.postImageTopMargin;
      } else {
        // 只有文字
        ((ViewGroup.MarginLayoutParams) viewHolder.imageContainer
            .getLayoutParams()).topMargin = 0;
      }
    }
    // 回复数
    viewHolder.replyView.setReplyCount(content.id, content.replyCount);

    // 点赞数
    viewHolder.likeView.setLikeCount(content.id, content.likeCount);
    // Liking is switched by isLocked(), the same flag PostSendClickListener checks.
    viewHolder.likeView.enableLike(content.isLocked(), true);
    // A new listener per bind ties the like callback to the content object now shown, not to one
    // from an earlier bind of this recycled view.
    viewHolder.likeView.setOnLikeSuccessListener(new PostLikeListener(this, content));

    // 用户头像
    ImageDisplayHelper.display(0, content.photo, viewHolder.userPhoto);
    // Uses the frame found in the rank wrapper at inflation together with content.rank.
    RankBadgeHelper.applyRankBadge(viewHolder.userPhoto, viewHolder.photoFrame, content.rank);

    // 图片列表
    viewHolder.imageContainer.removeAllViews();

    // Old images are removed and a fresh ImageView is made for each picture, so no image from an
    // earlier post remains. A new view has no layout params yet, so layoutItemView creates
    // LinearLayout params for it. last tells the sizer to drop the trailing margin.
    for (int i = 0; i < content.pics.size(); i++) {
      ImageView image = new ImageView(ResourceUtils.getContext());
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      int layoutWidth = LayoutConfig.getPopupWidth() - viewHolder.horizontalPadding;
      boolean last = i == content.pics.size() - 1;
      bindPostImage(content.pics.get(i), image, layoutWidth, last);
      // i lets the preview open on this picture within content.pics.
      image.setOnClickListener(new PostImageClickListener(this, content, i));
      viewHolder.imageContainer.addView(image);
    }

    // 配置用户信息
    UserClickListener listener = new UserClickListener(fragment, content);
    viewHolder.userPhoto.setOnClickListener(listener);
    viewHolder.userName.setOnClickListener(listener);
    // Tapping the reply count goes through PostSendClickListener, which checks the lock and the
    // posting block before opening a page.
    viewHolder.replyView.setOnClickListener(new PostSendClickListener(this, content));

    // Set after all fields are bound; the early-return check at the top compares against this key.
    viewHolder.contentId = contentId;
    return view;
  }

  /**
   * Dividers hold no data, so a recycled divider is returned unchanged and only a null convertView
   * inflates a new one.
   */
  private View getDividerView(View view, ViewGroup viewGroup) {
    if (view == null) {
      return LayoutInflater.from(fragment.getContext())
          .inflate(LayoutIds.eplay_view_list_view_divider, viewGroup, false);
    }
    return view;
  }

  /**
   * Sets the size and, for LinearLayout params, the margins. It does nothing when the view's
   * laid-out width and height already match the targets. An ImageView created just before this
   * call is still 0 by 0, so its params are written. A view with no params, such as a new
   * ImageView not yet added to a parent, gets fresh LinearLayout params.
   */
  private void layoutItemView(View view, int width, int height,
                              int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
    if (view != null) {
      int oldWidth = view.getWidth();
      int oldHeight = view.getHeight();

      if (oldWidth != width || oldHeight != height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.width = width;
          layoutParams.height = height;

          // Params of any other type get only width and height; the margins are not applied.
          if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(
                leftMargin, topMargin, rightMargin, bottomMargin
            );
          }
        } else {
          layoutParams = new LinearLayout.LayoutParams(width, height);
          ((LinearLayout.LayoutParams) layoutParams).setMargins(
              leftMargin, topMargin, rightMargin, bottomMargin
          );
        }
        view.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * 横屏时每行最多三张固定尺寸的缩略图，放不下时按比例缩小；
   * 竖屏时按原图尺寸显示，超出可用宽度时等比缩小.
   */
  private void bindPostImage(ImageInfo pic, ImageView view, int maxWidth, boolean isLastImage) {
    // A null pic or url leaves the view unsized and unloaded, and the caller still adds it to the
    // container. maxWidth is the popup width minus the holder's horizontalPadding.
    if (pic == null || pic.url == null) {
      return;
    }

    if (DeviceInfo.isLandscape(this.fragment.getContext())) {
      int rightMargin = ResourceUtils
          .getDimensionPixelSize(DimenIds.post_content_post_image_right_margin);
      int imageWidth = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_post_image_width);
      int imageHeight = ResourceUtils
          .getDimensionPixelSize(DimenIds.post_content_post_image_height);

      // Scales only when three thumbnails plus two gaps exceed maxWidth. Example: width 200,
      // height 150, margin 10 and maxWidth 500 give 620 > 500. So scaledWidth = (500 - 20) / 3 =
      // 160 and height = round(0.8 × 150) = 120.
      if (imageWidth * 3 + rightMargin * 2 > maxWidth) {
        int scaledWidth = (maxWidth - rightMargin * 2) / 3;
        imageHeight = Math.round(((float) scaledWidth / imageWidth) * imageHeight);
        imageWidth = scaledWidth;
      }

      // The last image gets no right margin, matching the two gaps counted in the check above.
      layoutItemView(
          view,
          imageWidth,
          imageHeight,
          0,
          0,
          isLastImage ? 0 : rightMargin,
          0
      );
      ImageDisplayHelper.display(11, pic.url, view);
    } else {
      int bottomMargin = ResourceUtils
          .getDimensionPixelSize(DimenIds.post_content_post_image_bottom_margin);

      // Portrait uses the picture's own size from pic.size. Example: a 1000 by 800 picture with
      // maxWidth 500 gets height (int)(0.5 × 800) = 400 and width 500. A picture no wider than
      // maxWidth keeps its size.
      int imageWidth = pic.size.getWidth();
      int imageHeight = pic.size.getHeight();

      if (imageWidth > maxWidth) {
        imageHeight = (int) ((float) maxWidth / imageWidth * imageHeight);
        imageWidth = maxWidth;
      }

      // A bottom margin follows each image except the last.
      layoutItemView(view, imageWidth, imageHeight, 0, 0, 0, isLastImage ? 0 : bottomMargin);
      ImageDisplayHelper.display(10, pic.url, view);
    }
  }

  /**
   * Binds every even position above 0. It uses the same recycle, wrap and early-return scheme as
   * bindPostView, and adds floor texts and a badge cached by tag.
   */
  private View bindReplyView(int position, View view, ViewGroup viewGroup) {
    ReplyViewHolder viewHolder;

    GlobalReplyContent content = (GlobalReplyContent) getItem(position);
    String contentId = content.getKey();

    if (view == null) {
      // 加载Reply的view
      view = LayoutInflater.from(fragment.getContext())
          .inflate(LayoutIds.eplay_l_post_content_replys, viewGroup, false);

      // 初始化view holder
      viewHolder = new ReplyViewHolder(this);
      viewHolder.userPhoto = (ImageView) view.findViewById(ViewIds.imageUserPhoto);
      viewHolder.userName = (TextView) view.findViewById(ViewIds.textUserName);
      viewHolder.likeView = (LikeView) view.findViewById(ViewIds.likeView);
      viewHolder.replyIndex = (TextView) view.findViewById(ViewIds.textReplyIndex);
      viewHolder.releaseTime = (TextView) view.findViewById(ViewIds.textReleaseTime);
      viewHolder.replyToFloor = (TextView) view.findViewById(ViewIds.textReplyToFloor);
      viewHolder.contentText = (TextView) view.findViewById(ViewIds.textContent);
      viewHolder.imageContainer = (LinearLayout) view.findViewById(ViewIds.layoutImages);
      viewHolder.gameInfoView = (GameInfoView) view.findViewById(ViewIds.textGameInfo);

      // 图片区域的可用宽度需扣除左右padding以及头像所占的宽度（含左右margin）
      int paddingLeft = view.getPaddingLeft();
      int paddingRight = view.getPaddingRight();

      // margin stays 0 unless the avatar has RelativeLayout params. Example: padding 16 + 16 with
      // an avatar of width 80, left margin 0 and right margin 20 gives horizontalPadding 132.
      int margin = 0;
      ViewGroup.LayoutParams userPhotoLayoutParams = viewHolder.userPhoto.getLayoutParams();
      if (userPhotoLayoutParams != null
          && userPhotoLayoutParams instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) userPhotoLayoutParams;
        margin = p.width + p.rightMargin;
        margin = p.leftMargin + margin;
      }

      viewHolder.horizontalPadding = paddingLeft + paddingRight + margin;

      // 创建装饰头像
      View rankView = RankBadgeHelper.wrapWithImageView(fragment.getContext(), (ViewGroup) view);
      viewHolder.photoFrame = RankBadgeHelper.getBadgeImageView((ViewGroup) rankView);

      view = rankView;
      view.setTag(viewHolder);
    } else {
      viewHolder = (ReplyViewHolder) view.getTag();

      if (viewHolder.contentId.equals(contentId)) {
        // view已经绑定好该Content了
        return view;
      }
    }

    // 用户名
    viewHolder.userName.setText(content.title);

    // 游戏信息
    viewHolder.gameInfoView.setGameInfo(content.fromGameId, content.fromGameName, content.fromGameIcon,
                                        content.fromGameUrl);

    // 贴子作者，并且为管理员
    boolean postAuthor = content.authorId == fragment.post.authorId;
    // postAuthor compares the reply's authorId with the shown post's. The userName tag records the
    // badge now shown, so a rebind with the same badge skips loading the drawable again. The tag
    // is 1 for post author and official, 2 for official, 3 for post author and null for no badge.
    if (postAuthor && content.isOfficial()) {
      // 已是该图标时不再重复设置
      if (viewHolder.userName.getTag() == null || !viewHolder.userName.getTag().equals(1)) {
        Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_administrator);
        if (drawable != null) {
          drawable.setBounds(
              0, 0,
              drawable.getIntrinsicWidth(),
              drawable.getIntrinsicHeight()
          );
        }
        viewHolder.userName.setCompoundDrawables(
            null, null, drawable, null
        );
        viewHolder.userName.setCompoundDrawablePadding(ResourceUtils
                                                           .getDimensionPixelSize(DimenIds.post_content_post_author_padding));
        viewHolder.userName.setTag(1);
      }
    } else if (content.isOfficial()) {
      // 已是该图标时不再重复设置
      if (viewHolder.userName.getTag() == null || !viewHolder.userName.getTag().equals(2)) {
        // 管理员
        Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
        if (drawable != null) {
          drawable.setBounds(
              0, 0,
              drawable.getIntrinsicWidth(),
              drawable.getIntrinsicHeight()
          );
        }
        viewHolder.userName.setCompoundDrawables(
            null, null, drawable, null
        );
        viewHolder.userName.setCompoundDrawablePadding(ResourceUtils
                                                           .getDimensionPixelSize(DimenIds.post_content_post_author_padding));
        viewHolder.userName.setTag(2);
      }
    } else if (postAuthor) {
      // 已是该图标时不再重复设置
      if (viewHolder.userName.getTag() == null || !viewHolder.userName.getTag().equals(3)) {
        // 贴主
        Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_author);
        if (drawable != null) {
          drawable.setBounds(
              0, 0,
              drawable.getIntrinsicWidth(),
              drawable.getIntrinsicHeight()
          );
        }
        viewHolder.userName.setCompoundDrawables(
            null, null, drawable, null
        );
        viewHolder.userName.setCompoundDrawablePadding(ResourceUtils
                                                           .getDimensionPixelSize(DimenIds.post_content_post_author_padding));
        viewHolder.userName.setTag(3);
      }
    } else {
      // 清除之前的所有图片
      Drawable[] drawables = viewHolder.userName.getCompoundDrawables();
      if (drawables.length == 4 && drawables[2] != null) {
        viewHolder.userName.setCompoundDrawables(
            null, null, null, null
        );
      }
      // Reset so that the next badged reply bound to this view reloads its drawable.
      viewHolder.userName.setTag(null);
    }

    // 设置点赞数目
    viewHolder.likeView.setLikeCount(content.id, content.likeCount);
    // Replies follow the parent post's isLocked(), not a flag of their own.
    viewHolder.likeView.enableLike(fragment.post.isLocked(), true);
    // A fresh listener ties the like callback to the reply now shown.
    viewHolder.likeView.setOnLikeSuccessListener(new ReplyLikeListener(this, content));

    // 楼层
    String indexText = String.format(fragment.getStringResource(StringResourceIds.etext_post_floor),
                                     content.getFloor());
    // The floor format string comes from the fragment's string resources and takes getFloor() as
    // its argument.
    viewHolder.replyIndex.setText(indexText);
    // 发布时间
    viewHolder.releaseTime.setText(TimeFormatUtils.formatTimeAgoShort(content.postTime));

    // 回复楼层
    int toSeqId = content.getToSeqId();
    // Only a positive target sequence shows the reply-to line; otherwise the text is set empty, so
    // a recycled row keeps no earlier value.
    if (toSeqId > 0) {
      String replyToFloor = String.format(fragment.getStringResource(StringResourceIds.etext_reply_to_floor),
                                          toSeqId);
      viewHolder.replyToFloor.setText(replyToFloor);
    } else {
      viewHolder.replyToFloor.setText("");
    }

    // 贴子内容
    viewHolder.contentText.setText(content.text);

    boolean hasImage = content.pics.isEmpty() == false;
    // Same text and image arrangement as in bindPostView, except that text with images uses
    // replyImageTopMargin.
    if (content.text.isEmpty()) {
      viewHolder.contentText.getLayoutParams().height = 0;
      // 只有图片
      if (hasImage) {
        ((ViewGroup.MarginLayoutParams) viewHolder.imageContainer
            .getLayoutParams()).topMargin = this.textViewInnerMargin;
      }
    } else {
      viewHolder.contentText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      // 图文都有
      if (hasImage) {
        ((ViewGroup.MarginLayoutParams) viewHolder.imageContainer
            .getLayoutParams()).topMargin = this.replyImageTopMargin;
      } else {
        // 只有文字
        ((ViewGroup.MarginLayoutParams) viewHolder.imageContainer
            .getLayoutParams()).topMargin = 0;
      }
    }

    // 用户头像
    ImageDisplayHelper.display(0, content.photo, viewHolder.userPhoto);
    RankBadgeHelper.applyRankBadge(viewHolder.userPhoto, viewHolder.photoFrame, content.rank);

    // 图片列表
    viewHolder.imageContainer.removeAllViews();
    // Rebuilt on each full bind like the post images, but sized by bindReplyImage and opened
    // through ReplyImageClickListener.
    for (int i = 0; i < content.pics.size(); i++) {
      ImageView image = new ImageView(ResourceUtils.getContext());
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      int layoutWidth = LayoutConfig.getPopupWidth() - viewHolder.horizontalPadding;
      boolean last = i == content.pics.size() - 1;
      bindReplyImage(content.pics.get(i), image, layoutWidth, last);
      image.setOnClickListener(new ReplyImageClickListener(this, content, i));
      viewHolder.imageContainer.addView(image);
    }

    // 配置用户信息
    UserClickListener listener = new UserClickListener(fragment, content);
    viewHolder.userPhoto.setOnClickListener(listener);
    viewHolder.userName.setOnClickListener(listener);

    viewHolder.contentId = contentId;
    return view;
  }

  /**
   * 每行最多三张固定尺寸的缩略图，放不下时按比例缩小.
   */
  private void bindReplyImage(ImageInfo pic, ImageView view, int maxWidth, boolean isLastImage) {
    // Unlike bindPostImage, replies use thumbnail sizing in both orientations, with their own
    // reply dimensions. Example: width 100, margin 8 and maxWidth 280 give 316 > 280, so width
    // becomes (280 - 16) / 3 = 88 and height scales by 0.88.
    if (pic == null || pic.url == null) {
      return;
    }

    int rightMargin = ResourceUtils
        .getDimensionPixelSize(DimenIds.post_content_reply_image_right_margin);
    int imageWidth = ResourceUtils.getDimensionPixelSize(DimenIds.post_content_reply_image_width);
    int imageHeight = ResourceUtils
        .getDimensionPixelSize(DimenIds.post_content_reply_image_height);

    if (imageWidth * 3 + rightMargin * 2 > maxWidth) {
      int scaledWidth = (maxWidth - rightMargin * 2) / 3;
      imageHeight = Math.round(((float) scaledWidth / imageWidth) * imageHeight);
      imageWidth = scaledWidth;
    }

    layoutItemView(
        view,
        imageWidth,
        imageHeight,
        0,
        0,
        isLastImage ? 0 : rightMargin,
        0
    );
    ImageDisplayHelper.display(12, pic.url, view);
  }

  @Override
  public int getCount() {
    // Rows alternate content and divider, so n replies give (n + 1) × 2 rows. With 3 replies there
    // are 8 rows: the post at 0, replies at 2, 4 and 6, and dividers at the odd positions. Without
    // a post the list is empty; without a replies list only the post and its divider show.
    if (fragment.post == null) {
      return 0;
    } else {
      // 贴子和每条回复后面各跟一个分隔符
      if (fragment.replies == null) {
        return 2;
      } else {
        return (fragment.replies.size() + 1) * 2;
      }
    }
  }

  @Override
  public Object getItem(int position) {
    if (position == 0) {
      // 贴子内容
      return fragment.post;
    }

    if (position % 2 == 1) {
      // 分隔符
      return null;
    }

    // An even position above 0 maps to reply index position / 2 - 1, so position 4 gives index 1.
    // getCount ensures these positions exist only when replies is set.
    return fragment.replies.get(position / 2 - 1);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // 0 is the post, 1 a reply and 2 a divider. ListView recycles views only within one type,
    // which is why the bind methods can cast convertView's tag to their own holder class.
    if (position == 0) {
      return 0;
    } else if (position % 2 == 1) {
      // 分隔符
      return 2;
    } else {
      return 1;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View result = null;
    switch (getItemViewType(position)) {
      case 0:
        result = bindPostView(position, convertView, parent);
        break;
      case 1:
        result = bindReplyView(position, convertView, parent);
        break;
      case 2:
        result = getDividerView(convertView, parent);
        break;
      default:
        result = new View(fragment.getContext());
        break;
    }
    return result;
  }

  @Override
  public int getViewTypeCount() {
    // Must equal the number of distinct values getItemViewType returns, 0 through 2.
    return 3;
  }

  @Override
  public boolean isEnabled(int position) {
    // Dividers are disabled, so they take no clicks or selection.
    return getItemViewType(position) != 2;
  }
}
