/*
 * Finish control: it notifies the page callback if one is set, then sets activity result 1 and
 * closes the activity; a null callback just skips the notice.
 */
package com.netease.mpay;

import android.view.View;

class DialogFinishListener implements android.view.View.OnClickListener
{
    final BindUrsLoginPage outer;

    DialogFinishListener(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onClick(View view)
    {
        if(outer.callback != null)
            outer.callback.onDialogFinish();
        outer.activity.setResult(1);
        outer.activity.finish();
    }
}
