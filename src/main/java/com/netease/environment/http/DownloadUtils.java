/*
 * Fetches the encrypted regular file by HTTP GET from the URL in regularFileUrl and writes the
 * text as UTF-8 into the app's private files directory under AppConstants.FILE_NAME_REGULAR. A
 * null or empty body leaves any earlier copy untouched.
 */
package com.netease.environment.http;

import android.content.Context;

import com.netease.environment.config.AppConstants;
import com.netease.environment.utils.FileUtils;
import com.netease.environment.utils.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载工具
 * 
 */
public class DownloadUtils {

    private static final String TAG = DownloadUtils.class.getSimpleName();

    /**
     * 正则文件的下载地址，由接入方在初始化前设置
     */
    public static String regularFileUrl = null;

    /**
     * 下载正则文件（加密文本），保存为 getFileDir + FILE_NAME_REGULAR；下载失败时保留原文件
     */
    public static void downloadRegularFile(Context context) {
        String content = HttpGet.doHttpGet(regularFileUrl);
        // The file is opened only after this check, because opening a FileOutputStream truncates
        // it; checking first keeps the old copy when nothing came back.
        if (content == null || content.isEmpty()) {
            LogUtils.error(TAG, "regular file not downloaded from " + regularFileUrl);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(FileUtils.getFileDir(context) + AppConstants.FILE_NAME_REGULAR);
            out.write(content.getBytes("UTF-8"));
            LogUtils.info(TAG, "regular file saved");
        } catch (IOException e) {
            LogUtils.error(TAG, e.toString());
        } finally {
            // out stays null when the constructor threw, so close is only tried on a stream that
            // was opened.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }
    }
}
