package com.netease.mpay;

import android.os.SystemClock;

import com.netease.mpay.widget.RepeatingTaskRunner;

/**
 * Closes the account field's drop-down over and over for a limited time window, polling more
 * slowly as time passes. It stops once the window ends, or once the popup has been seen open and
 * then found closed.
 */
class PopupDismissTask extends RepeatingTaskRunner.Task {

    final UrsLoginPage owner;
    final long startTime;
    final long timeout;
    private boolean dismissed = false;
    private boolean popupSeen = false;

    PopupDismissTask(UrsLoginPage owner, long startTime, long timeout) {
        this.owner = owner;
        this.startTime = startTime;
        this.timeout = timeout;
    }

    @Override
    protected long getRetryDelay() {
        // The delay is 1 until 25 ms have passed since startTime, 3 until 100 ms, and 6 after
        // that. For example, 60 ms in gives 3.
        return SystemClock.elapsedRealtime() - startTime < 25 ? 1
                : (SystemClock.elapsedRealtime() - startTime < 100 ? 3 : 6);
    }

    @Override
    protected boolean isExpired() {
        // The task is expired once more than timeout ms have passed, or once dismissed was set by
        // dismissPopup.
        return SystemClock.elapsedRealtime() - startTime > timeout
                || dismissed;
    }

    @Override
    protected void dismissPopup() {
        // stop once the popup has been seen showing and is closed again
        if (owner.ursInput.isPopupShowing()) {
            popupSeen = true;
        } else if (popupSeen) {
            dismissed = true;
        }
        // The dropdown is closed on every run, whether or not it was showing.
        owner.ursInput.dismissDropDown();
    }

}
