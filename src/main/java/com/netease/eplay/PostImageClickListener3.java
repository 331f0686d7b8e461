/*
 * Opens the image preview dialog over every picture of a post, starting at the index of the tapped
 * thumbnail, which the adapter fixes when it builds each image view.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class PostImageClickListener3 implements View.OnClickListener {

    final int imageIndex;
    final PostContent post;
    final PostListAdapter3 adapter;

    PostImageClickListener3(PostListAdapter3 _adapter, PostContent _post, int _i) {
        adapter = _adapter;
        post = _post;
        imageIndex = _i;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built from the application context given by ResourceUtils, not from the
        // clicked view's context.
        ImagePreviewDialog2 dialog = new ImagePreviewDialog2(ResourceUtils.getContext(), StyleIds.dialog_image_preview, post.pics, imageIndex);
        dialog.show();
    }
}
