/*
 * Opens the image picker dialog preloaded with the reply page's current paths; its dismiss
 * listener applies the result.
 */
package com.netease.eplay;

import android.view.View;

class ImageAddClickListener implements View.OnClickListener {
    final ReplyView2 postView;

    ImageAddClickListener(ReplyView2 view){
        postView = view;
    }

    @Override
    public void onClick(View v) {
        postView.previewDialog.setSelection(postView.imagePaths);
        postView.previewDialog.show();
    }
}
