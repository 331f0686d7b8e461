/*
 * Base for Weibo API requests that carry an OAuth2 access token and report to a RequestListener.
 * requestAsync checks its arguments, appends the token to the params and starts a RequestTask. The
 * task's background step makes the HTTP call through HttpRequester, and its post-execute step
 * turns the response into onComplete or onWeiboException.
 */
package com.netease.mpay.social;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.mpay.widget.http.HttpRequester;
import com.netease.mpay.widget.KeyValueItem;
import com.netease.mpay.widget.http.RequestParam;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public abstract class WeiboRequestBase {
	private final static String TAG = WeiboRequestBase.class.getName();

	protected Context context;
	protected Oauth2AccessToken accessToken;
	protected String appKey;

	public WeiboRequestBase(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.context = context;
		this.appKey = appKey;
		this.accessToken = accessToken;
	}

	protected void requestAsync(String url, ArrayList<RequestParam> params, int httpMethod, RequestListener listener) {
		// Invalid arguments are only logged, and the listener is never called in that case.
		if (accessToken == null || TextUtils.isEmpty(url) || params == null || listener == null) {
			LogUtil.e(TAG, "Argument error!");
			return;
		}
		// The token is appended to the caller's list itself, not to a copy.
		params.add(new KeyValueItem("", accessToken.getToken()));
		(new RequestTask(url, params, httpMethod, listener)).execute();
	}

	private class RequestTask extends AsyncTask<Void, Void, HttpRequester.Response> {
		private String url;
		private ArrayList<RequestParam> params;
		private int method;
		private RequestListener listener;

		public RequestTask(String url, ArrayList<RequestParam> params, int httpMethod, RequestListener listener) {
			this.url = url;
			this.params = params;
			this.method = httpMethod;
			this.listener = listener;
		}

		protected HttpRequester.Response doRequest(Void... values) {
			HttpRequester.Response response = null;
			try {
				response = HttpRequester.request(method, url, null, params, 300 * 1000, 30 * 1000);
			} catch (HttpRequester.RequestException e) {
				// A request failure is reported from the worker thread and null is returned, so
				// onResponse does nothing and the listener hears of the failure only once.
				listener.onWeiboException(new WeiboException(e.getReason()));
			}
			return response;
		}

		protected void onResponse(HttpRequester.Response response) {
			if (response == null) {
				return;
			}
			// Only these two codes count as success; any other code passes the body text to
			// onWeiboException. Bodies are decoded with the platform default charset.
			if (response.code != HttpURLConnection.HTTP_OK && // 200, OK
					response.code != HttpURLConnection.HTTP_CREATED) { // 201, Created
				listener.onWeiboException(new WeiboException(new String(response.body)));
			} else {
				listener.onComplete(new String(response.body));
			}
		}

		@Override
		protected HttpRequester.Response doInBackground(Void... values) {
			return doRequest(values);
		}

		@Override
		protected void onPostExecute(HttpRequester.Response response) {
			onResponse(response);
		}
	}
}
