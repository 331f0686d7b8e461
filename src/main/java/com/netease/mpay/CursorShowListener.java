/*
 * Makes the account field's text cursor visible again when that field is clicked; nothing else
 * changes here.
 */
package com.netease.mpay;

import android.view.View;

class CursorShowListener implements android.view.View.OnClickListener
{
    final BindUrsLoginPage outer;

    CursorShowListener(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onClick(View v)
    {
        outer.ursInput.setCursorVisible(true);
    }
}
