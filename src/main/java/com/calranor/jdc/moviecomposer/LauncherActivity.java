package com.calranor.jdc.moviecomposer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.eplay.open.EPlaySDKListener;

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
        addCommunityEntries();
    }

    /**
     * Community (com.netease.eplay): init with the message and file servers of the settings "eplay.server" and
     * "eplay.fileServer" (host:port), login as "eplay.account", then one entry per call a game makes.
     */
    private void addCommunityEntries() {
        EPlayConfiguration config = EPlayConfiguration.createDefaultConfiguration().isLogOn(true);
        String[] server = setting("eplay.server", "").split(":");
        String[] fileServer = setting("eplay.fileServer", "").split(":");
        if (server.length == 2) {
            config.serverUrl(server[0], Integer.parseInt(server[1]));
        }
        if (fileServer.length == 2) {
            config.resServerUrl = fileServer[0];
            config.resServerPort = Integer.parseInt(fileServer[1]);
        }
        EPlay.init(this, 1, "launcher", config);
        EPlay.SetEplayShowListener("community shown", answer("community show"));
        EPlay.SetEplayDismissListener("community closed", answer("community dismiss"));
        EPlay.login(setting("eplay.account", "player1"));
        addEntry("community", v -> EPlay.show(1));
        addEntry("community account", v -> show("community account: " + EPlay.GetAccountInfo()));
        addEntry("community friends", v -> EPlay.GetFriendList(answer("community friends")));
        addEntry("community user info", v -> {
            try {
                int uid = new org.json.JSONObject(EPlay.GetAccountInfo()).optInt("UID");
                EPlay.GetUserInfo(uid, answer("community user info"));
            } catch (org.json.JSONException e) {
                show("community user info: " + e);
            }
        });
        addEntry("community whole rank", v -> EPlay.GetWholeRank(1, 1, 1, 10, answer("community whole rank")));
        addEntry("community my rank", v -> EPlay.GetMyRank(1, 1, 10, answer("community my rank")));
        addEntry("community rank score", v -> EPlay.SetMyRankScore(1, 1, 1200, answer("community rank score")));
        addEntry("community save data", v -> EPlay.SaveData("level=3;gold=250", answer("community save data")));
        addEntry("community restore data", v -> EPlay.RestoreData(answer("community restore data")));
        addEntry("community set self info", v -> EPlay.SetSelfInfo("Hero", "", 1, answer("community set self info")));
        addEntry("community share", v -> EPlay.ShareWithEplay(true, 1, false, "game://launcher/share", null));
        addEntry("community dismiss", v -> EPlay.dismiss());
    }

    private EPlaySDKListener answer(final String call) {
        return (code, result) -> show(call + ": " + (code == 0 ? "" : "error " + code + " ") + result);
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
