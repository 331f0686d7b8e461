/*
 * Back control for the bind page: a click, routed through the safe-click base class, sets activity
 * result 2 and finishes the activity.
 */
package com.netease.mpay;

import android.view.View;

class BackClickListener2 extends com.netease.mpay.widget.ViewUtils.SafeClickListener
{
    final BindUrsLoginPage outer;

    BackClickListener2(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    @Override
    protected void onSafeClick(View view)
    {
        outer.activity.setResult(2);
        outer.activity.finish();
    }
}
