/*
 * Maps each layout resource name used by the UI to the int that ResourceIds.getId returns for it
 * with the type string "layout", and keeps that int in a public static field so callers read a
 * field instead of repeating the lookup. Static initializers assign every field, so the first read
 * of any field runs every lookup in the class once, from top to bottom, and later reads just
 * return the stored int. The class holds no instance state; the final class only groups the
 * fields.
 */
package com.netease.eplay.util;

// Layout ids, resolved by resource name when the class is loaded.
public final class LayoutIds {

	/**
	 * Each string literal repeats its field name exactly, and only the string is looked up, so
	 * renaming one without the other makes the field hold the result for a different name. For
	 * example, eplay_crop_image_view is looked up as "eplay_crop_image_view" with type "layout".
	 */
	public static int eplay_crop_image_view = ResourceIds.getId("eplay_crop_image_view", "layout");
	public static int eplay_dialog_confirm = ResourceIds.getId("eplay_dialog_confirm", "layout");
	public static int eplay_dialog_image_crop = ResourceIds.getId("eplay_dialog_image_crop", "layout");
	public static int eplay_dialog_image_preview = ResourceIds.getId("eplay_dialog_image_preview", "layout");
	public static int eplay_dialog_image_select = ResourceIds.getId("eplay_dialog_image_select", "layout");
	/**
	 * These fields are not final and their initializers call a method, so they are not
	 * compile-time constants. They cannot serve as case labels in a switch, and other classes read
	 * the current field value at run time rather than a copy inlined when they were compiled.
	 */
	public static int eplay_g_empty = ResourceIds.getId("eplay_g_empty", "layout");
	public static int eplay_g_loading = ResourceIds.getId("eplay_g_loading", "layout");
	public static int eplay_g_loading_failed = ResourceIds.getId("eplay_g_loading_failed", "layout");
	public static int eplay_g_sending = ResourceIds.getId("eplay_g_sending", "layout");
	public static int eplay_item_in_assets_grid_view = ResourceIds.getId("eplay_item_in_assets_grid_view", "layout");
	public static int eplay_item_in_local_grid_view = ResourceIds.getId("eplay_item_in_local_grid_view", "layout");
	public static int eplay_item_pager_image = ResourceIds.getId("eplay_item_pager_image", "layout");
	public static int eplay_l_agreement = ResourceIds.getId("eplay_l_agreement", "layout");
	public static int eplay_l_community_rule = ResourceIds.getId("eplay_l_community_rule", "layout");
	public static int eplay_l_eplay = ResourceIds.getId("eplay_l_eplay", "layout");
	public static int eplay_l_friend_list = ResourceIds.getId("eplay_l_friend_list", "layout");
	public static int eplay_l_friend_list_friend = ResourceIds.getId("eplay_l_friend_list_friend", "layout");
	public static int eplay_l_friend_list_friend_recv = ResourceIds.getId("eplay_l_friend_list_friend_recv", "layout");
	public static int eplay_l_friend_list_title = ResourceIds.getId("eplay_l_friend_list_title", "layout");
	public static int eplay_l_friend_list_total_request = ResourceIds.getId("eplay_l_friend_list_total_request", "layout");
	public static int eplay_l_friend_recommend = ResourceIds.getId("eplay_l_friend_recommend", "layout");
	public static int eplay_l_friend_recommend_item = ResourceIds.getId("eplay_l_friend_recommend_item", "layout");
	public static int eplay_l_friend_request_list = ResourceIds.getId("eplay_l_friend_request_list", "layout");
	public static int eplay_l_friend_search = ResourceIds.getId("eplay_l_friend_search", "layout");
	public static int eplay_l_global_user_info = ResourceIds.getId("eplay_l_global_user_info", "layout");
	public static int eplay_l_home_page = ResourceIds.getId("eplay_l_home_page", "layout");
	public static int eplay_l_my_news = ResourceIds.getId("eplay_l_my_news", "layout");
	public static int eplay_l_my_news_item = ResourceIds.getId("eplay_l_my_news_item", "layout");
	public static int eplay_l_new_post_reply = ResourceIds.getId("eplay_l_new_post_reply", "layout");
	public static int eplay_l_photo_select = ResourceIds.getId("eplay_l_photo_select", "layout");
	public static int eplay_l_post_content = ResourceIds.getId("eplay_l_post_content", "layout");
	public static int eplay_l_post_content_post = ResourceIds.getId("eplay_l_post_content_post", "layout");
	public static int eplay_l_post_content_replys = ResourceIds.getId("eplay_l_post_content_replys", "layout");
	public static int eplay_l_post_list = ResourceIds.getId("eplay_l_post_list", "layout");
	public static int eplay_l_post_list_no_image = ResourceIds.getId("eplay_l_post_list_no_image", "layout");
	public static int eplay_l_post_list_normal = ResourceIds.getId("eplay_l_post_list_normal", "layout");
	public static int eplay_l_post_list_refined = ResourceIds.getId("eplay_l_post_list_refined", "layout");
	public static int eplay_l_post_list_top = ResourceIds.getId("eplay_l_post_list_top", "layout");
	public static int eplay_l_post_list_type = ResourceIds.getId("eplay_l_post_list_type", "layout");
	public static int eplay_l_user_info = ResourceIds.getId("eplay_l_user_info", "layout");
	public static int eplay_l_user_info_edit = ResourceIds.getId("eplay_l_user_info_edit", "layout");
	public static int eplay_l_user_like_list_item = ResourceIds.getId("eplay_l_user_like_list_item", "layout");
	/**
	 * Assignment happens once per class initialization. If getId throws for any entry,
	 * initialization of the whole class fails: that first access raises
	 * ExceptionInInitializerError and later accesses raise NoClassDefFoundError. No field is then
	 * usable, even one whose own lookup would have succeeded.
	 */
	public static int eplay_pop_image_bucket_select = ResourceIds.getId("eplay_pop_image_bucket_select", "layout");
	public static int eplay_pop_image_bucket_select_item = ResourceIds.getId("eplay_pop_image_bucket_select_item", "layout");
	public static int eplay_pop_image_save = ResourceIds.getId("eplay_pop_image_save", "layout");
	public static int eplay_pop_operations = ResourceIds.getId("eplay_pop_operations", "layout");
	public static int eplay_pop_post_type = ResourceIds.getId("eplay_pop_post_type", "layout");
	public static int eplay_pop_post_type_item = ResourceIds.getId("eplay_pop_post_type_item", "layout");

	/**
	 * Because the fields are public and not final, an assignment anywhere else replaces the value
	 * for every later reader; the initializer value holds only until such a write.
	 */
	public static int eplay_toast = ResourceIds.getId("eplay_toast", "layout");

	public static int eplay_view_community_rule = ResourceIds.getId("eplay_view_community_rule", "layout");
	public static int eplay_view_list_view_divider = ResourceIds.getId("eplay_view_list_view_divider", "layout");
	public static int eplay_view_list_view_foot = ResourceIds.getId("eplay_view_list_view_foot", "layout");
	public static int eplay_view_list_view_head = ResourceIds.getId("eplay_view_list_view_head", "layout");
	public static int eplay_view_pager_item_in_image_preview = ResourceIds.getId("eplay_view_pager_item_in_image_preview", "layout");
	public static int eplay_view_search_bar = ResourceIds.getId("eplay_view_search_bar", "layout");
	public static int eplay_widget_add_image = ResourceIds.getId("eplay_widget_add_image", "layout");
	public static int eplay_widget_home_page_1 = ResourceIds.getId("eplay_widget_home_page_1", "layout");
	public static int eplay_widget_home_page_2 = ResourceIds.getId("eplay_widget_home_page_2", "layout");
	public static int eplay_widget_home_page_3 = ResourceIds.getId("eplay_widget_home_page_3", "layout");
	public static int eplay_widget_home_page_4 = ResourceIds.getId("eplay_widget_home_page_4", "layout");
	public static int eplay_widget_post_type_no_image = ResourceIds.getId("eplay_widget_post_type_no_image", "layout");
	public static int eplay_widget_post_type_with_image = ResourceIds.getId("eplay_widget_post_type_with_image", "layout");
	/**
	 * The type argument must stay "layout" for every entry here; an id of another resource type
	 * belongs in a class that passes that type, as ViewIds does with "id".
	 */
	public static int include_viewpager = ResourceIds.getId("include_viewpager", "layout");

}
