package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.event.SuccessEvent;
import com.netease.epay.sdk.event.TaggedEvent;

// handle pay events
public interface PayEventHandler {
	public void onStart();

 	/**
 	 * Checks a tagged event and reports the outcome as a boolean.
 	 */
 	public boolean onCheck(TaggedEvent checkEvent);
	// respond to the pay result
	public void onPayResult(SuccessEvent resultEvent);
	// close pay
	public void onClose(PairEvent closeEvent);
}
