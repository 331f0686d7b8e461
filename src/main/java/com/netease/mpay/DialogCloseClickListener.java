/*
 * Closes the login page when clicked. If loginType is "1", it first calls the callback's
 * onDialogFinish and returns result 0; otherwise it returns result 1.
 */
package com.netease.mpay;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

    final UrsLoginPage owner;

    DialogCloseClickListener(UrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.loginType.equals("1")){
            owner.callback.onDialogFinish();
            owner.activity.setResult(0);
        }else{
            owner.activity.setResult(1);
        }
        owner.activity.finish();
    }

}
