/*
 * Clear button for the account field: it wipes both the account and password text, hides itself,
 * then asks the page to schedule its delayed refresh.
 */
package com.netease.mpay;

import android.view.View;

class ClearInputListener implements android.view.View.OnClickListener
{
    final BindUrsLoginPage outer;

    ClearInputListener(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onClick(View v)
    {
        outer.ursInput.setText("");
        outer.passwordInput.setText("");
        outer.ursClearButton.setVisibility(View.GONE);
        outer.startDelayedRefresh();
    }
}
