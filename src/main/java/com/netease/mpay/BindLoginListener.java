/*
 * Starts the bind-login screen: a click packs the page's cache id, game id, user type and config
 * into a bundle under short string keys and launches it for a result.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BindLoginListener implements View.OnClickListener {
    final BindUrsLoginPage outer;

    BindLoginListener(BindUrsLoginPage outer) {
        this.outer = outer;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("3", outer.userCacheId);
        bundle.putString("0", outer.gameId);
        bundle.putString("user_type", outer.userType);
        bundle.putSerializable("1", outer.config);
        bundle.putInt("2", 0);
        Intent intent = MpayLoginActivity.getLaunchIntent(outer.activity, "extra_bind_login", bundle);
        // Request code 3 differs from the 2 used by ForgetPasswordListener, so results from the
        // two launches can be told apart.
        outer.activity.startActivityForResult(intent, 3);
    }
}
