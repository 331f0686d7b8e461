/*
 * Carries game id, key and account for command 0x3E8, plus a salt that starts at -1. toJson sends
 * the salt as it stands, so unless getSequence runs first, the body holds -1.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginRequest extends BaseRequest2 {

    public int gameId;
    public String gameKey;
    public String account;
    public int salt;

    public GameLoginRequest(int gameId, String gameKey, String account) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.account = account;
        this.salt = -1;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("GameID", gameId);
            object.put("GameKey", gameKey);
            object.put("Account", account);
            object.put("Salt", salt);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x3E8;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    // 首次调用时以当前秒数作为 Salt
    @Override
    public int getSequence(){
        if(this.salt==-1){
            // The base sequence call still runs once, but its result is dropped in favour of the
            // salt.
            super.getSequence();
            // Example: at 1,700,000,000,123 ms the salt becomes 1,700,000,000, and later calls
            // return that same value.
            this.salt = (int)(System.currentTimeMillis()/1000);
        }
        return this.salt;
    }
}
