/*
 * Repeating task that keeps closing the account field's suggestion dropdown until the timeout
 * passes or the popup, having once been seen open, is found closed.
 */
package com.netease.mpay;

import android.os.SystemClock;

class DropdownDismissTask extends com.netease.mpay.widget.RepeatingTaskRunner.Task
{
    final BindUrsLoginPage outer;
    final long startTime;
    final long timeoutMillis;
    private boolean dismissRequested;
    private boolean wasPopupShowing; 
    
    DropdownDismissTask(BindUrsLoginPage bindurslogin, long l, long l1)
    {
        super();
        dismissRequested = false;
        wasPopupShowing = false;
        outer = bindurslogin;
        startTime = l;
        timeoutMillis = l1;
    }

    @Override
    protected long getRetryDelay()
    {
        // Delay grows with the time since startTime: under 25 ms gives 1, 25 to 99 ms gives 3, 100
        // ms or more gives 6; e.g. 40 ms elapsed returns 3.
        return SystemClock.elapsedRealtime() - startTime >= 25L ? SystemClock.elapsedRealtime() - startTime < 100L ? 3L : 6L : 1L;
    }

    @Override
    protected boolean isExpired()
    {
        return SystemClock.elapsedRealtime() - startTime > timeoutMillis || dismissRequested;
    }

    @Override
    protected void dismissPopup()
    {
        if(outer.ursInput.isPopupShowing()){
            wasPopupShowing = true;
        }else if(wasPopupShowing){
            dismissRequested = true;
        }
        outer.ursInput.dismissDropDown();
    }
}
