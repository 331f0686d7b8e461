/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk; not served by Maven Central). It answers as
 * when WeChat is not installed: nothing can be sent.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public android.graphics.Bitmap image;

    public WXImageObject(android.graphics.Bitmap image) {
        this.image = image;
    }
}
