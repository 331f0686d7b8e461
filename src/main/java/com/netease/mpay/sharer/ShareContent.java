package com.netease.mpay.sharer;

import android.graphics.Bitmap;

/** What is shared: contentType 0 text, 1 a picture, 2 a web page; title and description go with each. */
public class ShareContent {
    public int contentType;
    public String webUrl;
    public String text;
    public String title;
    public String desc;
    public Bitmap image;
    public Bitmap thumb;
}
