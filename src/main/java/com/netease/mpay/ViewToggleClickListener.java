/*
 * Back-button handler that walks back through the views recorded as bits in the controller's
 * backState.
 */
package com.netease.mpay;

import android.view.View;

class ViewToggleClickListener implements View.OnClickListener {
    final LoginController2 panel;

    ViewToggleClickListener(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Bit 2 is handled first. With backState 3, the first click clears it to 1 and shows the
        // channels, and the next clears bit 1 and shows the kept accounts. With 0, nothing
        // happens.
        if (panel.backState >= 2) {
            panel.backState &= ~2;
            panel.showLoginChannels();
        } else if (panel.backState == 1) {
            panel.backState &= ~1;
            panel.showKeptAccounts();
        }
    }
}
