/*
 * Dialog button handler for the feedback success alert; it finishes the activity of the page that
 * owns the given task.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    /*package*/ final FeedbackPage.FeedbackTask task;

    FinishClickListener(FeedbackPage.FeedbackTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.page.activity.finish();
    }
}
