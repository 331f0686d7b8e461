/*
 * Command 504 request, auth required, asking for one page of a post; toJson writes ID and Page,
 * and equality needs both to match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-列出一个帖子下面的所有回复
 * 
 */
public class PostPageRequest extends BaseRequest2 {
	private long postId;
	private int page;

	public PostPageRequest(long id, int p) {
		postId = id;
		page = p;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("ID", postId);
			// The page is sent as given; no range check happens here, so 0 or negative values
			// reach the server unchanged.
			j.put("Page", page);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 504;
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
		} else if(obj instanceof PostPageRequest) {
			PostPageRequest r = (PostPageRequest)obj;
			if(r.postId != this.postId || r.page != this.page) {
				ret = false; // not same
			}
		} else {
			ret = false; //not instance of PostPageRequest or is null
		}
		return ret;
	}
}
