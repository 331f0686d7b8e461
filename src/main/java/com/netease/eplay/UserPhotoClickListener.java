/*
 * Opens a full-size preview of the viewed user's avatar, and does nothing before the profile has
 * loaded.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.View;

import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

import java.util.ArrayList;

class UserPhotoClickListener implements View.OnClickListener
{
	final UserInfoView owner;
	UserPhotoClickListener(UserInfoView view)
	{
		owner = view;
	}
	
	
	@Override
	public void onClick(View v)
	{
		if(owner.user != null)
		{
			// The preview dialog takes a url list and a start index, so the single avatar url goes
			// into a one-element list shown at index 0.
			ArrayList<String> urls = new ArrayList<String>();
	    	urls.add(owner.user.photo);
	    	
	    	Context context = ResourceUtils.getContext();
	    	ImagePreviewDialog2 dialog = new ImagePreviewDialog2(context, 
	    			StyleIds.dialog_image_preview, urls, 0);
	    	
	    	dialog.show();	    		    	
	    }
	}
}
