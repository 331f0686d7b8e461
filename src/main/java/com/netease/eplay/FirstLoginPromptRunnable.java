/*
 * Runs after LoginCheckTask's delay and shows the first login confirmation, then records that the
 * current user has seen it. It checks again that the dialog is still showing and not paused, since
 * either may have changed during the delay.
 */
package com.netease.eplay;

import com.netease.eplay.util.StyleIds;

class FirstLoginPromptRunnable implements Runnable
{
    final LoginCheckTask task;
    
    FirstLoginPromptRunnable (LoginCheckTask task)
    {
        this.task = task;
    }
    
    public void run ()
    {
        if (task.owner.isShowing() && !task.owner.isPaused()) {
            ConfirmDialog dialog = new ConfirmDialog(task.owner.getContext(), StyleIds.dialog_first_login, 1);
            dialog.setCallback(new ExitAction(this));
            dialog.show();
            
            ActivityLauncher.markFirstLoginShown(PostPermission.getCurrentUser().id);
        }
    }
}
