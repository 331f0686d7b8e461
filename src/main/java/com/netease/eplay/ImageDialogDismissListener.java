/*
 * Applies the dialog's selection when it closes: it stores the paths, fills up to three slots,
 * clears the rest and refreshes the count text.
 */
package com.netease.eplay;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

class ImageDialogDismissListener implements DialogInterface.OnDismissListener {
    final ReplyView2 postView;

    ImageDialogDismissListener(ReplyView2 view){
        postView = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        postView.imagePaths = postView.previewDialog.getSelectedImages();
        // The count is capped at 3 slots while imagePaths keeps the full list the dialog returned.
        postView.imageCount = postView.imagePaths.size() > 3 ? 3 : postView.imagePaths.size();

        for (int i = 0; i < postView.imageCount; ++i) {
            postView.imageButtons[i].setmImage(((Uri) postView.imagePaths.get(i)).toString());
        }

        for (int i = postView.imageCount; i < 3; ++i) {
            postView.imageButtons[i].setmImage(null);
        }

        if (postView.imageCount == 3) {
            postView.addImageButton.setVisibility(View.GONE);
        }
        postView.showLoading();
    }
}
