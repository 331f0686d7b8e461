/*
 * Loads the order result page into the shared WebView once the loading page has finished, then
 * sets the client's loadState to 2 so that onPageFinished stops scheduling this load again.
 */
package com.netease.mpay;

class PageLoadRunnable implements Runnable {
    final PayResultFragment.PayWebViewClient client;

    PageLoadRunnable(PayResultFragment.PayWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        this.client.outer.resultView.loadUrl(this.client.outer.buildResultUrl(this.client.outer.gameId, this.client.outer.orderId, this.client.outer.serverId, this.client.outer.roleName));
        this.client.loadState = 2;
    }
}
