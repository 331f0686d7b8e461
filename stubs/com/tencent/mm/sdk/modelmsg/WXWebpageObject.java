/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk; not served by Maven Central). It answers as
 * when WeChat is not installed: nothing can be sent.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
