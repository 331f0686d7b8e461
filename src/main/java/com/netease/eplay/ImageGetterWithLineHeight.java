/*
 * Supplies inline images to Html.fromHtml by reading each img source as a drawable resource id and
 * scaling the drawable to the text's line height, keeping its aspect ratio.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.netease.eplay.util.ResourceUtils;

class ImageGetterWithLineHeight implements Html.ImageGetter {

    final float lineHeight;
    final PostListAdapter3 adapter;

    ImageGetterWithLineHeight(PostListAdapter3 _adapter,float _lineHeight) {
        adapter = _adapter;
        lineHeight = _lineHeight;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id;
        try {
            // A source that is not a number yields null, which leaves no image at that spot.
            id = Integer.parseInt(source);
        } catch (NumberFormatException e) {
            return null;
        }
        Drawable drawable = ResourceUtils.getDrawable(id);
        if (drawable != null) {
            int h = (int)lineHeight;
            // Example: an intrinsic size of 40 by 20 at line height 30 gives h = 30 and w = 40 /
            // 20 * 30 = 60.
            int w = (int)((float)(drawable.getIntrinsicWidth())/drawable.getIntrinsicHeight()*h);
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

}
