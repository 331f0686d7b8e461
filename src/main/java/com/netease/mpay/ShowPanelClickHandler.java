/*
 * Switches to the login channels, shows the back button and sets bit 1 of backState, so that a
 * later back click returns to the kept accounts.
 */
package com.netease.mpay;

import android.view.View;
import com.netease.mpay.widget.ViewUtils;

class ShowPanelClickHandler extends ViewUtils.SafeClickListener {
    final LoginController2 panel;

    ShowPanelClickHandler(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    protected void onSafeClick(View v) {
        panel.showLoginChannels();
        panel.backButton.setVisibility(View.VISIBLE);
        panel.backState |= 1;
    }
}
