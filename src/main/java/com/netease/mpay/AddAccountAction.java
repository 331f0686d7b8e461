/*
 * Opens the add-related-account screen. It packs the game id, login type, current account id and
 * config from the page into a bundle, then starts that screen for a result.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class AddAccountAction implements ManageRelatedAccountsActivity.ActionCallback {
    final AddAccountClickListener page;

    AddAccountAction(AddAccountClickListener p) {
        page = p;
    }

    @Override
    public void perform() {
        Bundle userInfo = new Bundle();
        userInfo.putString("0", page.page.mGameId);
        userInfo.putString("user_type", page.page.mLoginType);
        userInfo.putString("2", page.page.mCurrentAccount.getAccountId());
        userInfo.putSerializable("1", page.page.mMpayConfig);
        Intent intent = MpayActivity.getLaunchIntent(page.page.mActivity, "add_related_urs", userInfo);
        // onActivityResult matches this RESULT_FIRST_USER request code to pick up the new account
        // or pass a result upward.
        page.page.mActivity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
    }
}
