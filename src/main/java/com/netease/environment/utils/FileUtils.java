/*
 * Reads a whole file as UTF-8 text and builds paths in the app's private files directory. readFile
 * returns null both for a missing path and for an I/O failure, and closes any stream it opened.
 * getFileDir ends with a separator so that callers can append a file name directly, as
 * DownloadUtils does.
 */
package com.netease.environment.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 * 
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 读取文件内容（UTF-8），文件不存在或读取失败时返回 null
     */
    public static String readFile(String path) {
        File file = new File(path);
        // isFile is also false for a directory, so a directory path returns null here rather than
        // failing in FileInputStream.
        if (!file.isFile()) {
            LogUtils.error(TAG, "no file " + path);
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read gives -1 only at end of stream; each chunk of up to 4096 bytes is copied with
            // its real length, so a short last read adds no stale bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding runs once on all the bytes, so a multi-byte character split across two
            // reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error(TAG, e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 应用私有文件目录，以分隔符结尾
     */
    public static String getFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
