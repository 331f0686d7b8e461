/*
 * Animates a scroll view's content back to position 0, moving scrollStep pixels every 5 ms until
 * it arrives or running is cleared.
 */
package com.netease.eplay.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	
	final CustomHorizontalScrollView scrollView;

	ScrollHandler(CustomHorizontalScrollView chsv) {
		scrollView = chsv;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (scrollView.scrollPosition != 0) {
			
			if (scrollView.running) {
				scrollView.scrollPosition -= scrollView.scrollStep;
				// Overshoot is clamped to 0: position 7 with step 10 would reach -3, so it stops
				// at 0 instead.
				if ((scrollView.scrollStep < 0 && scrollView.scrollPosition > 0)
						|| (scrollView.scrollStep > 0 && scrollView.scrollPosition < 0)) {
					scrollView.scrollPosition = 0;
				}
				scrollView.contentView.scrollTo(scrollView.scrollPosition, 0);
				// The message reposts itself; reaching 0 or clearing running ends the loop.
				sendEmptyMessageDelayed(0, 5);
			}
		}
	}
	
}
