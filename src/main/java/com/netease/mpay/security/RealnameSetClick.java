/*
 * Click handler for the success page's real-name entry; it forwards to the page callback's
 * onRealnameSet.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class RealnameSetClick extends ViewUtils.SafeClickListener {
    final SecuritySuccessFragment page;

    RealnameSetClick(SecuritySuccessFragment page) {
        super();
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        this.page.callback.onRealnameSet();
    }

}
