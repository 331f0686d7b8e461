/*
 * Maps a popup section position (single, top, middle or bottom) and a colour style (white or grey)
 * to one of eight drawables loaded through ResourceUtils. Any other position or style gives null,
 * and so does a ResourceUtils with no context set.
 */
package com.netease.eplay.util;

import android.graphics.drawable.Drawable;

public class PopupBackgroundHelper {
    public static int POSITION_BOTTOM = 3;
    public static int POSITION_MIDDLE = 4;
    public static int POSITION_SINGLE = 1;
    public static int POSITION_TOP = 2;
    public static int STYLE_GREY = 2;
    public static int STYLE_WHITE = 1;

    /**
     * Example: (POSITION_TOP, STYLE_GREY), which is (2, 2), returns eplay_pop_top_grey, while
     * style 3 skips both branches and returns null.
     */
    public static Drawable getPopupBackground(int position, int style) {
        Drawable drawable = null;
        if (style == STYLE_WHITE) {
            if (position == POSITION_SINGLE) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_single_white);
            } else if (position == POSITION_TOP) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_top_white);
            } else if (position == POSITION_BOTTOM) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_bottom_white);
            } else if (position == POSITION_MIDDLE) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_middle_white);
            }
        } else if (style == STYLE_GREY) {
            if (position == POSITION_SINGLE) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_single_grey);
            } else if (position == POSITION_TOP) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_top_grey);
            } else if (position == POSITION_BOTTOM) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_bottom_grey);
            } else if (position == POSITION_MIDDLE) {
                drawable = ResourceUtils.getDrawable(DrawableIds.eplay_pop_middle_grey);
            }
        }
        return drawable;
    }
}
