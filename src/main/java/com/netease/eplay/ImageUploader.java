/*
 * Reads each picture's bytes, takes its size from the image header and its MD5 as the requested
 * file id, and sends it through RequestManager, all on one background thread per upload call.
 * Pictures are handled in order, and the first error stops the rest. The field task names the only
 * thread whose result may be delivered: upload replaces it and cancelTask clears it, so an older
 * or cancelled thread still finishes its work but posts nothing. Results reach the callback
 * through a handler on the main looper.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.util.CryptoUtils;
import com.netease.eplay.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Uploads pictures to the file server, one after another on a worker thread; each gets its MD5 as file id. The
 * callback hears, on the main thread, the uploaded pictures or the first failure.
 */
public class ImageUploader {
    private final Context context;
    private final UploadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker compares it with itself after uploading, while the main thread
     * may replace or clear it at any time.
     */
    private volatile Thread task;

    public ImageUploader(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void upload(final ArrayList uris) {
        cancelTask();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList uploaded = new ArrayList();
                // A null or empty list sets NO_IMAGE_TO_UPLOAD before the loop, and since the loop
                // tests error first it never calls uris.size() on null.
                UploadImageError error = uris == null || uris.isEmpty() ? UploadImageError.NO_IMAGE_TO_UPLOAD : null;
                for (int i = 0; error == null && i < uris.size(); i++) {
                    error = uploadOne((Uri) uris.get(i), uploaded);
                }
                // Checked only after all uploads are done: cancelling does not stop a request
                // under way, it only drops the result.
                if (Thread.currentThread() != task) {
                    return;
                }
                final UploadImageError failed = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failed != null) {
                            callback.onUploadError(new UploadImageErrorMessage(failed));
                        } else {
                            callback.onUploadSuccess(uploaded);
                        }
                    }
                });
            }
        }, "eplay-upload");
        task = thread;
        thread.start();
    }

    private UploadImageError uploadOne(Uri uri, ArrayList uploaded) {
        byte[] data;
        try {
            // A Uri without a scheme is read as a plain file path; any other Uri is opened through
            // the content resolver.
            InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return UploadImageError.FILE_IO_ERROR;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the bounds are decoded, so no bitmap is kept; the width and height go with the
        // upload and into ImageInfo.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        Size size = new Size(bounds.outWidth, bounds.outHeight);
        String fileId = CryptoUtils.toHexString(md5(data));
        ResponseParser response = RequestManager.getInstance().send(new UploadRequest(fileId, data, size));
        if (response == null) {
            return UploadImageError.NET_IO_ERROR;
        }
        // A reply of another type or with a nonzero errorCode counts as a server error; the id the
        // server returns, not the local MD5, is what gets stored.
        if (!(response instanceof UploadFileResponse) || ((UploadFileResponse) response).errorCode != 0) {
            return UploadImageError.RECV_ERROR_MESSAGE;
        }
        String id = ((UploadFileResponse) response).fileId;
        if (id == null || id.length() == 0) {
            return UploadImageError.EMPTY_IMAGE_ID;
        }
        uploaded.add(new ImageInfo(id, size));
        return null;
    }

    private static byte[] md5(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void cancelTask() {
        task = null;
    }
}
