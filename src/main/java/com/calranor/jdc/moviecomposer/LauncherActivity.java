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
        addLoginEntries();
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

    /** mpay (login and pay): initialised as a game does; "log in" opens the login panel. */
    private void addLoginEntries() {
        com.netease.mpay.AppConstants2.serviceUrl = setting("mpay.server", com.netease.mpay.AppConstants2.serviceUrl);
        final com.netease.mpay.MpayApi mpay = new com.netease.mpay.MpayApi(this, setting("mpay.app_id", "demo_game"),
                "game", new com.netease.mpay.MpayConfig());
        mpay.init();
        final com.netease.mpay.AuthenticationCallback callback = new com.netease.mpay.AuthenticationCallback() {
            @Override
            public void onLoginSuccess(com.netease.mpay.User user) {
                show("mpay: logged in " + user.uid);
            }

            @Override
            public void onDialogFinish() {
                show("mpay: login panel closed");
            }

            @Override
            public void onGuestBindSuccess(com.netease.mpay.User user) {
                show("mpay: guest bound to " + user.devId);
            }

            @Override
            public void onEnterGame(String op, String signature) {
                show("mpay: enter game " + op);
            }

            @Override
            public void onLogout(String account) {
                show("mpay: logged out " + account);
            }
        };
        addEntry("log in", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpay.login(callback);
            }
        });
        addEntry("bind guest account", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpay.bindGuestUser(callback);
            }
        });
    }
}
