/*
 * Keeps the feedback page's upload button in step with the content field and caps the content at
 * 250 characters. afterTextChanged enables the button only for non-blank content and, in
 * landscape, colours it to match. onTextChanged cuts overlong input, moves focus and shows an
 * alert.
 */
package com.netease.mpay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

class FeedbackTextWatcher implements TextWatcher {
    /*package*/ final FeedbackPage feedback;

    FeedbackTextWatcher(FeedbackPage feedback) {
        this.feedback = feedback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        ViewUtils.setButtonEnabled(feedback.uploadButton, !feedback.isContentEmpty());
        if (feedback.resources.getBoolean(R.bool.netease_mpay__config_landscape)) {
            feedback.uploadButton.setTextColor(feedback.resources.getColor(feedback.isContentEmpty() ?
                    R.color.netease_mpay__font_color_gray_disabled : R.color.netease_mpay__font_color_green));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the length from the field rather than from s. The setText below triggers this
        // method again with 250 characters, which is not over the limit, so it stops there.
        int content_len = feedback.contentInput.getText().toString().length();
        // Example: pasting text so the field reaches 260 characters keeps the first 250 and shows
        // the too-long alert.
        if (content_len > 250) {
            String alert_message = feedback.resources.getString(R.string.netease_mpay__feedback_error_message_too_long);
            feedback.contentInput.setText(feedback.contentInput.getText().toString().subSequence(0, 250));

            feedback.contentInput.clearFocus();
            // If the mobile field is empty, focus moves there so the user can go on typing.
            // Otherwise the keyboard is hidden and focus moves to the upload button.
            if (feedback.mobileInput.getText().toString().trim().length() == 0) {
                feedback.mobileInput.requestFocus();
            } else {
                InputMethodManager imm = (InputMethodManager)feedback.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(feedback.contentInput.getWindowToken(), 0);
                feedback.uploadButton.requestFocus();
            }

            // The alert's button handler does nothing, so no further state changes follow it.
            feedback.dialog.showAlert(alert_message,
                    feedback.resources.getString(R.string.netease_mpay__feedback_success_button_text),
                    new EmptyClickListener(this));
        }
    }
}
