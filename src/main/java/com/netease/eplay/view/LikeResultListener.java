/*
 * Shows the result of a like request as a toast. On success it shows the loaded description; on
 * failure it shows the unknown-error text followed by the code, so code 3 appends ": 3".
 */
package com.netease.eplay.view;

import android.widget.Toast;

import com.netease.eplay.DescriptionCallback;
import com.netease.eplay.util.StringResourceIds;

class LikeResultListener implements DescriptionCallback {
	
	final LikeView likeView;

	LikeResultListener(LikeView lv) {
		likeView = lv;
	}
	
	@Override
	public void onDescriptionFailed(int result) {
		String text = likeView.context.getString(StringResourceIds.etoast_unknown_error)
				+ ": " + String.valueOf(result);
		CustomToast.makeText(likeView.context, text, Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void onDescriptionLoaded(int result, String description) {
		CustomToast.makeText(likeView.context, description, Toast.LENGTH_SHORT).show();
		
	}
	
	
}
