/*
 * Builds the login page URL from the handler's base url and loads it in the web view. It adds the
 * app id, the device id taken from the task result and a fixed "cv" value as query parameters.
 */
package com.netease.mpay;

import com.netease.mpay.widget.KeyValueItem;

import java.util.ArrayList;
import java.util.List;

class LoadUrlRunnable implements Runnable {

    final WebLoginHandler.LoginWebViewClient.RelocationTask owner;
    final Result.TaskResult result;

    LoadUrlRunnable(WebLoginHandler.LoginWebViewClient.RelocationTask _owner, Result.TaskResult _result) {
        owner = _owner;
        result = _result;
    }

    @Override
    public void run() {
        List<KeyValueItem> params = new ArrayList<>();
        params.add(new KeyValueItem("game_id", owner.client.handler.appId));
        params.add(new KeyValueItem("device_id", (String)result.value));
        params.add(new KeyValueItem("cv", "a2.3.0"));

        String url;
        if (owner.client.handler.url.contains("?")) {
            url = owner.client.handler.url + "&" + com.netease.mpay.widget.AccountUtils.buildQueryString(params);
        } else {
            url = owner.client.handler.url + "?" + com.netease.mpay.widget.AccountUtils.buildQueryString(params);
        }

        // The client's page state is set to 2 just before the load starts.
        owner.client.pageState = 2;
        owner.client.handler.webView.loadUrl(url);
    }
}
