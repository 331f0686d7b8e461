/*
 * Feeds PostListView2's posts into the list widget, following each post row with a divider row.
 * Row types come from position parity and from whether the post has pictures, and getView
 * dispatches on that type either to the divider inflater or to bindPostView. bindPostView inflates
 * a row and caches its views once, returns early when a recycled row already shows the same post,
 * and otherwise refills the texts, label, counters, avatar, badge and up to three picture slots.
 * Each bind attaches new like and image listeners that hold the post itself.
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
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.RankBadgeHelper;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.TimeFormatUtils;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostListAdapter5 extends BaseAdapter
{
	final PostListView2 owner;
	
	/**
	 * Top margin of the picture strip when the post has text; an empty text uses innerMargin
	 * instead.
	 */
	private int imageMarginTop;
	
	private int innerMargin;
	
	public PostListAdapter5(PostListView2 listView)
	{
		this.owner = listView;
		
		// Both margins are read once here and reused on every bind.
		imageMarginTop = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_post_list_post_image_layout_marginTop);
		
		innerMargin = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_text_view_inner_margin);
	}
	
	// every post row is followed by a divider row
	@Override
	public int getCount() 
	{		
		return owner.posts.size() * 2; 
	}

	@Override
	public Object getItem(int position) 
	{
		// Positions map two to one onto posts: positions 4 and 5 both give post index 2, so a
		// divider row returns the post above it.
		return owner.posts.get(position / 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	// 0: post with images, 1: post without images, 2: divider
	@Override
	public int getItemViewType(int position) {
		
		// Example: with posts A (two pics) and B (no pics), positions 0 to 3 give types 0, 2, 1,
		// 2.
		if(position % 2 == 0)
		{
			PostContent content = (PostContent)owner.posts.get(position / 2);
			if(content.pics == null || content.pics.size() == 0)
			{
				return 1;
			}
			
			return 0;
		}
		
		return 2;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		
		// With getViewTypeCount declared, the list only passes back a convertView that was
		// inflated for the same type, so a type 0 row's holder always has its image fields set.
		switch(getItemViewType(position))
		{
		case 0:
			view = bindPostView(position, convertView, parent, true);
			break;
		case 1:
			view = bindPostView(position, convertView, parent, false);
			break;
		case 2:	
			view = getDividerView(convertView, parent);
			break;	
		default:
		{
			view = new View(owner.getContext());
			break;
		}
			
		}
		
		return view;		
	}
	
	private View getDividerView(View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		// Divider rows carry no data, so a recycled divider is returned unchanged.
		if(view == null)
		{
			view = LayoutInflater.from(owner.getContext()).inflate(LayoutIds.eplay_view_list_view_divider, parent, false);
		}
		
		return view;
	}
	
	private View bindPostView(int position, View convertView, ViewGroup parent,boolean hasImage)
	{
		View view = convertView;
		
		PostContent content = (PostContent)getItem(position);
		
		// This key is compared with the holder's contentKey to spot a recycled row that already
		// shows this post.
		String imgId = content.getKey();
			
		PostListHolder holder;
		
		// New row: inflate the layout for this type, look up its views once into a holder, and
		// keep the holder as the view's tag.
		if(view == null)
		{	
			if(hasImage)
			{
				view = LayoutInflater.from(owner.getContext()).inflate(LayoutIds.eplay_l_post_list_normal, parent, false);
			}
			else
			{
				view = LayoutInflater.from(owner.getContext()).inflate(LayoutIds.eplay_l_post_list_no_image, parent, false);
			}
			
			holder = new PostListHolder(this);
			if(hasImage)
			{
				holder.imagesLayout = (LinearLayout)view.findViewById(ViewIds.layoutImages);
				// Three fixed slots; the picture loops below index only 0 to 2.
				holder.imageViews = new SquareImageView[3];
				holder.imageViews[0] = (SquareImageView)view.findViewById(ViewIds.squareImageView1);
				holder.imageViews[1] = (SquareImageView)view.findViewById(ViewIds.squareImageView2);
				holder.imageViews[2] = (SquareImageView)view.findViewById(ViewIds.squareImageView3);
				
				holder.imageViews[0].setSizeRatio(0, 1, 1);
				holder.imageViews[1].setSizeRatio(0, 1, 1);
				holder.imageViews[2].setSizeRatio(0, 1, 1);
		    }
			
			holder.readView = (ReadView)view.findViewById(ViewIds.readView);
			holder.avatarView = (ImageView)view.findViewById(ViewIds.imageUserPhoto);
			holder.userNameView = (TextView)view.findViewById(ViewIds.textUserName);
			holder.timeView = (TextView)view.findViewById(ViewIds.textPassTime);
			holder.replyView = (ReplyView)view.findViewById(ViewIds.replyView);
			holder.likeView = (LikeView)view.findViewById(ViewIds.likeView);
			holder.contentView = (TextView)view.findViewById(ViewIds.textContent);
			
			// RankBadgeHelper wraps the row to add a badge image view, and the wrapper becomes the
			// row view, so the tag goes on the wrapper that the list later returns as convertView.
			view = RankBadgeHelper.wrapWithImageView(owner.getContext(), (ViewGroup)view);
			holder.badgeView = RankBadgeHelper.getBadgeImageView((ViewGroup)view);
			
			view.setTag(holder);
		}
		else
		{
			holder = (PostListHolder)view.getTag();
			
			// Returning here skips all the rebinding below, including the new like and image
			// listeners, because the row already holds this post's values.
			if(holder.contentKey.equals(imgId))//same post already bound
			{
				return view;
			}
		}
		
		holder.userNameView.setText(content.title);
		
		// Label choice: both flags give the author-refined drawable, official only gives the
		// administrator drawable, truncated only gives the refined drawable.
		boolean isAdmin = content.isOfficial();
		boolean isFine = content.isTruncated();
		
		// Each labelled branch sets the right-hand drawable, replacing any earlier one. The last
		// branch clears it for unlabelled posts.
		if(isAdmin && isFine)
		{
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			if(drawables.length == 4)
			{
				Drawable adminDrawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_author_refined);
				if(adminDrawable != null)
				{
					adminDrawable.setBounds(0, 0, adminDrawable.getIntrinsicWidth(), adminDrawable.getIntrinsicHeight());
    				holder.userNameView.setCompoundDrawables(null, null, adminDrawable, null);
    				holder.userNameView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
				}
			}
		}
		else if(isAdmin)
		{
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			if(drawables.length == 4)
			{
				Drawable adminDrawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_administrator);
				if(adminDrawable != null)
				{
					adminDrawable.setBounds(0, 0, adminDrawable.getIntrinsicWidth(), adminDrawable.getIntrinsicHeight());
    				holder.userNameView.setCompoundDrawables(null, null, adminDrawable, null);
    				holder.userNameView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
				}
			}
		}
		else if(isFine)
		{
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			if(drawables.length == 4)
			{
				Drawable fineDrawable = ResourceUtils.getDrawable(DrawableIds.eplay_post_refined);
				if(fineDrawable != null)
				{
					fineDrawable.setBounds(0, 0, fineDrawable.getIntrinsicWidth(), fineDrawable.getIntrinsicHeight());
					holder.userNameView.setCompoundDrawables(null, null, fineDrawable, null);
					holder.userNameView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_post_author_padding));
				}
			}
		}
		else
		{
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			
			// A recycled row can still carry the previous post's label, which this branch removes.
			if(drawables.length == 4 && drawables[2] != null)
			{
				holder.userNameView.setCompoundDrawables(null, null, null, null); 
			}
		}
		
		
		
		holder.timeView.setText(TimeFormatUtils.formatTimeAgo(content.replyTime));
		
        holder.replyView.setReplyCount(content.id, content.replyCount);
		
		holder.likeView.setLikeCount(content.id, content.likeCount);
		
		holder.likeView.enableLike(content.isLocked(), false);
		
		// A new listener on each bind ties the like callback to this row's current post, not to
		// the post the recycled view showed before.
		holder.likeView.setOnLikeSuccessListener(new LikeSuccessListener3(this, content));
		
		holder.readView.setReadCount(content.id, content.checkCount);
		
		holder.contentView.setText(content.text);
				
		// Both branches set both the text height and the picture margin, because a recycled row
		// may carry the other state: empty text collapses the text view and pulls the pictures up
		// to innerMargin.
		if(content.text.isEmpty())
		{
			holder.contentView.getLayoutParams().height = 0;
			
			if(hasImage)
			{
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams();
				
				params.topMargin = innerMargin;
			}
	    }
		else
		{
			holder.contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			if(hasImage)
			{
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.imagesLayout.getLayoutParams();
				
				params.topMargin = imageMarginTop;
			}
		}
		
		ImageDisplayHelper.display(0, content.photo, holder.avatarView);
		RankBadgeHelper.applyRankBadge(holder.avatarView, holder.badgeView, content.rank);
		
		if(hasImage)
		{
			// At most three pics are shown, matching the three image slots.
			for(int i = 0; i < content.pics.size() && i < 3; i ++)
			{
				// Each slot gets its own ImageClickListener2 with index i, so tapping slot 1 opens
				// the preview at the post's second picture.
				ImageDisplayHelper.display(8, ((ImageInfo)content.pics.get(i)).url, 
						holder.imageViews[i]);

				holder.imageViews[i].setOnClickListener(new ImageClickListener2(this, content, i));

				holder.imageViews[i].setVisibility(View.VISIBLE);
			}

			// Slots beyond the picture count are emptied and made INVISIBLE, which keeps their
			// space in the strip; with 2 pics only slot 2 is reset, and with 3 or more this loop
			// does nothing.
			for(int i = content.pics.size(); i < 3; i ++)
			{
				holder.imageViews[i].setImageDrawable(null);//RESET TO NULL

	    		holder.imageViews[i].setOnClickListener(null);

	    		holder.imageViews[i].setVisibility(View.INVISIBLE);
	    	}

		}
		// Set last, after every field is bound, so the early return above only fires for rows that
		// were fully bound.
		holder.contentKey = imgId;
				
		return view;
	}
}
