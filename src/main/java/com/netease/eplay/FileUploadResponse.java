/*
 * Built by ResponseParser for ids starting with 2; reads the header JSON and keeps either the
 * error code and message or the raw bytes.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadResponse extends ResponseParser
{
	public byte[] data;
	public int errorCode;
    public String errorMessage;

	public FileUploadResponse(String header, byte[] d)
	{
		try
		{
			JSONObject j = new JSONObject(header);
			
			String resType = j.getString("id");
			if(resType != null && resType.length() >= 1)
			{

    			// With an error present, data stays null; otherwise errorCode is 0 and the bytes
    			// are kept.
    			if(j.has("error"))
    			{
                    JSONObject err = j.getJSONObject("error");
	                errorMessage = err.getString("msg");
	                errorCode = err.getInt("code");
    			}
    			else
    			{
    				errorCode = 0;
    				data = d;
    			}
			}
		}
		catch(JSONException e)
		{
			Logger.logException(e);
		}
	}

}
