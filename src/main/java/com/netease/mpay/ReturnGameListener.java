/*
 * Action for the return-to-game entry. It loads the stored account config for the current game and
 * then takes one of three paths.
 */
package com.netease.mpay;

import android.content.Intent;

import com.netease.mpay.model.AccountConfig;

class ReturnGameListener implements MpayApi.PendingAction {

    final MpayApi api;

    ReturnGameListener(MpayApi api) {
        this.api = api;
    }

    @Override
    public void perform() {
        com.netease.mpay.storage.AccountStore accountStore = new com.netease.mpay.storage.AccountStore(api.activity, api.gameId);
        AccountConfig config = accountStore.configs().load();

        // If returning is disabled, the configured message is shown as an alert with the confirm
        // label. Otherwise the forum opens when the config enables it and ForumLauncher supports
        // this device. The web page is the fallback.
        if (!config.returnGameEnabled) {
            (new com.netease.mpay.widget.DialogHelper(api.activity)).showAlert(config.returnGameDisabledMessage
                    , api.activity.getResources().getString(com.netease.mpay.widget.R.string.netease_mpay__mpay_confirm_return_game));
        } else if (config.forumEnabled && ForumLauncher.isSupported(api.activity)) {
            (new ForumLauncher(api.activity, api.gameId, api.userType)).open(config.forumId, config.forumUrl);
        } else {
            // The fallback opens returnGameUrl as an outgoing web_link page in MpayActivity with
            // request code 10.
            Intent feedbackPageIntent = MpayActivity.getLaunchIntent(api.activity, "web_link", null);
            feedbackPageIntent.putExtras(
                    LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(api.gameId, api.mpayConfig, api.userType
                            , LoginWebPresenter2.PageTarget.OUTGOING, false).withUrl(config.returnGameUrl)));
            api.activity.startActivityForResult(feedbackPageIntent, 10);
        }

    }
}
