/*
 * Click handler for a picture on the post side of a reply-notice row. It opens a preview dialog
 * over all of the notice's post pictures, starting at the clicked slot.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.ReplyNotice;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class PostImageClickListener2 implements View.OnClickListener
{
    final MyNewsAdapter adapter;

    final ReplyNotice item;

    /**
     * Slot index into toPics. The adapter only attaches this listener to slots below the list
     * size, so the index is in range.
     */
    final int index;

    PostImageClickListener2(MyNewsAdapter myNewsAdapter, ReplyNotice replyNotice,
            int position)
    {
        this.adapter = myNewsAdapter;
        this.item = replyNotice;
        this.index = position;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is built on the context from ResourceUtils, not on the clicked view's
        // context.
        new ImagePreviewDialog2(ResourceUtils.getContext(),
                StyleIds.dialog_image_preview, item.toPics, index).show();
    }
}
