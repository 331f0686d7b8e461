/*
 * Dialog button handler whose click does nothing; used for the bundled loading page error.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
