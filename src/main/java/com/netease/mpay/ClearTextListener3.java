/*
 * Click handler that empties only the password field of the bind page and leaves the account text
 * as it is.
 */
package com.netease.mpay;

import android.view.View;

class ClearTextListener3 implements android.view.View.OnClickListener
{
    final BindUrsLoginPage outer;

    ClearTextListener3(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onClick(View view)
    {
        outer.passwordInput.setText("");
    }
}
