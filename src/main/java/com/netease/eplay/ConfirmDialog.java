/*
 * Shows a small centred confirmation box whose message and button labels are chosen by an integer
 * type, and runs a ConfirmCallback when OK is pressed. The constructor sizes the window and stores
 * the context and type, and onCreate later inflates the layout with that context and fills the
 * three texts from the type. The cancel button only dismisses; the OK button dismisses and then
 * calls the callback, which may be set at any time before the click.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;

public class ConfirmDialog extends PausableDialog
{
	/**
	 * Public so ConfirmOkClickListener can read it; while null, OK only dismisses the dialog.
	 */
	public ConfirmCallback callback;
	
	private Context context;
	private int type;
	
	@SuppressLint("InflateParams")
	private void setup (Context context, int type)
	{
		this.context = context;
		this.type = type;
		
		Window window = this.getWindow();
		
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.width = ResourceUtils.getDimensionPixelSize(DimenIds.confirm_dialog_width);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		window.setAttributes(params);
		
		// Cancelable, so the back key dismisses the box without calling the callback.
		this.setCancelable(true);
	}
	
	/**
	 * Types 1 to 5 each pick their own message; any other type, for example 0, leaves the message
	 * text empty.
	 */
	private String getConfirmText ()
	{
		String s = "";
		switch (type) {
			case 1:
				s = ResourceUtils.getString(StringResourceIds.etext_confirm_revise);
				break;
			case 2:
				s = ResourceUtils.getString(StringResourceIds.etext_confirm_report);
				break;
			case 3:
				s = ResourceUtils.getString(StringResourceIds.etext_confirm_delete_post);
				break;
			case 4:
				s = ResourceUtils.getString(StringResourceIds.etext_confirm_delete_reply);
				break;
			case 5:
				s = ResourceUtils.getString(StringResourceIds.etext_confirm_download_game);
				break;
		}
		return s;
	}
	
	/**
	 * Only types 1 and 5 have their own OK label; every other type, including unknown ones, gets
	 * the generic label.
	 */
	private String getOkText ()
	{
		String s = "";
		switch (type) {
			case 1:
				s = ResourceUtils.getString(StringResourceIds.etext_confirm_revise_ok);
				break;
			case 5:
				s = ResourceUtils.getString(StringResourceIds.etext_confirm_download_game_ok);
				break;
			default:
				s = ResourceUtils.getString(StringResourceIds.etext_ok);
				break;
		}
		return s;
	}
	
	/**
	 * Every type falls through to the same cancel label.
	 */
	private String getCancelText ()
	{
		String s = "";
		switch (type) {
		case 1:
			default:
				s = ResourceUtils.getString(StringResourceIds.etext_cancel);
				break;
		}
		return s;
	}
	
	public void setCallback (ConfirmCallback callback)
	{
		this.callback = callback;
	}
	
	public ConfirmDialog (Context context, int theme, int type)
	{
		super(context, theme);
		
		setup(context, type);
	}
	
	@SuppressLint("InflateParams")
	protected void onCreate (Bundle savedInstanceState)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Inflated without a parent, so the window size set in setup decides the box size.
		View view = inflater.inflate(LayoutIds.eplay_dialog_confirm, null);
		this.setContentView(view);
		
		Button btnCancel = (Button) view.findViewById(ViewIds.button1);
		Button btnOK = (Button) view.findViewById(ViewIds.button2);
		TextView textInfo = (TextView) view.findViewById(ViewIds.textView1);
		
		btnCancel.setText(getCancelText());
		btnOK.setText(getOkText());
		textInfo.setText(getConfirmText());
		
		btnCancel.setOnClickListener(new DismissClickListener(this));
		// OK goes through ConfirmOkClickListener, which dismisses before it calls the callback.
		btnOK.setOnClickListener(new ConfirmOkClickListener(this));
	}
}
