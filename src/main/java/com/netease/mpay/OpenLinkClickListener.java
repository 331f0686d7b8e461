/*
 * Opens the login config's linkUrl in the web_link page as an OUTGOING target. It is started with
 * request code 2, so the result returns to the owner's activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {

    final ListHeightHelper owner;

    OpenLinkClickListener(ListHeightHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = MpayActivity.getLaunchIntent(owner.activity, "web_link",
                null);
        // withUrl attaches linkUrl to params that hold the game id, config and user type, and
        // toBundle turns them into the intent extras.
        Bundle args = LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(
                owner.gameId, owner.config, owner.userType, LoginWebPresenter2.PageTarget.OUTGOING, false)
                .withUrl(owner.loginConfig.linkUrl));
        intent.putExtras(args);
        owner.activity.startActivityForResult(intent, 2);
    }
}
