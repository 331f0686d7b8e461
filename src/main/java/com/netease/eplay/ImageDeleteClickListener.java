/*
 * Removes the image shown in one of ReplyView2's three slots, shifting later images down and
 * refreshing the count text.
 */
package com.netease.eplay;

import android.net.Uri;
import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener {
    final ReplyView2 postView;
    int index;

    ImageDeleteClickListener(ReplyView2 view, int i) {
        postView = view;
        index = i;
    }

    @Override
    public void onClick(View v) {
        // Checked before removal: a full list is about to drop below 3, so the add button comes
        // back.
        if (postView.imagePaths.size() == 3) {
            postView.addImageButton.setVisibility(View.VISIBLE);
        }

        if (index < postView.imagePaths.size()) {
            postView.imagePaths.remove(index);
            postView.imageCount--;

            // Example: with paths [a,b,c], deleting index 0 makes slots show b and c, and slot 2
            // is cleared.
            for (int i = index; i < postView.imagePaths.size(); ++i) {
                postView.imageButtons[i].setmImage(((Uri) postView.imagePaths.get(i)).toString());
            }
            postView.imageButtons[postView.imagePaths.size()].setmImage(null);
            postView.showLoading();
        } else {
            for (int i = index; i < 3; ++i) {
                postView.imageButtons[i].setmImage(null);
            }
        }
    }
}
