/*
 * Runnable whose only action is calling refresh on the login presenter it was built with.
 */
package com.netease.mpay;

class RefreshRunnable implements Runnable {
    final LoginPresenter presenter;

    RefreshRunnable(LoginPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void run() {
        presenter.refresh();
    }
}
