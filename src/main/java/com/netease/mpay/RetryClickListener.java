/*
 * Click listener for the confirm dialog's guest fast-login button, starting the controller's
 * prepared login task.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener{

    final LoginController owner;
    RetryClickListener(LoginController controller){
        owner = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loginTask.execute();
    }
}
