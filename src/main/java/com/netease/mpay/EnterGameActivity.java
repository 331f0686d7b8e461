package com.netease.mpay;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by another app (a link, a web page) that asks the game to enter with a ticket: the
 * ticket (extra "data") goes to the EnterGameManager, which hands it to the game's enter-game
 * listener once the game has registered one, and the screen closes at once.
 */
public class EnterGameActivity extends Activity {

    /** What the other app hands over: the ticket the server reads the operation from. */
    public static class LaunchParams {
        public String data;

        public LaunchParams(String data) {
            this.data = data;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            EnterGameManager.getInstance().onLaunch(new LaunchParams(data));
        }
        finish();
    }
}
