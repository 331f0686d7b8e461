/*
 * Opens a preview dialog over the post's full pics list, starting at the clicked slot's index.
 * PostListAdapter2 attaches one of these to each filled image slot of a post row.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class ImagePreviewListener implements View.OnClickListener {
    final PostListAdapter2 adapter;
    final GlobalPostContent post;
    final int imageIndex;

    ImagePreviewListener(PostListAdapter2 adapter, GlobalPostContent post, int imageIndex) {
        this.adapter = adapter;
        this.post = post;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View view) {
        new ImagePreviewDialog2(ResourceUtils.getContext(), StyleIds.dialog_image_preview, this.post.pics, this.imageIndex).show();
    }
}
