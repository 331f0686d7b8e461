/*
 * Upload button handler for the feedback page: blank content shows an error message and focuses
 * the content field; otherwise a new FeedbackTask is started.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

class SubmitClickListener extends ViewUtils.SafeClickListener {
    /*package*/ final FeedbackPage feedback;

    SubmitClickListener(FeedbackPage feedback) {
        this.feedback = feedback;
    }

    @Override
    protected void onSafeClick(View v) {
        if (feedback.isContentEmpty()) {
            String alert_message = feedback.resources.getString(R.string.netease_mpay__feedback_content_error_null);
            feedback.dialog.showMessage(alert_message);
            feedback.contentInput.requestFocus();
        } else {
            // A fresh task is built on each click, since an AsyncTask can be executed only once.
            feedback.new FeedbackTask().execute();
        }
    }
}
