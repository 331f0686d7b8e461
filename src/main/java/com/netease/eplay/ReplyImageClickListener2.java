/*
 * Click handler for a picture on the reply side of a reply-notice row. It previews the notice's
 * reply pictures starting at the clicked index, the same way the post-side listener does.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.ReplyNotice;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class ReplyImageClickListener2 implements View.OnClickListener
{
    final MyNewsAdapter adapter;

    final ReplyNotice item;

    /**
     * Index into fromPics. The adapter only sets it for slots below the list size, so it is in
     * range when the dialog opens.
     */
    final int index;

    ReplyImageClickListener2(MyNewsAdapter myNewsAdapter, ReplyNotice reply,
            int i)
    {
        this.adapter = myNewsAdapter;
        this.item = reply;
        this.index = i;
    }

    @Override
    public void onClick(View view)
    {
        new ImagePreviewDialog2(ResourceUtils.getContext(),
                StyleIds.dialog_image_preview, item.fromPics, index).show();
    }
}
