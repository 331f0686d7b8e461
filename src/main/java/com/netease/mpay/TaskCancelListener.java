/*
 * Cancels the login task, with interruption, when its progress dialog is cancelled, which triggers
 * the task's onCancelled error report.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener{

    final LoginController.LoginTask task;
    TaskCancelListener(LoginController.LoginTask t){
        task = t;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
