/*
 * Built by ResponseParser from the header alone for ids starting with 0; yields either an error
 * code and message or the file id under ret.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileResponse extends ResponseParser
{
	public String uploadId;
	public String fileId;
	public int errorCode;
	public String errorMessage;

	public UploadFileResponse(String data)
	{
		try
		{
			JSONObject j = new JSONObject(data);
			
			String resType = j.getString("id");
			if(resType != null && resType.length() >= 3)
			{
				// uploadId drops the first two characters; for id "0-ab" it is "ab". Ids shorter
				// than 3 leave every field null or 0.
				uploadId = resType.substring(2);
				
				if(j.has("error"))
				{
					JSONObject err = j.getJSONObject("error");
					errorMessage = err.getString("msg");
					errorCode = err.getInt("code");
				}
				else
				{
					JSONObject ret = j.getJSONObject("ret");
					fileId = ret.getString("fileid");
				}
			}
		}
		catch(JSONException e)
		{
			Logger.logException(e);
		}
	}

}
