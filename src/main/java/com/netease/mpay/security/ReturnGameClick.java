/*
 * Click handler for the success page's main button; it forwards to the callback's onReturnGame
 * whatever label the button shows.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ReturnGameClick extends ViewUtils.SafeClickListener {
    final SecuritySuccessFragment page;

    ReturnGameClick(SecuritySuccessFragment page) {
        super();
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        this.page.callback.onReturnGame();
    }

}
