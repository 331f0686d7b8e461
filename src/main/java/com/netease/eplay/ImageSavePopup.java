/*
 * Shows a small popup with a save button for one image. setImage stores the path and bitmap that
 * SaveClickListener reads when save is tapped, so it must be called before the popup is used.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.Size;
import com.netease.eplay.util.ViewIds;

public class ImageSavePopup extends PopupWindow
{
    String imagePath;
    Bitmap bitmap;
    
    @SuppressLint("InflateParams")
	public ImageSavePopup(Context context_)
	{
		super(context_);

		Size screenSize = LayoutConfig.getScreenSize();
		int width = 0;
		
		// Width is a share of the screen width: 45% in landscape, 75% otherwise; for example, 1080
		// px in portrait gives 810.
		if(DeviceInfo.isLandscape(context_))
		{
		    width = (int)(screenSize.getWidth() * 0.45);
		}
		else
		{
			width = (int)(screenSize.getWidth() * 0.75);
		}

		setWidth(width);
		setHeight(LayoutParams.WRAP_CONTENT);

		// A non-null background together with outside touchability lets a tap outside the popup
		// close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
		
		View view = LayoutInflater.from(context_).inflate(LayoutIds.eplay_pop_image_save, null);
		view.findViewById(ViewIds.save).setOnClickListener(new SaveClickListener(this));
		
		setContentView(view);
	}
    
    public void setImage(String imagePath_, Bitmap bitmap_)
    {
    	imagePath = imagePath_;
    	bitmap = bitmap_;
    }
    
    @Override
    public void dismiss()
    {
    	super.dismiss();
    }
}
