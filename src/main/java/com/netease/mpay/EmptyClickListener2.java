/*
 * No-op dialog button listener tied to a RelatedAccountCallback2; a click runs no code.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class EmptyClickListener2 implements DialogInterface.OnClickListener {
    final RelatedAccountCallback2 owner;

    EmptyClickListener2(RelatedAccountCallback2 p) {
        owner = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
