/*
 * Dialog button handler that ends the owning QQ login screen with result code 4, the same code its
 * cancel and error callbacks use.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener4 implements DialogInterface.OnClickListener {

    final QqLoginHandler owner;

    CancelClickListener4(QqLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.setResult(4);
        owner.activity.finish();
    }
}
