/*
 * Parses the ThemeTypeInfo array of a type 506 reply into a list of SimpleTag entries holding id,
 * name and icon.
 */
package com.netease.eplay;

import com.netease.eplay.content.SimpleTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeTypesResult extends ServerResponse 
{
	public ArrayList themeTypes;
	
	public ThemeTypesResult(String json)
	{
		try 
		{
			JSONObject jObj = new JSONObject(json);
			JSONArray jArray = jObj.getJSONArray("ThemeTypeInfo");
			ArrayList mThemeTypes = new ArrayList();
			for(int i=0;i<jArray.length();i++)
			{
				JSONObject item = jArray.getJSONObject(i);
				SimpleTag themeType = new SimpleTag();
				// IDs arrive as strings; a non-numeric one throws NumberFormatException, which
				// this catch does not handle, so it leaves the constructor.
				themeType.id = Integer.parseInt(item.getString("ID"));
				themeType.name = item.getString("Name");
				// The icon value is stored in the description field.
				themeType.description = item.getString("Icon");
				mThemeTypes.add(themeType);
			}
			
			// Assigned only after every entry parses, so a JSON error leaves the list null.
			themeTypes = mThemeTypes;
		} 
		catch (JSONException e) 
		{
			Logger.logException(e);
		}

	}
	
	@Override
	public int getType() 
	{
		return 506;
	}
}
