/*
 * Base for network callbacks: BaseRequest calls onResponse, which either runs the subclass's
 * response at once or parks it on the attached BaseActivity.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.ui.BaseActivity;

/*
 * 抽象的callback函数
 * 子类实现response方法，处理网络回调处理逻辑
 */
public abstract class IOnResponseListener {
    private BaseActivity activity;

    public IOnResponseListener() {
    }

    public IOnResponseListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String responseStr) {
        //activity处于等待状态时，只缓存监听器和回调字符串
        if (null != activity && activity.responseDeferred) {
            activity.pendingListener = this;
            activity.pendingResponse = responseStr;
        } else {
            response(responseStr);
        }
    }

    /**
     * 回调函数主入口
     *
     * @param responseStr http-response body
     */
    public abstract void response(String responseStr);

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
