/*
 * Click listener LoginController attaches to the confirm dialog's other-login button, holding a
 * reference to that controller.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class OtherLoginClickListener implements DialogInterface.OnClickListener{

    final LoginController owner;
    OtherLoginClickListener(LoginController controller){
        owner = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
