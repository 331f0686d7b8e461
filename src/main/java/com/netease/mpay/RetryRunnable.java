/*
 * Loads the URL a login task stored in params, moving the client to step 2 with history clearing
 * re-armed for that load.
 */
package com.netease.mpay;

class RetryRunnable implements Runnable {
    final LoginWebPresenter2.LoginWebViewClient.LoginUrlTask task;

    RetryRunnable(LoginWebPresenter2.LoginWebViewClient.LoginUrlTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.outer.loginStep = 2;
        task.outer.historyCleared = false;
        task.outer.presenter.webView.loadUrl(task.outer.presenter.params.url);
    }
}
