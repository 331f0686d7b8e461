/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk; not served by Maven Central). It answers as
 * when WeChat is not installed: nothing can be sent.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** What the message carries: text, a picture or a web page. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
