/*
 * Forgot-password link: it opens the generic web page activity at a fixed password-reset address,
 * passing game id, config and user type as outgoing web login parameters, and waits for its result
 * under request code 2.
 */
package com.netease.mpay;

import android.content.Intent;
import android.view.View;

class ForgetPasswordListener implements android.view.View.OnClickListener
{
    final BindUrsLoginPage outer;

    ForgetPasswordListener(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onClick(View view)
    {
        Intent intent = MpayActivity.getLaunchIntent(outer.activity, "web_link", null);
        android.os.Bundle extras = LoginWebPresenter2.toBundle((new LoginWebPresenter2.LoginWebParams(outer.gameId, outer.config, outer.userType, LoginWebPresenter2.PageTarget.OUTGOING, false)).withUrl("https://reg.example/reg/reg_mob2_retake_pw.jsp"));
        intent.putExtras(extras);
        outer.activity.startActivityForResult(intent, 2);
    }
}
