/*
 * On click, sends a share request for the view's game and opens the game URL in a browser through
 * the current activity. Any exception, such as no activity handling the URL, is logged and
 * swallowed.
 */
package com.netease.eplay.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.eplay.GameShareRequest;
import com.netease.eplay.Logger;
import com.netease.eplay.RequestManager;
import com.netease.eplay.util.ResourceUtils;

class OpenUrlClickListener implements View.OnClickListener {
	
	final GameInfoView gameInfoView;

	OpenUrlClickListener(GameInfoView giv) {
		gameInfoView = giv;
	}
	
	@Override
	public void onClick(View view) {
		try {
			Logger.log("Open browser for " + gameInfoView.gameInfo);
			GameShareRequest request = new GameShareRequest(gameInfoView.gameInfo);
			// No response handler is passed, so the share request's result is ignored.
			RequestManager.getInstance().sendRequest(request, null);
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(gameInfoView.url));
			ResourceUtils.getActivity().startActivity(intent);
		} catch (Exception e) {
			Logger.logException(e);
		}
		
	}
	
}
