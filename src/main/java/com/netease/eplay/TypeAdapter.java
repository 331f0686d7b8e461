/*
 * Supplies the rows of the post type list from the popup's parallel arrays. The hint at position 0
 * is grey and disabled, and the real types are white. Corner shapes are chosen by position so the
 * rows read as one rounded block.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.PopupBackgroundHelper;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.ViewIds;

class TypeAdapter extends BaseAdapter
{
	final PostTypePopup popup;
	
	public TypeAdapter(PostTypePopup popup_)
	{
		popup = popup_;
	}
	
	@Override
	public int getCount()
	{
		// Always at least 1 once setTypes has run, because of the hint row.
		return popup.typeIds.length;
	}

	
	@Override
    public boolean isEnabled(int position)
    {
    	// Disabling position 0 keeps taps on the hint from reaching TypeItemClickListener2.
    	return position != 0;
    }

	@Override
	public Object getItem(int position)
	{
		// Items and ids are not used; clicks are resolved by position against the popup's arrays.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TypeViewHolder holder;
		
		// Recycled rows reuse the holder stored in their tag, which avoids repeated view lookups.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(popup.context).inflate(LayoutIds.eplay_pop_post_type_item, parent, false);
			holder = new TypeViewHolder(this);
			holder.frame = (FrameLayout)convertView.findViewById(ViewIds.FrameLayout1);
			holder.label = (TextView)convertView.findViewById(ViewIds.textView1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TypeViewHolder)convertView.getTag();
		}
		
		Drawable background;
		int labelColor;
		// Example with three rows: row 0 gets the grey top shape, row 1 the white middle and row 2
		// the white bottom; a lone hint row gets the grey single shape.
		if(position == 0)
		{
			if(position == getCount() - 1)
			{
				background = PopupBackgroundHelper.getPopupBackground(PopupBackgroundHelper.POSITION_SINGLE, PopupBackgroundHelper.STYLE_GREY);
			}
			else
			{
				background = PopupBackgroundHelper.getPopupBackground(PopupBackgroundHelper.POSITION_TOP, PopupBackgroundHelper.STYLE_GREY);
			}
			labelColor = ResourceUtils.getColor(ColorIds.eplay_color_white);
		}
		else
		{
			if(position == getCount() - 1)
			{
				background = PopupBackgroundHelper.getPopupBackground(PopupBackgroundHelper.POSITION_BOTTOM, PopupBackgroundHelper.STYLE_WHITE);
			}
			else
			{
				background = PopupBackgroundHelper.getPopupBackground(PopupBackgroundHelper.POSITION_MIDDLE, PopupBackgroundHelper.STYLE_WHITE);
			}
			labelColor = ResourceUtils.getColor(ColorIds.eplay_color_black);
		}
		
		// setBackground is used above API 16, and the older setBackgroundDrawable otherwise.
		if(android.os.Build.VERSION.SDK_INT > 16)
		{
		    holder.frame.setBackground(background);
		}
		else
		{
			holder.frame.setBackgroundDrawable(background);
		}
		
		holder.label.setTextColor(labelColor);
		holder.label.setText(popup.typeNames[position]);
		
		return convertView;
	}
}
