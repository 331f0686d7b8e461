/*
 * On any dialog button press, hands off to the dismiss handling of the error handler owned by the
 * activity of the order load task.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final AlipayActivity.OrderLoadTask holder;

    DialogDismissListener(AlipayActivity.OrderLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.outer.errorHandler.handleDismiss();
    }
}
