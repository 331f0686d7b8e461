/*
 * Confirm handler for logout: it removes the stored account that matches the page's user type,
 * tells the callback which uid logged out, and starts a fresh login through AuthenticationManager.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.model.AccountInfo;

class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final BindUrsLoginPage outer;

    LogoutConfirmListener(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        AccountInfo curAccount = outer.dataManager.accounts().findAccount(outer.userType);
        if(curAccount != null)
            outer.dataManager.accounts().removeAccount(curAccount.accountId, curAccount.accountName);

        if(outer.callback != null)
            outer.callback.onLogout(outer.loginUser.uid);

        AuthenticationManager.getInstance().login(outer.activity, outer.gameId, outer.config, outer.userType, outer.callback, true, Integer.valueOf(0));
        // Only a standalone page closes itself with result 3; an embedded page stays open.
        if(!outer.isEmbedded())
        {
            outer.activity.setResult(3);
            outer.activity.finish();
        }
    }
}
