/*
 * Builds the body for command 0x0A from a game id, an account and a version. It adds the device
 * advertising id and country calling code, both read at serialization time, plus a fixed Type of
 * 1. gameName is kept only for equals and is never sent, while version is sent but ignored by
 * equals.
 */
package com.netease.eplay;

import android.text.TextUtils;

import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAccountRequest extends BaseRequest2 {
    public int gameId;
    public String gameName;
    public String account;

    private int version;

    public GameAccountRequest(int gameId, String gameName, String account, int version) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.account = account;
        this.version = version;
    }

    @Override
    public String toJson() {
        // Both device values are read fresh on every toJson call, not cached in the request.
        String adid = DeviceInfo.getAdvertisingId(ResourceUtils.getContext());
        int region = DeviceInfo.getCountryCallingCode(ResourceUtils.getContext());

        JSONObject object = new JSONObject();
        try {
            object.put("GameID", gameId);
            object.put("Account", account);
            object.put("IDFA", adid);
            object.put("Type", 1);
            object.put("Version", version);
            object.put("Region", region);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x0A;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof GameAccountRequest;
        if(b){
            GameAccountRequest r = (GameAccountRequest)o;
            // TextUtils.equals treats two null strings as equal, so requests with a null account
            // or name still compare by value together with gameId.
            b = TextUtils.equals(r.account, this.account) && TextUtils.equals(r.gameName,gameName) && r.gameId == gameId;
        }
        return b;
    }
}
