/*
 * Dialog button handler whose click body is empty, so pressing it triggers nothing.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
