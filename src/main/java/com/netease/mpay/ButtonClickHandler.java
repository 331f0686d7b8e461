/*
 * Maps a clicked login-channel button to the controller action for that channel, keyed by an
 * integer written as a string in the view's tag. Clicks arrive through the SafeClickListener base,
 * which calls onSafeClick.
 */
package com.netease.mpay;

import android.view.View;
import com.netease.mpay.widget.ViewUtils;

class ButtonClickHandler extends ViewUtils.SafeClickListener {
    final LoginController2 panel;

    ButtonClickHandler(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    protected void onSafeClick(View v) {
        try {
            // A tag that does not parse as an integer is only logged by the catch blocks below. An
            // integer with no matching case does nothing.
            switch (Integer.valueOf((String) v.getTag())) {
                case 100:
                    panel.startGuestLogin();
                    break;
                case 102:
                    panel.onUrsLoginClick();
                    break;
                case 101:
                    panel.startMobileLogin(panel.new MobileAccount());
                    break;
                case 108:
                    panel.restoreChannels();
                    // resetClickGuard comes from the SafeClickListener base; restoring the
                    // channels is the only case that calls it.
                    resetClickGuard();
                    break;
                case 104:
                    panel.loginWeixin();
                    break;
                case 105:
                    panel.loginQq();
                    break;
                case 103:
                    panel.startWeiboLogin(panel.appId);
                    break;
                case 106:
                    panel.onGoogleClick();
                    break;
                case 107:
                    panel.onFacebookClick();
                    break;
            }
        } catch (NullPointerException npe) {
            Logger.log(npe);
        } catch (NumberFormatException nfe) {
            Logger.log(nfe);
        }
    }
}
