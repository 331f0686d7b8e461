/*
 * Resolves color resource ids by name, one ResourceIds.getId call with type "color" per field, all
 * run once when the class is first initialized. The values are resource ids, not ARGB colors, so
 * getting the actual color still needs a Resources lookup. A failed lookup leaves its own field at
 * 0 without stopping the others. Nothing recomputes the fields later, so ResourceIds.init has to
 * run before this class is first touched.
 */
package com.netease.eplay.util;

/**
 * color 的 id
 */
public final class ColorIds {

    /**
     * Each field name repeats its resource name, but only the quoted string is used; a typo in the
     * string still compiles and yields 0 at run time, with only a log line.
     */
    public static int eplay_color_top_post_divider = ResourceIds.getId("eplay_color_top_post_divider", "color");

    public static int eplay_color_divider = ResourceIds.getId("eplay_color_divider", "color");

    // grey
    public static int eplay_color_grey = ResourceIds.getId("eplay_color_grey", "color");

    // grey, used for layout background
    public static int eplay_color_layout_grey_bg = ResourceIds.getId("eplay_color_layout_grey_bg", "color");

    public static int eplay_color_light_grey = ResourceIds.getId("eplay_color_light_grey", "color");

    public static int eplay_color_pop_divider = ResourceIds.getId("eplay_color_pop_divider", "color");

    // pop frame
    public static int eplay_color_pop_frame = ResourceIds.getId("eplay_color_pop_frame", "color");

    public static int eplay_color_pop_grey = ResourceIds.getId("eplay_color_pop_grey", "color");

    // white
    public static int eplay_color_white = ResourceIds.getId("eplay_color_white", "color");

    // orange
    public static int eplay_color_orange = ResourceIds.getId("eplay_color_orange", "color");

    /**
     * The numbered series is not contiguous (1, 3 to 7, 10, 11, 13, 18, 19), so a number that does
     * not appear here says nothing about whether such a color resource exists.
     */
    public static int eplay_color_1 = ResourceIds.getId("eplay_color_1", "color");

    public static int eplay_color_3 = ResourceIds.getId("eplay_color_3", "color");

    public static int eplay_color_4 = ResourceIds.getId("eplay_color_4", "color");

    public static int eplay_color_5 = ResourceIds.getId("eplay_color_5", "color");

    public static int eplay_color_6 = ResourceIds.getId("eplay_color_6", "color");

    public static int eplay_color_7 = ResourceIds.getId("eplay_color_7", "color");

    public static int eplay_color_dark = ResourceIds.getId("eplay_color_dark", "color");

    /**
     * land1 to land11 are eleven independent lookups; adding land12 needs a new field and a color
     * resource with exactly that name.
     */
    public static int eplay_color_land1 = ResourceIds.getId("eplay_color_land1", "color");

    public static int eplay_color_land2 = ResourceIds.getId("eplay_color_land2", "color");

    public static int eplay_color_land3 = ResourceIds.getId("eplay_color_land3", "color");

    public static int eplay_color_land4 = ResourceIds.getId("eplay_color_land4", "color");

    public static int eplay_color_land5 = ResourceIds.getId("eplay_color_land5", "color");

    public static int eplay_color_land6 = ResourceIds.getId("eplay_color_land6", "color");

    public static int eplay_color_land7 = ResourceIds.getId("eplay_color_land7", "color");

    public static int eplay_color_land8 = ResourceIds.getId("eplay_color_land8", "color");

    public static int eplay_color_land9 = ResourceIds.getId("eplay_color_land9", "color");

    public static int eplay_color_land10 = ResourceIds.getId("eplay_color_land10", "color");

    public static int eplay_color_land11 = ResourceIds.getId("eplay_color_land11", "color");

    public static int eplay_color_black = ResourceIds.getId("eplay_color_black", "color");

    /**
     * The port series runs 1 to 4 and then 6; each entry resolves on its own.
     */
    public static int eplay_color_port1 = ResourceIds.getId("eplay_color_port1", "color");

    public static int eplay_color_port2 = ResourceIds.getId("eplay_color_port2", "color");

    public static int eplay_color_port3 = ResourceIds.getId("eplay_color_port3", "color");

    public static int eplay_color_port4 = ResourceIds.getId("eplay_color_port4", "color");

    public static int eplay_color_port6 = ResourceIds.getId("eplay_color_port6", "color");

    public static int eplay_color_10 = ResourceIds.getId("eplay_color_10", "color");

    public static int eplay_color_11 = ResourceIds.getId("eplay_color_11", "color");

    public static int eplay_color_13 = ResourceIds.getId("eplay_color_13", "color");

    public static int eplay_color_18 = ResourceIds.getId("eplay_color_18", "color");

    public static int eplay_color_19 = ResourceIds.getId("eplay_color_19", "color");
}
