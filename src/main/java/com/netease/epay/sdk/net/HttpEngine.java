/*
 * Sends form-encoded POST and plain GET requests over HttpURLConnection and returns the body as a
 * string. sendPost Base64-encodes the JSON parameters into a msg field and adds a sign field,
 * which CryptoUtil computes over that Base64 text. It form-encodes both fields, writes them, and
 * reads the response or error stream. openConnection sets the timeouts, the content type and, for
 * https, the TLS context and host check. Neither public method throws: sendGet falls back to an
 * empty string, and sendPost to a made-up msg error reply.
 */
package com.netease.epay.sdk.net;

import android.os.Build;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.util.Base64Codec;
import com.netease.epay.sdk.util.CryptoUtil;
import com.netease.epay.sdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http-post操作
 */
public class HttpEngine {

    /**
     * Joins the table as key=value pairs separated by '&' and URL-encodes the values, but not the
     * keys, as UTF-8. Hashtable order is unspecified, so sign=ab and msg=c=d may come out as
     * msg=c%3Dd&sign=ab.
     */
    private String encodeParams(Hashtable params) {
        String result = "";
        if (params != null) {
            StringBuffer sb = new StringBuffer();
            for (Enumeration it = params.keys(); it.hasMoreElements(); ) {

                String key = (String) it.nextElement();
                if (key != null) {
                    String val = (String) params.get(key);
                    sb.append(key).append('=');
                    try {
                        sb.append(URLEncoder.encode(val, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        // If UTF-8 is reported as unsupported, the value is left empty but the key
                        // is still written.
                        sb.append("");
                    }
                    sb.append('&');
                }

            }
            // Drops the trailing '&' after the last pair; an empty table leaves the buffer empty,
            // so the method returns "".
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Returns null when any step throws, because every exception is caught and only printed.
     */
    private byte[] buildRequestBody(JSONObject reqData, boolean isFlexibleSecret) {
        byte[] data = null;
        try {
            // The signature below is computed over this Base64 text, not the raw JSON, so both
            // fields must come from the same string.
            String body = Base64Codec.encode(reqData.toString().getBytes("utf-8"));
            String signKey = "SIGN_KEY_PLACEHOLDER";
            // Flexible signing replaces the fixed key with one derived from PaySession.tradeNo, so
            // the key changes with the trade number.
            if (isFlexibleSecret) {
                signKey = CryptoUtil.deriveKey(PaySession.tradeNo);
                LogUtil.d("HttpEngine_md5 : flexibleSecret generated");
            }

            Hashtable<String, String> postData = new Hashtable<>();
            postData.put("sign", CryptoUtil.sign(body, signKey));
            postData.put("msg", body);
            data = encodeParams(postData).getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private HttpURLConnection openConnection(String urlPath) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL url = new URL(urlPath);
        HttpURLConnection connection;
        // The prefix check is case-sensitive; only URLs starting with "https" get the TLS context
        // and host verifier.
        if (urlPath.startsWith("https")) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
            connection = httpsConnection;
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults, so
            // certificate checks stay standard while the host-name check is narrowed.
            sslcontext.init(null, null, new SecureRandom());

            httpsConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
            httpsConnection.setHostnameVerifier(new EpayHostnameVerifier(this));
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        // Connect timeout is 10 000 ms and read timeout 4 × 10 000 = 40 000 ms; the form content
        // type is set on GET requests too.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(4 * 10 * 1000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return connection;
    }

    public String sendGet(String urlPath) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(urlPath);
            connection.setRequestMethod("GET");
            BufferedReader reader;
            // A non-200 reply still returns its body from the error stream; only a missing error
            // stream becomes an IOException, and so the empty-string result.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } else {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream == null) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                reader = new BufferedReader(new InputStreamReader(errorStream));
            }
            StringBuilder sb = new StringBuilder();
            int len;
            char[] buf = new char[1024];
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            String result = sb.toString();
            reader.close();
            connection.disconnect();
            return result;
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("HttpEngine2", "初始化ssl失败", e);
        } catch (KeyManagementException e) {
            LogUtil.e("HttpEngine2", "初始化ssl失败", e);
        } catch (MalformedURLException e) {
            LogUtil.e("HttpEngine2", "url格式不正确", e);
        } catch (IOException e) {
            LogUtil.e("HttpEngine2", "网络连接失败", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after a caught failure, so callers cannot tell it apart from an empty
        // successful body.
        return "";
    }

    public String sendPost(JSONObject reqData, String basePath, boolean isFlexibleSecret) {
        String responseStr = "";
        HttpURLConnection connection = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("?appName=").append(PaySession.getEncodedCardHolderName()).append("&appVersion=").append(PaySession.bankName)
                    .append("&platformId=").append(PaySession.bizType).append("&appPlatformId=").append(PaySession.payerId);
            String url = basePath + builder.toString();
            
            LogUtil.d("HttpEngine2.java.sendHttpRequest() 000 : url = " + url);
            LogUtil.d("HttpEngine2.java.sendHttpRequest() 001 : reqData = " + reqData);

            connection = openConnection(url);
            connection.setRequestMethod("POST");
            // If this returns null, the new String below throws, and the generic catch produces
            // the "出错" fallback.
            byte[] data = buildRequestBody(reqData, isFlexibleSecret);

            //print req data
            String req = url + "\n [data]：" + new String(data, "utf-8");
            LogUtil.d("HttpEngine2.java.sendHttpRequest() 003 : req = " + req);

            // A body is written below; only the platform connection of API level 13 and up allows
            // that without doOutput.
            connection.setDoOutput(true);

            OutputStream os = connection.getOutputStream();
            os.write(data);
            os.flush();
            os.close();

            BufferedReader reader;
            // As in sendGet, a non-200 status still yields its error-stream body as the result.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            }
            StringBuilder sb = new StringBuilder();
            int len;
            char[] buf = new char[1024];
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);

            }
            responseStr = sb.toString();
            LogUtil.d("HttpEngine2.java.sendHttpRequest(u8) 004 : respStr = " + responseStr);
            reader.close();
            connection.disconnect();
            return responseStr;
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("HttpEngine2", "初始化ssl失败", e);
            responseStr = "初始化ssl失败";
        } catch (KeyManagementException e) {
            LogUtil.e("HttpEngine2", "初始化ssl失败", e);
            responseStr = "初始化ssl失败";
        } catch (MalformedURLException e) {
            LogUtil.e("HttpEngine2", "url格式不正确", e);
            responseStr = "url格式不正确";
        } catch (IOException e) {
            LogUtil.e("HttpEngine2", "网络连接失败", e);
            responseStr = "网络连接失败";
        } catch (Exception e) {
            LogUtil.e("HttpEngine2", "出错", e);
            responseStr = "出错";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only when the try block did not return. The failure label goes into detailMsg
        // with operationResp -102, and the JSON is Base64-encoded and wrapped in a msg field.
        // Listeners therefore parse failures the same way they parse server replies.
        String json = "{\"operationResp\":\"-102\",\"detailMsg\":\"" + responseStr + "\"}";
        JSONObject exception = new JSONObject();
        try {
            exception.put("msg", Base64Codec.encode(json.getBytes()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        responseStr = exception.toString();
        return responseStr;
    }
}
