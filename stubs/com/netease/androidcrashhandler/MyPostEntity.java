package com.netease.androidcrashhandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the crash handler library's report (the library can't be had): named text fields and at most one
 * file, sent by MyNetworkUtils as one multipart/form-data POST.
 */
public class MyPostEntity {
    final Map<String, String> params = new LinkedHashMap<>();
    String fileContent;
    String fileName;
    String fileMimeType;

    MyPostEntity() {
    }

    public MyPostEntity(MyPostEntity other) {
        params.putAll(other.params);
        fileContent = other.fileContent;
        fileName = other.fileName;
        fileMimeType = other.fileMimeType;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setFile(String content, String fileName, String mimeType) {
        this.fileContent = content;
        this.fileName = fileName;
        this.fileMimeType = mimeType;
    }
}
