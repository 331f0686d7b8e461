/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk; not served by Maven Central). It answers as
 * when WeChat is not installed: nothing can be sent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
