/*
 * Parses a user info reply of type 519 through UserInfo.fromJson.
 */
package com.netease.eplay;

import com.netease.eplay.content.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResult extends ServerResponse
{
	public UserInfo userInfo;
	
    public UserInfoResult(String json)
    {
        try
        {
            JSONObject jObj = new JSONObject(json);
            // A JSON error is logged and leaves userInfo null; MessageHandler places type 519 in
            // arg1 for this reply.
            userInfo = UserInfo.fromJson(jObj);
        }
        catch (JSONException e)
        {
            Logger.logException(e);
        }
    }
    
    @Override
    public int getType()
    {
        return 519;
    }
}
