/*
 * Dialog button handler that ends the login page: a click closes the page through the presenter
 * that owns the given login task.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener7 implements DialogInterface.OnClickListener {
    final LoginWebPresenter2.LoginWebViewClient.LoginUrlTask task;

    CancelClickListener7(LoginWebPresenter2.LoginWebViewClient.LoginUrlTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.presenter.closePage();
    }
}
