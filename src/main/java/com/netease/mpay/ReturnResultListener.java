/*
 * Dialog button listener that sets result 16 on the host activity and finishes it, reaching the
 * page through owner.owner.page from its RelatedAccountCallback2.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ReturnResultListener implements DialogInterface.OnClickListener {
    final RelatedAccountCallback2 owner;

    ReturnResultListener(RelatedAccountCallback2 p) {
        owner = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.page.mActivity.setResult(16);
        owner.owner.page.mActivity.finish();
    }
}
