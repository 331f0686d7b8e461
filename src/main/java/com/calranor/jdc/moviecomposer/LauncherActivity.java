package com.calranor.jdc.moviecomposer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stands in for the game that hosts these parts: it initialises each part the way a game calls it and has one
 * plain entry per call a game makes. Results come back the way each part delivers them and show in the log below
 * the entries. Stand-in server addresses come in as intent extras (see README).
 */
public class LauncherActivity extends Activity {
    private LinearLayout entries;
    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(entries);
        setContentView(scroll);
        log = new TextView(this);
        log.setText(getString(R.string.app_name));
        entries.addView(log);
        addWalletEntries();
    }

    /**
     * Wallet (com.netease.epay.sdk): "pay" hands over the user, platform and session as a game does
     * and pays an order; "balance" asks for the wallet balance. The EpayEvent that comes back shows
     * below. Settings: epay.url (the wallet server), epay.user, epay.token, epay.session, epay.order.
     */
    private void addWalletEntries() {
        de.greenrobot.event.EventBus.getDefault().register(new WalletEventListener(this));
        com.netease.epay.sdk.core.SdkConfig.url = setting("epay.url", com.netease.epay.sdk.core.SdkConfig.url);
        final LauncherActivity launcher = this;
        final Runnable init = new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis() / 1000;
                com.netease.epay.sdk.core.EpayHelper.initUser(setting("epay.user", "epay-user-1"), setting("epay.token", "epay-token-1"));
                com.netease.epay.sdk.core.EpayHelper.initPlatform(getPackageName(), "1.0", "launcher", Long.toString(now), "launcher");
                com.netease.epay.sdk.core.EpayHelper.initSession(setting("epay.session", "launcher-session"), Long.toString(now + 3600));
            }
        };
        addEntry("pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init.run();
                com.netease.epay.sdk.core.EpayHelper.pay(launcher, setting("epay.order", "epay-order-1"));
            }
        });
        addEntry("balance", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init.run();
                com.netease.epay.sdk.core.WalletHelper.getBalance(launcher);
            }
        });
    }

    /** Adds one entry: a button that makes one call of the game's. */
    protected Button addEntry(String label, View.OnClickListener call) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(call);
        entries.addView(button, entries.getChildCount() - 1);
        return button;
    }

    /** Shows what a part handed back. */
    public void show(String text) {
        log.append("\n" + text);
    }

    public String getLog() {
        return log.getText().toString();
    }

    /** A setting handed over by whoever starts the launcher, such as a stand-in server's address. */
    protected String setting(String name, String fallback) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : fallback;
    }
}
