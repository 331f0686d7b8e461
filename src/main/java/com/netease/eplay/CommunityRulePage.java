/*
 * Shows community rank rules as one CommunityRuleView for each rank that passes
 * UserCommunityRank.isRankedUser. Ranks are read from CommunityRankManager's cache. If the cache
 * has any, they are drawn at once and a load without a callback still runs. Otherwise
 * CommunityRankCallback draws them when the load finishes.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.eplay.content.CommunityRank;
import com.netease.eplay.content.UserCommunityRank;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.CommunityRuleView;

import java.util.ArrayList;

public class CommunityRulePage extends BaseContentView {
	ArrayList rankList;
	private LinearLayout ruleContainer;

	public CommunityRulePage(Context context, ResultCallback hostResult) {
		super(context);
		pageHost = hostResult;
		this.setupViews(context);
	}

	/* 创建并初始化视图和控件 */
	private void setupViews(Context context) {
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.eplay_l_community_rule, this);
		// 规则内容部分
		ruleContainer = (LinearLayout) view
				.findViewById(com.netease.eplay.util.ViewIds.rule2ContentLayout);
		// 从条目管理获取排名
		rankList = this.getRankList();
		if (rankList != null) {
			this.showRules();
			// Refreshes the manager with no callback, so the ranks already shown stay as they are.
			CommunityRankManager.getInstance().loadRanks(null);
		} else {
			CommunityRankManager.getInstance().loadRanks(new CommunityRankCallback(this));
		}
	}

	/* 获取排名列表 */
	ArrayList getRankList() {
		// Returns null when the cache is null or empty, otherwise a new filtered list that may
		// itself be empty; for example, 5 cached ranks with 2 passing give a list of 2.
		ArrayList list = CommunityRankManager.getInstance().getRanks();
		if (list != null && !list.isEmpty()) {
			ArrayList result = new ArrayList();
			CommunityRank item;
			for (int i = 0; i < list.size(); i++) {
				item = (CommunityRank) list.get(i);
				if (UserCommunityRank.isRankedUser(item)) {
					result.add(item);
				}
			}
			return result;
		}
		return null;
	}

	/* 显示规则列表 */
	final void showRules() {
		if (this.rankList != null) {
			// Clears old rows first, so repeat calls do not duplicate them.
			this.ruleContainer.removeAllViews();
			CommunityRank item;
			CommunityRuleView view;
			for (int i = 0; i < rankList.size(); i++) {
				item = (CommunityRank) rankList.get(i);
				view = new CommunityRuleView(getContext());
				view.setRule(item);
				this.ruleContainer.addView(view);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		String title = this
				.getResString(StringResourceIds.etext_title_community_rule);
		// Passes the page title to the host along with code 49.
		pageHost.onError(49, title);
		super.onAttachedToWindow();
	}
}
