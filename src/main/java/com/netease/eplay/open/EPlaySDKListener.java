package com.netease.eplay.open;

/**
 * What a game hears back from an EPlay call: code 0 with the answer (the server's JSON, or the text the game
 * registered for a show or dismiss), or an error code of ErrorMessages with its text.
 */
public interface EPlaySDKListener {
    void onResult(int code, String result);
}
