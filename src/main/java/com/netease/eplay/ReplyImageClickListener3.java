/*
 * Opens the image preview dialog over every picture of a reply, starting at the tapped thumbnail's
 * index, which the adapter fixes when it builds each image view.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class ReplyImageClickListener3 implements View.OnClickListener {

    final ReplyContent reply;
    final int imageIndex;
    final PostListAdapter3 adapter;

    ReplyImageClickListener3(PostListAdapter3 _adapter, ReplyContent _reply, int _i) {
        adapter = _adapter;
        reply = _reply;
        imageIndex = _i;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built from the application context given by ResourceUtils, not from the
        // clicked view's context.
        ImagePreviewDialog2 dialog = new ImagePreviewDialog2(ResourceUtils.getContext(), StyleIds.dialog_image_preview, reply.pics, imageIndex);
        dialog.show();
    }
}
