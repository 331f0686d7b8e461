/*
 * Parses a theme count reply of type 508.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCountResult extends ServerResponse 
{
	public int themeType;
	public int themeCount;
	
	public ThemeCountResult(String json)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(json);
			// ThemeType defaults to 0 when absent, but a missing ThemeCount throws and leaves the
			// count at 0.
			themeType = jsonObject.optInt("ThemeType");
			themeCount = jsonObject.getInt("ThemeCount");
		} 
		catch (JSONException e)
		{
			Logger.logException(e);
		}
	}
	
	@Override
	public int getType() 
	{
		return 508;
	}
}
