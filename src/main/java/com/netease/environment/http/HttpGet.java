/*
 * Performs HTTP GET requests with HttpURLConnection and returns the response body as text.
 * doHttpGet checks the URL, applies timeouts and headers, reads the body only for status 200, and
 * decompresses it when the server reports gzip. It always closes the reader and disconnects. It
 * returns null for a rejected URL, any other status, or an I/O failure, which it logs. The
 * remaining methods only pick timeouts and extra headers: normal means 10 s to connect and 30 s to
 * read, quick means 5 s and 10 s.
 */
package com.netease.environment.http;

import com.netease.environment.utils.HttpUtils;
import com.netease.environment.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpGet {

	private static final String TAG = HttpGet.class.getSimpleName();
	private static final int CONNECT_TIME_OUT_MILLIS_NORMAL = 10 * 1000;
	private static final int READ_TIME_OUT_MILLIS_NORMAL = 30 * 1000;

	private static final int CONNECT_TIME_OUT_MILLIS_QUICK = 5 * 1000;
	private static final int READ_TIME_OUT_MILLIS_QUICK = 10 * 1000;

	public static String doHttpGet(String url, int connectTimeOut, int readTimeOut,
			HashMap<String, String> properties) {
		if (!HttpUtils.verifyURL(url)) {
			return null;
		}

		String response = null;
		URL urlObj = null;
		BufferedReader bufferedReader = null;
		HttpURLConnection connection = null;
		int responseCode = 0;
		try {
			urlObj = new URL(url);
			connection = (HttpURLConnection) urlObj.openConnection();
			connection.setConnectTimeout(connectTimeOut);
			connection.setReadTimeout(readTimeOut);
			// Because gzip is requested explicitly, the body is decoded below by checking
			// Content-Encoding; extra properties are set after this line, so a caller's
			// Accept-Encoding entry replaces this one.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			if (properties != null) {
				for (Map.Entry<String, String> entry : properties.entrySet()) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// getResponseCode sends the request; if it throws, responseCode stays 0.
			responseCode = connection.getResponseCode();
			String contentEncoding = connection.getContentEncoding();

			if (responseCode == 200) {
				String line;
				StringBuilder json = new StringBuilder();
				// contains("gzip") also matches encoding values that merely include that word,
				// such as "x-gzip".
				if (contentEncoding != null && contentEncoding.contains("gzip")) {
					InputStream in = new GZIPInputStream(connection.getInputStream());
					bufferedReader = new BufferedReader(new InputStreamReader(in));
					// readLine drops line terminators and each line is rejoined with "\n", so
					// "a\r\nb" comes back as "a\nb"; bytes are decoded with the platform default
					// charset.
					while ((line = bufferedReader.readLine()) != null) {
						json.append(line).append("\n");
					}
				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					while ((line = bufferedReader.readLine()) != null) {
						json.append(line).append("\n");
					}
				}
				// drop the trailing newline
				if (json.length() > 0) {
					// Removing the last "\n" leaves a single-line body unchanged, so "ok" comes
					// back as "ok".
					json.deleteCharAt(json.length() - 1);
				}
				response = json.toString();
			}
		} catch (MalformedURLException e) {
			LogUtils.error(TAG, e.toString());
		} catch (IOException e) {
			// A code of 0 means the failure came before any status was read, so only the message
			// is logged; otherwise the code is logged in front of the message.
			if (responseCode == 0) {
				if (e.getMessage() != null) {
					LogUtils.error(TAG, e.getMessage());
				}
			} else {
				if (e.getMessage() != null) {
					LogUtils.error(TAG, "response code:" + responseCode + "\n" + e.getMessage());
				}
			}
		} finally {

			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				LogUtils.error(TAG, e.toString());
			}
			if (connection != null) {
				connection.disconnect();
				LogUtils.info(TAG, "HttpUrlConnection disconnect");
			}
		}
		return response;
	}

	public static String doHttpGet(String url) {
		return doHttpGet(url, CONNECT_TIME_OUT_MILLIS_NORMAL, READ_TIME_OUT_MILLIS_NORMAL, null);
	}

	public static String doHttpGetQuickTimeOut(String url) {
		return doHttpGet(url, CONNECT_TIME_OUT_MILLIS_QUICK, READ_TIME_OUT_MILLIS_QUICK, null);
	}

	public static String doGetRequestWithClose(String url) {
		HashMap<String, String> property = new HashMap<String, String>();
		// "Connection: close" asks the server not to keep the connection open after this response.
		property.put("Connection", "close");
		return doHttpGet(url, CONNECT_TIME_OUT_MILLIS_NORMAL, READ_TIME_OUT_MILLIS_NORMAL, property);
	}

	public static String doHttpGetWithCookie(String url, String cookie, String clientIp) {
		HashMap<String, String> property = new HashMap<String, String>();
		property.put("Cookie", cookie);
		// The same clientIp value fills both forwarding headers.
		property.put("X-Forwarded-For", clientIp);
		property.put("Client-IP", clientIp);
		return doHttpGet(url, CONNECT_TIME_OUT_MILLIS_NORMAL, READ_TIME_OUT_MILLIS_NORMAL, property);
	}
	
}
