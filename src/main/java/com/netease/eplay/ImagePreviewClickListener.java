/*
 * Opens a preview dialog over a post's pictures when one of a post row's image views is clicked,
 * starting at that image.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class ImagePreviewClickListener
        implements View.OnClickListener {
    /**
     * Position of the tapped picture in the post's pics list; the dialog opens at this picture
     * rather than the first.
     */
    final int index;
    final PostContent post;
    final PostListAdapter4 owner;

    ImagePreviewClickListener(PostListAdapter4 adapter,
                              PostContent postContent, int
                                      imageIndex) {
        this.owner = adapter;
        this.post = postContent;
        this.index = imageIndex;
    }

    @Override
    public void onClick(View view) {
        new ImagePreviewDialog2(ResourceUtils.getContext(), StyleIds.dialog_image_preview, this.post.pics,
                this.index).show();
    }
}
