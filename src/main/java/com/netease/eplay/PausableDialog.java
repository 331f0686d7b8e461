package com.netease.eplay;

import android.app.Dialog;
import android.content.Context;

/**
 * Registers with DialogRegistry while shown, so pauseAll and resumeAll can hide and re-show it.
 */
public class PausableDialog extends Dialog implements StateListener
{
	private boolean hiddenByPause = false;
	
	protected boolean isPaused ()
	{
		return hiddenByPause;
	}
	
	public PausableDialog (Context context, int theme)
	{
		super(context, theme);
	}
	
	public void show ()
	{
		DialogRegistry.getInstance().register(this);
		
		super.show();
	}
	
	protected void onStop ()
	{
		DialogRegistry.getInstance().unregister(this);
		
		super.onStop();
	}
	
	@Override
	public void onBegin ()
	{
		// Acts only on a dialog that onEnd hid (a hidden dialog no longer counts as showing);
		// hiddenByPause records whether onEnd or onBegin ran last.
		if (hiddenByPause) {
			Logger.log(4, "Eplay show");
			hiddenByPause = false;
			super.show();
		}
	}

	@Override
	public void onEnd ()
	{
		if (this.isShowing()) {
			Logger.log(4, "Eplay hide");
			hiddenByPause = true;
			super.hide();
		}
	}

}
