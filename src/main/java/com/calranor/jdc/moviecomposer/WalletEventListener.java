package com.calranor.jdc.moviecomposer;

import com.netease.epay.sdk.event.EpayEvent;

/**
 * Shows on the launcher each result the wallet posts (EpayEvent on EventBus), as a game receives it.
 */
public class WalletEventListener {
    private final LauncherActivity launcher;

    WalletEventListener(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    public void onEvent(EpayEvent event) {
        launcher.show("wallet: " + event);
    }
}
