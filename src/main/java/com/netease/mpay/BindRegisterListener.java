/*
 * On a click, opens MpayActivity in "bind_regist" mode for result with request code 1. Its extras
 * carry the owner page's game id under "0", its user type, and its serializable config under "1".
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class BindRegisterListener extends ViewUtils.SafeClickListener {
    final BindUrsLoginPage owner;

    BindRegisterListener(BindUrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        Intent intent = MpayActivity.getLaunchIntent(owner.activity, "bind_regist", null);
        Bundle bundle = new Bundle();
        bundle.putString("0", owner.gameId);
        bundle.putString("user_type", owner.userType);
        bundle.putSerializable("1", owner.config);
        intent.putExtras(bundle);
        owner.activity.startActivityForResult(intent, 1);
    }
}
