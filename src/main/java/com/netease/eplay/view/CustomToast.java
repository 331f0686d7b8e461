/*
 * Builds a Toast from a custom layout holding the given text and positions it by orientation:
 * centered in landscape, above the bottom edge in portrait. makeText only constructs the toast,
 * and show displays it.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

public class CustomToast {
	
	private Toast toast;
	
	@SuppressLint("InflateParams")
	private CustomToast(Context context, CharSequence text, int duration) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(LayoutIds.eplay_toast, null);
		TextView textView = (TextView)layout.findViewById(ViewIds.textView1);		
		textView.setText(text);
		
		toast = new Toast(context);
		// In portrait the bottom offset adds a twentieth of the screen height, one label height
		// and half the gap between the screen and popup heights. For example, a screen of 1920, a
		// label of 100 and a popup of 1200 give 96 + 100 + 360 = 556.
		if (DeviceInfo.isLandscape(context)) {
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		} else {
			int offsetY = LayoutConfig.getScreenSize().getHeight()/20 
					+ LayoutConfig.getLabelSize().getHeight()
					+ (LayoutConfig.getScreenSize().getHeight()-LayoutConfig.getPopupSize().getHeight())/2;
			toast.setGravity(Gravity.BOTTOM, 0, offsetY);
		}
		toast.setDuration(duration);
		toast.setView(layout);
	}
	
	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		return new CustomToast(context, text, duration);
	}
	
	public void show() {
		if (toast != null) {
			toast.show();
		}
	}
}
