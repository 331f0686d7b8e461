/*
 * Opens a fixed password-retrieval page in the web_link screen as an OUTGOING target. It is
 * started with request code 3 so the owner's activity can tell this result apart.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RetakePasswordClickListener implements View.OnClickListener {

    final UrsLoginPage owner;

    RetakePasswordClickListener(UrsLoginPage owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Intent intent = MpayActivity.getLaunchIntent(owner.activity,
                "web_link", null);
        Bundle args = LoginWebPresenter2.toBundle(
                new LoginWebPresenter2.LoginWebParams(owner.gameId, owner.config,
                        owner.userType, LoginWebPresenter2.PageTarget.OUTGOING, false)
                        .withUrl("https://reg.example/reg/reg_mob2_retake_pw.jsp"));
        intent.putExtras(args);
        owner.activity.startActivityForResult(intent, 3);
    }
}
