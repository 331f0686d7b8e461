/*
 * Shows a drop-down list of post types under an anchor view. setTypes builds parallel id and name
 * arrays with a hint entry at index 0 and attaches a TypeAdapter that reads them, so it must run
 * before the popup is shown. A tap in the list is reported through TypeItemClickListener2 to the
 * listener set here.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.netease.eplay.content.SimpleTag;
import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.LimitHeightListView;

import java.util.ArrayList;
import java.util.Iterator;

public class PostTypePopup extends PopupWindow
{
	Context context;
	/**
	 * Parallel arrays indexed by list position; index 0 always holds id 0 and the hint text.
	 */
	int[] typeIds;
	String[] typeNames;
    private LimitHeightListView listView;
    
    OnTypeSelectedListener listener;
	
	@SuppressLint("InflateParams")
	public PostTypePopup(Context context_)
	{
		super(context_);
		context = context_;
		setWidth(ResourceUtils.getDimensionPixelSize(DimenIds.post_types_popup_window_width));
		setHeight(LayoutParams.WRAP_CONTENT);

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
		
		View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_pop_post_type, null);
		setContentView(view);
		
		listView = (LimitHeightListView)view.findViewById(ViewIds.listView1);
		listView.setOnItemClickListener(new TypeItemClickListener2(this));
	}
	
	final void showAligned(View v)
	{
		// x lines the popup's left edge up with the anchor's visible right edge minus its width,
		// and y places the popup just below the anchor.
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		int x = rect.right - v.getWidth();
		int y = rect.bottom;
		// Example: popup height 1000, label height 100 and anchor bottom 300 give 600, which
		// setListMaxHeight lowers to a 590 list limit.
		setListMaxHeight(LayoutConfig.getPopupSize().getHeight() - LayoutConfig.getLabelSize().getHeight() - y);
		
		// Both branches anchor at the top; API level 14 and up use LEFT, lower levels use START.
		if(android.os.Build.VERSION.SDK_INT >= 14)
		{
		    showAtLocation(v, Gravity.TOP | Gravity.LEFT, x, y);
		}
		else
		{
		    showAtLocation(v, Gravity.TOP | Gravity.START, x, y);
		}
	}
	
	public void setListMaxHeight(int maxHeight)
	{
		listView.setMaxHeight(maxHeight - 10);
	}
	
	public void show(View v)
	{
		// In landscape the show waits 200 ms through ShowDelayedRunnable; otherwise it appears at
		// once.
		if(DeviceInfo.isLandscape(context))
		{
			v.postDelayed(new ShowDelayedRunnable(this, v), 200L);
		}
		else
		{
			showAligned(v);
		}
	}
	
	public void setOnTypeSelectedListener(OnTypeSelectedListener listener_)
	{
		listener = listener_;
	}
	
	public void setTypes(ArrayList types)
	{
		if(types != null)
		{
			// Example: ids [5, 7] give count 3 and arrays [0, 5, 7]; ids [0, 5, 7] also give 3,
			// with the caller's id-0 entry replaced by the hint.
			int count = types.size();	
			boolean hasZero = false;
			
			{
			    Iterator iter = types.iterator();
			    while(iter.hasNext())
			    {
			    	SimpleTag type = (SimpleTag)iter.next();
			    	if(type.id == 0)
			    	{
			    		hasZero = true;
			    		break;
			    	}
			    }
			    
			    // the first slot is reserved for the "choose type" hint
			    if(!hasZero)
				    count++;
			}
			
			typeIds = new int[count];
			typeNames = new String[count];
			
			typeIds[0] = 0;
			typeNames[0] = context.getString(StringResourceIds.etext_send_post_choose_type);
			
			int i = 1;
			{
			    Iterator iter = types.iterator();
			    while(iter.hasNext())
			    {
			    	SimpleTag type = (SimpleTag)iter.next();
			    	int id = type.id;
			    	String name = type.name;
			    	// Entries with id 0 are skipped because slot 0 already holds the hint.
			    	if(id == 0)
			    		continue;
						
					typeIds[i] = id;
					typeNames[i] = name;
					i++;
			    }
			}
		}
		else
		{
			// A null list still yields the single hint row.
			typeIds = new int[1];
			typeNames = new String[1];
			
			typeIds[0] = 0;
			typeNames[0] = context.getString(StringResourceIds.etext_send_post_choose_type);
		}
			
		TypeAdapter adapter = new TypeAdapter(this);
		listView.setAdapter(adapter);
	}
}
