/*
 * Feeds the list of likes from UserLikePage.contents and follows each UserLike row with a divider.
 * Even positions are likes (type 0) and odd positions are dividers (type 1). bindItemView reuses
 * the UserLikeViewHolder stored in the row's tag and rebinds the name, the relative like time and
 * the avatar on every call.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.UserLike;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.TimeFormatUtils;

class UserLikeAdapter extends BaseAdapter {
	
	final UserLikePage owner;
	
	public UserLikeAdapter(UserLikePage view) {
		owner = view;
	}
	
	private View getDividerView(View convertView, ViewGroup parent) {
		// 分隔线使用一个view
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.getContext());
			convertView = inflater.inflate(LayoutIds.eplay_view_list_view_divider, parent, false);
		}
		return convertView;
	}
	
	public View bindItemView(int position, View convertView, ViewGroup parent) {
		// getItem halves the position, so row 6 shows contents index 3.
		UserLike item = (UserLike)getItem(position);
		UserLikeViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.getContext());
			convertView = inflater.inflate(LayoutIds.eplay_l_user_like_list_item, parent, false);
			holder = new UserLikeViewHolder(this);
			holder.photoView = (ImageView)convertView.findViewById(ViewIds.imageUserPhoto);
			holder.nameView = (TextView)convertView.findViewById(ViewIds.textUserName);
			holder.timeView = (TextView)convertView.findViewById(ViewIds.textPassTime);
			convertView.setTag(holder);
		} else {
			// There is no key check here, so every reused row is fully rebound.
			holder = (UserLikeViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(item.name);
		holder.timeView.setText(TimeFormatUtils.formatTimeAgo(item.likeTime));
		ImageDisplayHelper.display(0, item.photo, holder.photoView);
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		// 每条帖子后面有一个分隔线
		if (position % 2 == 0) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover both types returned by getItemViewType, so that ListView recycles like rows
		// and dividers separately.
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
			view = bindItemView(position, convertView, parent);
			break;
		case 1:
			view = getDividerView(convertView, parent);
			break;
		// getItemViewType yields only 0 or 1, so this case is not reached.
		default:
			view = new View(owner.getContext());
			break;
		}
		
		return view;
	}

}
