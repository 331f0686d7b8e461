/*
 * Resolves the drawable resource ids used by the UI, one ResourceIds.getId call with type
 * "drawable" per field. All of these lookups run together, in declaration order, on whichever
 * thread first reads any field. Each lookup stands alone: a name that is not found is logged and
 * leaves that field at 0, while the rest still resolve. The values are fixed at that moment and
 * never retried, so ResourceIds.init must have run before anything reads this class; otherwise
 * every field ends up 0. The fields hold plain resource ids, not Drawable objects.
 */
package com.netease.eplay.util;

/**
 * resource id to get 绘图文件
 */
public final class DrawableIds {

    /**
     * The quoted string, not the field name, is what gets looked up, so the two can drift apart
     * without a compile error; a wrong string only logs an error and leaves 0.
     */
    public static int eplay_dialog_return = ResourceIds.getId("eplay_dialog_return", "drawable");

    // 添加图片按钮 正常
    public static int eplay_add_image = ResourceIds.getId("eplay_add_image", "drawable");

    // add image button press
    public static int eplay_add_image_pressed = ResourceIds.getId("eplay_add_image_pressed", "drawable");

    public static int eplay_direct = ResourceIds.getId("eplay_direct", "drawable");

    // btn add post 正常
    public static int eplay_add_post = ResourceIds.getId("eplay_add_post", "drawable");

    // btn add post press
    public static int eplay_add_post_pressed = ResourceIds.getId("eplay_add_post_pressed", "drawable");

    // eplay close 正常 文件 "eplay_close"
    public static int eplay_close = ResourceIds.getId("eplay_close", "drawable");

    // eplay close press 文件 "eplay_close_pressed"
    public static int eplay_close_pressed = ResourceIds.getId("eplay_close_pressed", "drawable");

    public static int eplay_arrow = ResourceIds.getId("eplay_arrow", "drawable");

    public static int eplay_bg_all_round = ResourceIds.getId("eplay_bg_all_round", "drawable");

    /**
     * Names are matched exactly as written: on the reflection path the string must equal a field
     * of the R$drawable class, and on the getIdentifier path it must equal a drawable resource
     * name in the app package.
     */
    public static int eplay_bg_pop_image_bucket_select = ResourceIds.getId("eplay_bg_pop_image_bucket_select",
            "drawable");

    public static int eplay_bg_round_red = ResourceIds.getId("eplay_bg_round_red", "drawable");

    public static int eplay_bg = ResourceIds.getId("eplay_bg", "drawable");

    public static int eplay_bg_title = ResourceIds.getId("eplay_bg_title", "drawable");

    /**
     * eplay_btn_add_image, eplay_add_image and eplay_add_image_pressed are three separate lookups;
     * this class keeps no link between them, so changing one resource name touches only its own
     * field.
     */
    public static int eplay_btn_add_image = ResourceIds.getId("eplay_btn_add_image", "drawable");

    public static int eplay_btn_add_post = ResourceIds.getId("eplay_btn_add_post", "drawable");

    public static int eplay_btn_bg_blue = ResourceIds.getId("eplay_btn_bg_blue", "drawable");

    public static int eplay_btn_bg_gray = ResourceIds.getId("eplay_btn_bg_gray", "drawable");

    public static int eplay_btn_bg_green = ResourceIds.getId("eplay_btn_bg_green", "drawable");

    // red 背景
    public static int eplay_btn_bg_red = ResourceIds.getId("eplay_btn_bg_red", "drawable");

    /**
     * eplay_btn_bg_title1 is the only numbered btn_bg entry; like the others, it resolves
     * independently.
     */
    public static int eplay_btn_bg_title1 = ResourceIds.getId("eplay_btn_bg_title1", "drawable");

    public static int eplay_btn_eplay_close = ResourceIds.getId("eplay_btn_eplay_close", "drawable");

    public static int eplay_btn_eplay_return = ResourceIds.getId("eplay_btn_eplay_return", "drawable");

    public static int eplay_btn_image_selector = ResourceIds.getId("eplay_btn_image_selector", "drawable");

    public static int eplay_btn_send = ResourceIds.getId("eplay_btn_send", "drawable");

    public static int eplay_checked = ResourceIds.getId("eplay_checked", "drawable");

    public static int eplay_hide = ResourceIds.getId("eplay_hide", "drawable");

    public static int eplay_hint = ResourceIds.getId("eplay_hint", "drawable");

    public static int eplay_hint2 = ResourceIds.getId("eplay_hint2", "drawable");

    public static int eplay_image_hide = ResourceIds.getId("eplay_image_hide", "drawable");

    public static int eplay_image_not_select = ResourceIds.getId("eplay_image_not_select", "drawable");

    public static int eplay_image_selected = ResourceIds.getId("eplay_image_selected", "drawable");

    public static int eplay_image_show = ResourceIds.getId("eplay_image_show", "drawable");

    // 头像
    public static int eplay_img_header = ResourceIds.getId("eplay_img_header", "drawable");

    /**
     * A 0 left by a failed lookup is not a usable id: Resources.getDrawable(0) throws
     * NotFoundException, while ImageView.setImageResource(0) simply shows no image.
     */
    public static int eplay_img_loading = ResourceIds.getId("eplay_img_loading", "drawable");

    /**
     * There are four indicator ids, a plain and a focused one in each of two variants, and each
     * resolves on its own; a typo in one leaves the other three intact.
     */
    public static int eplay_indicator = ResourceIds.getId("eplay_indicator", "drawable");

    public static int eplay_indicator2 = ResourceIds.getId("eplay_indicator2", "drawable");

    public static int eplay_indicator_focused = ResourceIds.getId("eplay_indicator_focused", "drawable");

    public static int eplay_indicator_focused2 = ResourceIds.getId("eplay_indicator_focused2", "drawable");

    /**
     * The like images use four distinct names (like, like_2, like_after, like_before), and each
     * one needs its own drawable.
     */
    public static int eplay_like = ResourceIds.getId("eplay_like", "drawable");

    public static int eplay_like_2 = ResourceIds.getId("eplay_like_2", "drawable");

    public static int eplay_like_after = ResourceIds.getId("eplay_like_after", "drawable");

    public static int eplay_like_before = ResourceIds.getId("eplay_like_before", "drawable");

    public static int eplay_listview_item_bg = ResourceIds.getId("eplay_listview_item_bg", "drawable");

    /**
     * The pop pieces come as top, middle, bottom and single, each in white and grey, which makes
     * eight lookups, plus frame and operations; nothing checks that a set is complete.
     */
    public static int eplay_pop_bottom_white = ResourceIds.getId("eplay_pop_bottom_white", "drawable");

    public static int eplay_pop_bottom_grey = ResourceIds.getId("eplay_pop_bottom_grey", "drawable");

    public static int eplay_pop_frame = ResourceIds.getId("eplay_pop_frame", "drawable");

    public static int eplay_pop_middle_white = ResourceIds.getId("eplay_pop_middle_white", "drawable");

    public static int eplay_pop_middle_grey = ResourceIds.getId("eplay_pop_middle_grey", "drawable");

    public static int eplay_pop_operations = ResourceIds.getId("eplay_pop_operations", "drawable");

    public static int eplay_pop_single_grey = ResourceIds.getId("eplay_pop_single_grey", "drawable");

    public static int eplay_pop_single_white = ResourceIds.getId("eplay_pop_single_white", "drawable");

    public static int eplay_pop_top_white = ResourceIds.getId("eplay_pop_top_white", "drawable");

    public static int eplay_pop_top_grey = ResourceIds.getId("eplay_pop_top_grey", "drawable");

    /**
     * Combined names such as eplay_post_author_administrator are resources of their own, looked up
     * like any other, and are not built from the two single ids.
     */
    public static int eplay_post_administrator = ResourceIds.getId("eplay_post_administrator", "drawable");

    public static int eplay_post_author = ResourceIds.getId("eplay_post_author", "drawable");

    public static int eplay_post_author_administrator = ResourceIds.getId("eplay_post_author_administrator",
            "drawable");

    public static int eplay_post_author_refined = ResourceIds.getId("eplay_post_author_refined", "drawable");

    public static int eplay_post_refined = ResourceIds.getId("eplay_post_refined", "drawable");

    public static int eplay_post_refined_left = ResourceIds.getId("eplay_post_refined_left", "drawable");

    public static int eplay_post_type_default = ResourceIds.getId("eplay_post_type_default", "drawable");

    /**
     * bottom-right round corner for pressed BG.
     */
    public static int eplay_pressed_bottom_right_round = ResourceIds.getId("eplay_pressed_bottom_right_round",
            "drawable");

    /**
     * A selector or style drawable still resolves here to a single id; its internal states live in
     * the resource, not in this class.
     */
    public static int eplay_radio_style = ResourceIds.getId("eplay_radio_style", "drawable");

    public static int eplay_read = ResourceIds.getId("eplay_read", "drawable");

    public static int eplay_reply = ResourceIds.getId("eplay_reply", "drawable");

    public static int eplay_report = ResourceIds.getId("eplay_report", "drawable");

    // return
    public static int eplay_return = ResourceIds.getId("eplay_return", "drawable");

    // return 按下
    public static int eplay_return_pressed = ResourceIds.getId("eplay_return_pressed", "drawable");

    /**
     * The search drawable here is separate from the friend_search ones further down; each has its
     * own field and lookup.
     */
    public static int eplay_search = ResourceIds.getId("eplay_search", "drawable");

    public static int eplay_selected = ResourceIds.getId("eplay_selected", "drawable");

    // 男像
    public static int eplay_sex_man = ResourceIds.getId("eplay_sex_man", "drawable");

    // 不明性别
    public static int eplay_sex_unknown = ResourceIds.getId("eplay_sex_unknown", "drawable");

    // 女像
    public static int eplay_sex_woman = ResourceIds.getId("eplay_sex_woman", "drawable");

    /**
     * eplay_show and eplay_hide are paired only by name; eplay_image_show, eplay_image_hide,
     * eplay_topic_show and eplay_topic_hide are other, independent lookups.
     */
    public static int eplay_show = ResourceIds.getId("eplay_show", "drawable");

    public static int eplay_text_clear = ResourceIds.getId("eplay_text_clear", "drawable");

    /**
     * toast bg
     */
    public static int eplay_toast_bg = ResourceIds.getId("eplay_toast_bg", "drawable");

    public static int eplay_top_post = ResourceIds.getId("eplay_top_post", "drawable");

    public static int eplay_top_post_inner = ResourceIds.getId("eplay_top_post_inner", "drawable");

    // topic hide
    public static int eplay_topic_hide = ResourceIds.getId("eplay_topic_hide", "drawable");

    // topic show
    public static int eplay_topic_show = ResourceIds.getId("eplay_topic_show", "drawable");

    /**
     * eplay_checked and eplay_unchecked resolve separately, so a missing one of the two leaves
     * only that field at 0.
     */
    public static int eplay_unchecked = ResourceIds.getId("eplay_unchecked", "drawable");

    public static int eplay_user_info_edit = ResourceIds.getId("eplay_user_info_edit", "drawable");

    public static int eplay_user_info_view = ResourceIds.getId("eplay_user_info_view", "drawable");

    // white-text background
    public static int eplay_white_text_bg = ResourceIds.getId("eplay_white_text_bg", "drawable");

    /**
     * Each page (bbs, friend, home, user) has three ids, numbered 1 and 2 plus a bg, all resolved
     * at class initialization like every other field.
     */
    public static int eplay_page_bbs1 = ResourceIds.getId("eplay_page_bbs1", "drawable");

    public static int eplay_page_bbs2 = ResourceIds.getId("eplay_page_bbs2", "drawable");

    public static int eplay_page_bbs_bg = ResourceIds.getId("eplay_page_bbs_bg", "drawable");

    public static int eplay_page_friend1 = ResourceIds.getId("eplay_page_friend1", "drawable");

    public static int eplay_page_friend2 = ResourceIds.getId("eplay_page_friend2", "drawable");

    public static int eplay_page_friend_bg = ResourceIds.getId("eplay_page_friend_bg", "drawable");

    public static int eplay_page_home1 = ResourceIds.getId("eplay_page_home1", "drawable");

    public static int eplay_page_home2 = ResourceIds.getId("eplay_page_home2", "drawable");

    public static int eplay_page_home_bg = ResourceIds.getId("eplay_page_home_bg", "drawable");

    public static int eplay_page_user1 = ResourceIds.getId("eplay_page_user1", "drawable");

    public static int eplay_page_user2 = ResourceIds.getId("eplay_page_user2", "drawable");

    public static int eplay_page_user_bg = ResourceIds.getId("eplay_page_user_bg", "drawable");

    /**
     * The three friend_search entries, together with friend_search_by_game below, are separate
     * lookups that share only a name prefix.
     */
    public static int eplay_friend_search = ResourceIds.getId("eplay_friend_search", "drawable");

    public static int eplay_friend_search_bg = ResourceIds.getId("eplay_friend_search_bg", "drawable");

    public static int eplay_friend_search_by_neighbor = ResourceIds.getId("eplay_friend_search_by_neighbor",
            "drawable");

    /**
     * The g_ prefixed backgrounds (empty, loading, loading failed, sending) each need a drawable
     * of exactly that name.
     */
    public static int eplay_g_empty_bg = ResourceIds.getId("eplay_g_empty_bg", "drawable");

    public static int eplay_pressed = ResourceIds.getId("eplay_pressed", "drawable");

    // 缓冲图片
    public static int eplay_g_loading_bg = ResourceIds.getId("eplay_g_loading_bg", "drawable");

    // 加载图片失败
    public static int eplay_g_loading_failed_bg = ResourceIds.getId("eplay_g_loading_failed_bg", "drawable");

    // 发送图片的背景
    public static int eplay_g_sending_bg = ResourceIds.getId("eplay_g_sending_bg", "drawable");

    /**
     * eplay_loading_complete and eplay_loading_failed are distinct from eplay_g_loading_bg and
     * eplay_g_loading_failed_bg above; each resolves independently.
     */
    public static int eplay_loading_complete = ResourceIds.getId("eplay_loading_complete", "drawable");

    public static int eplay_loading_failed = ResourceIds.getId("eplay_loading_failed", "drawable");

    public static int eplay_friend_search_by_game = ResourceIds.getId("eplay_friend_search_by_game", "drawable");

    /**
     * rand_level1 to rand_level3 are three fixed fields; a fourth level needs both a new field
     * here and a drawable with that exact name.
     */
    public static int eplay_rand_level1 = ResourceIds.getId("eplay_rand_level1", "drawable");

    public static int eplay_rand_level2 = ResourceIds.getId("eplay_rand_level2", "drawable");

    public static int eplay_rand_level3 = ResourceIds.getId("eplay_rand_level3", "drawable");

}
