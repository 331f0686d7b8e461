package com.netease.eplay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener
{
    final EplayDialog owner;
    
    private long lastBackTime;
    
    BackKeyListener (EplayDialog owner)
    {
        this.owner = owner;
        lastBackTime = 0L;
    }
    
    @Override
	public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Only key-up is handled. Key-down and other keys return false, and a false from popPage
		// lets the dialog's own back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			
			/**
			 * While the keyboard is visible, or within 500 ms after it was
			 * hidden or after the last handled back key, the back key event
			 * is consumed without popping a page.
			 */
			if (!owner.keyboardVisible) {
				long now = System.currentTimeMillis();
				if (now - lastBackTime > 500) {
					if (now - owner.lastKeyboardHideTime > 500) {
						lastBackTime = now;
						result = PageRouter.popPage();
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}
}
