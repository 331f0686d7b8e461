package com.netease.eplay;

import java.util.ArrayList;

class CommunityRankCallback implements RankListCallback {
	final CommunityRulePage host;
	
	CommunityRankCallback(CommunityRulePage host) {
		this.host = host;
	}

	@Override
	public void onRanksLoaded(ArrayList list) {
		// Stores the loaded list without the isRankedUser filter. A null list leaves the page as
		// it was.
		host.rankList = list;
		if (host.rankList != null) {
			host.showRules();
		}
	}
}
