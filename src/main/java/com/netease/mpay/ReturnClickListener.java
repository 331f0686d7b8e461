/*
 * Return button handler: each click asks the Weixin pay page to show its cancel confirmation.
 */
package com.netease.mpay;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final WeixinPayPage outer;

    ReturnClickListener(WeixinPayPage outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        outer.showCancelDialog();
    }
}
