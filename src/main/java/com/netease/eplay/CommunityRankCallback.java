package com.netease.eplay;

import java.util.ArrayList;

class CommunityRankCallback implements RankListCallback {
	final CommunityRulePage host;
	
	CommunityRankCallback(CommunityRulePage host) {
		this.host = host;
	}

	@Override
	public void onRanksLoaded(ArrayList list) {
		// The manager has kept the loaded list, so the page reads it through the isRankedUser
		// filter. A null list leaves the page as it was.
		host.rankList = list == null ? null : host.getRankList();
		if (host.rankList != null) {
			host.showRules();
		}
	}
}
