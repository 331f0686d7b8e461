/*
 * Parses a reply of type 509 that carries Ret and ID.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class PostResult extends ServerResponse
{
	public int ret;
	public long id;
	
	public PostResult(String json)
	{
		try 
		{
			JSONObject jObj = new JSONObject(json);
			ret = jObj.optInt("Ret");
			// Ret defaults to 0 when absent, while a missing ID throws here, leaving id at 0 with
			// ret already set.
			id = jObj.getLong("ID");
		} 
		catch (JSONException e) 
		{
			Logger.logException(e);
		}
	}

	@Override
	public int getType()
	{
		return 509;
	}
}
