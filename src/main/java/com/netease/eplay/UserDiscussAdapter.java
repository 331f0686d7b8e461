/*
 * Feeds the user-discussion list from UserDiscussPage.contents and places a divider after each
 * post, so the list has twice as many rows as there are posts. Even positions are posts and odd
 * positions are dividers. getItemViewType returns 0 for posts with pictures, 1 for posts without
 * pictures and 2 for dividers, and getView sends each type to bindPostView or getDividerView.
 * bindPostView inflates a row and caches its views in a PostViewHolder4, then fills in the name
 * badge, time, counts, text and up to three thumbnails.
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

import com.netease.eplay.content.Content;
import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.RankBadgeHelper;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.TimeFormatUtils;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class UserDiscussAdapter extends BaseAdapter {
	
	final UserDiscussPage owner;
	/**
	 * imageMarginTop is the gap above the image strip when the post has text. textMargin replaces
	 * it when the text is empty.
	 */
	private int imageMarginTop;
	private int textMargin;
	
	public UserDiscussAdapter(UserDiscussPage view) {
		owner = view;
		imageMarginTop = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_post_list_post_image_layout_marginTop);
		textMargin = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_text_view_inner_margin);
	}
	
	/**
	 * Only even positions reach this method, because getView sends odd ones to dividers. getItem
	 * halves the position, so row 4 shows contents index 2.
	 */
	private View bindPostView(int position, View convertView, ViewGroup parent, boolean hasImage) {
		Content item = (Content)getItem(position);
		String key = item.getKey();
		PostViewHolder4 holder;
		
		// A recycled view always has the matching layout, because getItemViewType keeps image rows
		// and no-image rows in separate recycler pools.
		if (convertView == null) {
			if (hasImage) {
				LayoutInflater inflater = LayoutInflater.from(owner.getContext());
				convertView = inflater.inflate(LayoutIds.eplay_l_post_list_normal, parent, false);
			} else {
				LayoutInflater inflater = LayoutInflater.from(owner.getContext());
				convertView = inflater.inflate(LayoutIds.eplay_l_post_list_no_image, parent, false);
			}
			holder = new PostViewHolder4(this);
			// 图像区域
			if (hasImage) {
				holder.imagesLayout = (LinearLayout)convertView.findViewById(ViewIds.layoutImages);
				holder.imageViews = new SquareImageView[3];
				holder.imageViews[0] = (SquareImageView)convertView.findViewById(ViewIds.squareImageView1);
				holder.imageViews[1] = (SquareImageView)convertView.findViewById(ViewIds.squareImageView2);
				holder.imageViews[2] = (SquareImageView)convertView.findViewById(ViewIds.squareImageView3);
				holder.imageViews[0].setSizeRatio(0, 1, 1);
				holder.imageViews[1].setSizeRatio(0, 1, 1);
				holder.imageViews[2].setSizeRatio(0, 1, 1);
			}
			holder.readView = (ReadView)convertView.findViewById(ViewIds.readView);
			holder.avatarView = (ImageView)convertView.findViewById(ViewIds.imageUserPhoto);
			holder.nameView = (TextView)convertView.findViewById(ViewIds.textUserName);
			holder.timeView = (TextView)convertView.findViewById(ViewIds.textPassTime);
			holder.replyView = (ReplyView)convertView.findViewById(ViewIds.replyView);
			holder.likeView = (LikeView)convertView.findViewById(ViewIds.likeView);
			holder.contentView = (TextView)convertView.findViewById(ViewIds.textContent);
			// The returned wrapper replaces convertView, and the tag is set on the wrapper because
			// the ListView hands that wrapper back on reuse.
			convertView = RankBadgeHelper.wrapWithImageView(owner.getContext(), (ViewGroup)convertView);
			holder.extraImageView = RankBadgeHelper.getBadgeImageView((ViewGroup)convertView);
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder4)convertView.getTag();
			// 优化显示效果
			if (holder.contentKey.equals(key)) {
				return convertView;
			}
		}
		
		holder.nameView.setText(item.title);
		
		// isRefined can be true only for plain posts whose isTruncated returns true, so other
		// content types never get a refined badge.
		boolean isOfficial = item.isOfficial();
		boolean isRefined = item.isPlainPost() ? ((PostContent)item).isTruncated() : false;
		// Badge choice: both flags use eplay_post_author_refined, official alone uses
		// eplay_post_administrator, and refined alone uses eplay_post_refined. Each branch
		// replaces all four compound drawables with the right-hand one only.
		if (isOfficial && isRefined) {
			Drawable[] drawables = holder.nameView.getCompoundDrawables();
			// The right slot is always replaced, so a badge left by a recycled row does not
			// remain.
			if (drawables.length == 4) {
				Drawable right = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_refined);
				if (right != null) {
					right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
					holder.nameView.setCompoundDrawables(null, null, right, null);
					holder.nameView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
				}
			}
		} else if (isOfficial) {
			Drawable[] drawables = holder.nameView.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable right = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
				if (right != null) {
					right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
					holder.nameView.setCompoundDrawables(null, null, right, null);
					holder.nameView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
				}
			}
		} else if (isRefined) {
			Drawable[] drawables = holder.nameView.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable right = ResourceUtils.getDrawable(DrawableIds.eplay_post_refined);
				if (right != null) {
					right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
					holder.nameView.setCompoundDrawables(null, null, right, null);
					holder.nameView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
				}
			}
		} else {
			// No badge applies, so a right-hand drawable left over from a recycled row is cleared.
			Drawable[] drawables = holder.nameView.getCompoundDrawables();
			if (drawables.length == 4 && drawables[2] != null) {
				holder.nameView.setCompoundDrawables(null, null, null, null);
			}
		}
		
		holder.timeView.setText(TimeFormatUtils.formatTimeAgo(item.time));
		holder.likeView.setLikeCount(item.id, item.likeCount);
		// Reply and read counts exist only on PostContent. Other content hides those views with
		// INVISIBLE, which keeps the space they take in the row.
		if (item.isPlainPost()) {
			holder.replyView.setReplyCount(item.id, ((PostContent)item).replyCount);
			holder.readView.setReadCount(item.id, ((PostContent)item).checkCount);
			holder.replyView.setVisibility(View.VISIBLE);
			holder.readView.setVisibility(View.VISIBLE);
		} else {
			holder.replyView.setVisibility(View.INVISIBLE);
			holder.readView.setVisibility(View.INVISIBLE);
		}
		holder.contentView.setText(item.text);
		// 标题为空布局高度为0，外层边距为text_inner_margin，布局高度设为-2
		if (item.text.isEmpty()) {
			holder.contentView.getLayoutParams().height = 0;
			if (hasImage) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams();
				params.topMargin = textMargin;
			}
		} else {
			holder.contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (hasImage) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams();
				params.topMargin = imageMarginTop;
			}
		}
		
		// user avatar
		ImageDisplayHelper.display(0, item.photo, holder.avatarView);
		// post images
		if (hasImage) {
			// At most three pictures are shown. The index i goes to the click listener so that the
			// preview opens at that picture.
			for (int i = 0; i < item.pics.size() && i < 3; ++i) {
				ImageDisplayHelper.display(8, ((ImageInfo)item.pics.get(i)).url, holder.imageViews[i]);
				holder.imageViews[i].setOnClickListener(new PostImageClickListener4(this, item, i));
				holder.imageViews[i].setVisibility(View.VISIBLE);
			}
			// Clears the unused slots. With one picture, slots 1 and 2 are emptied and hidden so
			// that a recycled row shows no stale images. With three or more pictures this loop
			// does not run.
			for (int i = item.pics.size(); i < 3; ++i) {
				holder.imageViews[i].setImageDrawable(null);
				holder.imageViews[i].setOnClickListener(null);
				holder.imageViews[i].setVisibility(View.INVISIBLE);
			}
		}
		
		// Written last, so that the early return above fires only for a row that was fully bound.
		holder.contentKey = key;
		return convertView;
	}
	
	private View getDividerView(View convertView, ViewGroup parent) {
		// 分隔线使用一个view
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.getContext());
			convertView = inflater.inflate(LayoutIds.eplay_view_list_view_divider, parent, false);
		}
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover all three values returned by getItemViewType, because ListView keeps a
		// separate recycler pool for each type.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// 每条帖子后面有一个分隔线
		if (position % 2 == 0) {
			Content item = (Content)owner.contents.get(position / 2);
			if (item.pics == null || item.pics.size() == 0) {
				return 1;
			} else {
				return 0;
			}
		}
		return 2;
	}
	
	@Override
	public int getCount() {
		// 分隔线
		return owner.contents.size() * 2;
	}

	@Override
	public Object getItem(int position) {
		return owner.contents.get(position / 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			view = bindPostView(position, convertView, parent, true);
			break;
		case 1:
			view = bindPostView(position, convertView, parent, false);
			break;
		case 2:
			view = getDividerView(convertView, parent);
			break;
		// getItemViewType returns only 0, 1 or 2, so this case is not reached. The blank View
		// keeps getView from returning null.
		default:
			view = new View(owner.getContext());
			break;
		}
		
		return view;
	}

}
