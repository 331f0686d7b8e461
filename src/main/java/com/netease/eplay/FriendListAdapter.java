/*
 * Feeds the friend list with a fixed title row at position 0, then one row for each entry of the
 * page's friends list, read fresh on every call. Two view types let ListView recycle title rows
 * and friend rows separately. Each row keeps its child views in a holder stored in the view's tag.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;

class FriendListAdapter extends BaseAdapter {
	final FriendListPage page;

	public FriendListAdapter(FriendListPage host) {
		super();
		this.page = host;
	}

	@Override
	public int getCount() {
		// One extra row for the title: 3 friends give 4 rows.
		return page.friends.size() + 1;
	}

	@Override
	public Object getItem(int pos) {
		// Friends are shifted by one, so position 2 maps to friends.get(1); the title row has no
		// item.
		return pos == 0 ? null : page.friends.get(pos - 1);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getItemViewType(int pos) {
		return pos == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int pos) {
		// The title row is disabled, so it takes no clicks.
		return this.getItemViewType(pos) != 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		int type = this.getItemViewType(pos);
		switch (type) {
		case 0:
			return this.getTitleView(view, viewGroup);
		case 1:
			return this.getFriendView(pos, view, viewGroup);
		default:
			return null;
		}
	}

	/* 获取标题视图 */
	private View getTitleView(View view, ViewGroup viewGroup) {
		TitleViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(page.getContext()).inflate(
					LayoutIds.eplay_l_friend_list_title, viewGroup, false);
			holder = new TitleViewHolder(this);
			holder.titleView = (TextView) view.findViewById(com.netease.eplay.util.ViewIds.textView);
			view.setTag(holder);
		} else {
			holder = (TitleViewHolder) view.getTag();
		}
		// Set on every bind, including for recycled views.
		holder.titleView.setText(StringResourceIds.etext_friends_title1);
		return view;
	}

	/* 获取好友视图 */
	public View getFriendView(int pos, View view, ViewGroup viewGroup) {
		Friend item = (Friend) this.getItem(pos);
		FriendViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(page.getContext()).inflate(
					LayoutIds.eplay_l_friend_list_friend, viewGroup, false);
			holder = new FriendViewHolder(this);
			holder.photoView = (ImageView) view
					.findViewById(com.netease.eplay.util.ViewIds.imageUserPhoto);
			holder.nameView = (TextView) view.findViewById(com.netease.eplay.util.ViewIds.textUserName);
			view.setTag(holder);
		} else {
			holder = (FriendViewHolder) view.getTag();
		}
		holder.nameView.setText(item.name);
		// Every bind loads the photo again, replacing what a recycled view showed for its previous
		// row.
		ImageDisplayHelper.display(0, item.photo,
				holder.photoView);
		return view;
	}
}
