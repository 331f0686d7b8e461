/*
 * Checks in the background whether the current user has already seen the first login prompt. If
 * not, it schedules FirstLoginPromptRunnable one second later on the dialog's window.
 */
package com.netease.eplay;

import android.os.AsyncTask;

class LoginCheckTask extends AsyncTask <Void, Integer, Boolean>
{
    final EplayDialog owner;
    
    LoginCheckTask (EplayDialog owner)
    {
        super();
        
        this.owner = owner;
    }
    
    @Override
    protected Boolean doInBackground (Void... params)
    {
        return ActivityLauncher.hasShownFirstLogin(PostPermission.getCurrentUser().id);
    }
    
    @Override
    protected void onPostExecute (Boolean result)
    {
        // Acts only when the prompt was never shown and the dialog is still visible and not
        // paused.
        if (!result) {
            if (owner.isShowing() && !owner.isPaused()) {
                owner.getWindow().getDecorView().postDelayed(new FirstLoginPromptRunnable(this), 1000);
            }
        }
    }
}
