package com.netease.eplay;

/**
 * Hears the answer to a request sent through RequestManager, or why there is none.
 */
public interface MessageListener {
    void OnMessageReceived(int type, ServerResponse response);

    void OnMessageRecvFailed(BaseRequest2 request, ErrorCode error);

    void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error);
}
