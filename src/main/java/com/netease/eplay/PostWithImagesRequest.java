/*
 * Command 502 request, auth required, that sends a post id, a type, text and pictures; the picture
 * list becomes a JSON array of URL, Height and Width objects before the outer object is built.
 */
package com.netease.eplay;

import android.text.TextUtils;

import com.netease.eplay.content.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个帖子
 * 
 */
public class PostWithImagesRequest extends BaseRequest2 {
	long id;
	int type;
	String content;
	List pictures;

	public PostWithImagesRequest(long id, int repType, String s, List l) {
		this.id = id;
		this.type = repType;
		content = s;
		// A null list becomes an empty one so toJson and equals can call size() and equals()
		// without a null check; a caller's list is kept, not copied.
		if(l == null) {
			pictures = new ArrayList();
		} else {
			pictures = l;
		}
	}

	@Override
	public String toJson() {
		JSONArray pics = new JSONArray();
		try {
			for (int i = 0; i < pictures.size(); i++) {
				ImageInfo ii = (ImageInfo) pictures.get(i);
				JSONObject temp = new JSONObject();
				temp.put("URL", ii.url);
				temp.put("Height", ii.size.getHeight());
				temp.put("Width", ii.size.getWidth());
				pics.put(i, temp);
			}
		} catch (JSONException e) {
			// If one picture fails, pics keeps the pictures already added and the request is still
			// sent with that shorter array.
			Logger.logException(e);
		}

		JSONObject j = new JSONObject();
		try {
			j.put("ID", id);
			j.put("Type", type);
			j.put("Content", content);
			j.put("Pic", pics);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 502;
	}

	@Override
	public boolean needsAuth() {
		return true;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if(this == obj) {
			ret = true; //is the same request
		} else if(obj instanceof PostWithImagesRequest) {
			PostWithImagesRequest r = (PostWithImagesRequest)obj;
			try {
				// Equality needs id, type, content and pictures to match; TextUtils.equals treats
				// two null contents as equal, and any exception counts as unequal.
				if(r.id != this.id || r.type != this.type || !TextUtils.equals(r.content, content) || !r.pictures.equals(pictures)) {
					ret = false; // not same
				} 
			} catch (Exception e) {
				ret = false;
			}
		} else {
			ret = false; //not instance of PostWithImagesRequest or is null
		}
		return ret;
	}
}
