package com.netease.androidcrashhandler;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the crash handler library's uploader (the library can't be had). Each post sends the entity's
 * fields and file as one multipart/form-data POST to the report URL, on a background thread. The URL is a setting
 * (see AndroidCrashHandler); without it nothing is sent.
 */
public class MyNetworkUtils {
    private static final String TAG = "CrashHandler";

    private final AndroidCrashHandler handler;
    private final MyPostEntity defaultPostEntity = new MyPostEntity();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "crash-report-sender");
        thread.setDaemon(true);
        return thread;
    });

    MyNetworkUtils(AndroidCrashHandler handler) {
        this.handler = handler;
    }

    /** The fields every report carries (project, user); later posts start from a copy of it. */
    public MyPostEntity getDefaultPostEntity() {
        return defaultPostEntity;
    }

    public Future<Integer> postUserInfo(String urs, String uid, String userName, String serverName) {
        MyPostEntity entity = new MyPostEntity(defaultPostEntity);
        entity.setParam("urs", urs);
        entity.setParam("uid", uid);
        entity.setParam("username", userName);
        entity.setParam("server_name", serverName);
        return post(entity);
    }

    public Future<Integer> postUserInfo(String uid, String userName, String serverName) {
        MyPostEntity entity = new MyPostEntity(defaultPostEntity);
        entity.setParam("uid", uid);
        entity.setParam("username", userName);
        entity.setParam("server_name", serverName);
        return post(entity);
    }

    /** Adds the device and the versions to the entity, then posts it. */
    public Future<Integer> postErrorWithDeviceInfo(MyPostEntity entity) {
        entity.setParam("model", Build.MODEL);
        entity.setParam("os_version", Build.VERSION.RELEASE);
        entity.setParam("engine_version", handler.getEngineVersion());
        entity.setParam("res_version", handler.getResVersion());
        return post(entity);
    }

    /** Sends the entity in the background; the future gives the HTTP status, or -1 when nothing was sent. */
    public Future<Integer> post(final MyPostEntity entity) {
        final MyPostEntity copy = new MyPostEntity(entity);
        final String url = handler.getReportUrl();
        return sender.submit(() -> send(url, copy));
    }

    private int send(String url, MyPostEntity entity) {
        if (url == null) {
            Log.w(TAG, "no report URL set, report not sent");
            return -1;
        }
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection conn = null;
        try {
            byte[] body = multipart(entity, boundary);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            Log.i(TAG, "report sent to " + url + ": " + status);
            return status;
        } catch (IOException e) {
            Log.w(TAG, "report not sent: " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] multipart(MyPostEntity entity, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : entity.params.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + (param.getValue() == null ? "" : param.getValue()) + "\r\n");
        }
        if (entity.fileName != null) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + entity.fileName + "\"\r\nContent-Type: " + entity.fileMimeType + "\r\n\r\n"
                    + (entity.fileContent == null ? "" : entity.fileContent) + "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
