/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk; not served by Maven Central). It answers as
 * when WeChat is not installed: nothing can be sent.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    /** A message to send to a chat (WXSceneSession) or to the moments (WXSceneTimeline). */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
