/*
 * Shows a full-screen dimmed menu of five tappable areas, each wired to a listener that holds this
 * popup. show records the callback and post flag that those listeners read later, and it shows or
 * hides the delete row. The first three areas forward reply, copy and report. The fourth asks for
 * confirmation before delete, and the fifth only closes the menu.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

public class OperationsPopup extends PopupWindow
{
	Context context;
	/**
	 * Replaced on each show and read only when an action fires, so a listener uses whichever
	 * callback the latest show supplied.
	 */
	OperationsCallback callback;
	boolean isPost;
	private View deleteView;
	
	@SuppressLint("InflateParams")
	public OperationsPopup(Context context_)
	{
		super(context_);
		context = context_;
		isPost = false;
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// A semi-transparent black fill dims the screen behind the menu.
		setBackgroundDrawable(new ColorDrawable(0x90000000));
		setFocusable(true);
		View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_pop_operations, null);
		
		View layout1 = view.findViewById(ViewIds.layout1);
		View layout2 = view.findViewById(ViewIds.layout2);
		View layout3 = view.findViewById(ViewIds.layout3);
		deleteView = view.findViewById(ViewIds.layout4);
		View layout5 = view.findViewById(ViewIds.layout5);
		
		layout1.setOnClickListener(new ActionOneListener(this));		
		layout2.setOnClickListener(new ActionTwoListener(this));		
		layout3.setOnClickListener(new ActionThreeListener(this));
		deleteView.setOnClickListener(new FirstLoginListener(this));
		layout5.setOnClickListener(new DismissListener(this));
		
		setContentView(view);
	}
	
	public void show(View parent, boolean isPost_, boolean showDelete_, OperationsCallback callback_)
	{
		// A null parent returns before the callback or flag change, so earlier values stay.
		if(parent == null)
			return;
		
		callback = callback_;
		isPost = isPost_;
		
		// GONE rather than INVISIBLE, so a hidden delete row takes no space.
		if(showDelete_)
			deleteView.setVisibility(View.VISIBLE);
		else
			deleteView.setVisibility(View.GONE);
		
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
