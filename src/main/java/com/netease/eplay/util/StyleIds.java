/*
 * Resolves style resource ids by name at run time rather than using generated constants. Each
 * public static int holds the result of ResourceIds.getId called with a style name and the type
 * "style". All of the lookups run together, in declaration order, during class initialization,
 * which happens the first time any field here is read. The fields are not final, so they are not
 * compile-time constants and cannot be used as switch case labels.
 */
package com.netease.eplay.util;

/**
 * The final modifier only blocks subclassing. There is no private constructor, so the class can
 * still be instantiated even though every member is static.
 */
public final class StyleIds {

	/**
	 * Only the string is looked up, not the field name. It must match the style resource name
	 * exactly, case included. Renaming a field changes nothing at run time, but editing a string
	 * looks up a different style.
	 */
	public static int btn_close = ResourceIds.getId("btn_close", "style");
	public static int btn_return = ResourceIds.getId("btn_return", "style");

	public static int dialog_bbs = ResourceIds.getId("dialog_bbs", "style");
	public static int dialog_first_login = ResourceIds.getId("dialog_first_login", "style");
	public static int dialog_image_preview = ResourceIds.getId("dialog_image_preview", "style");

	public static int eplay_friend_list_friend_layout = ResourceIds.getId("eplay_friend_list_friend_layout", "style");
	public static int eplay_friend_list_friend_name = ResourceIds.getId("eplay_friend_list_friend_name", "style");
	public static int eplay_friend_list_friend_photo = ResourceIds.getId("eplay_friend_list_friend_photo", "style");
	public static int eplay_friend_list_title_layout = ResourceIds.getId("eplay_friend_list_title_layout", "style");
	public static int eplay_friend_list_title_text = ResourceIds.getId("eplay_friend_list_title_text", "style");

	public static int eplay_friend_recommend_list_photo = ResourceIds.getId("eplay_friend_recommend_list_photo", "style");

	public static int eplay_friend_recv_list_accept_btn = ResourceIds.getId("eplay_friend_recv_list_accept_btn", "style");
	public static int eplay_friend_recv_list_ignore_btn = ResourceIds.getId("eplay_friend_recv_list_ignore_btn", "style");
	public static int eplay_friend_recv_list_layout1 = ResourceIds.getId("eplay_friend_recv_list_layout1", "style");
	public static int eplay_friend_recv_list_layout2 = ResourceIds.getId("eplay_friend_recv_list_layout2", "style");
	public static int eplay_friend_recv_list_photo = ResourceIds.getId("eplay_friend_recv_list_photo", "style");
	public static int eplay_friend_recv_list_reject_btn = ResourceIds.getId("eplay_friend_recv_list_reject_btn", "style");
	public static int eplay_friend_recv_list_show_btn = ResourceIds.getId("eplay_friend_recv_list_show_btn", "style");

	public static int eplay_text_friend_list_friend_name = ResourceIds.getId("eplay_text_friend_list_friend_name", "style");

	public static int estyle_community_rule1_content = ResourceIds.getId("estyle_community_rule1_content", "style");
	public static int estyle_community_rule1_title = ResourceIds.getId("estyle_community_rule1_title", "style");
	public static int estyle_community_rule2_inner_content = ResourceIds.getId("estyle_community_rule2_inner_content", "style");
	public static int estyle_community_rule2_inner_image = ResourceIds.getId("estyle_community_rule2_inner_image", "style");
	public static int estyle_community_rule2_inner_layout = ResourceIds.getId("estyle_community_rule2_inner_layout", "style");
	public static int estyle_community_rule2_inner_title = ResourceIds.getId("estyle_community_rule2_inner_title", "style");
	public static int estyle_community_rule2_layout = ResourceIds.getId("estyle_community_rule2_layout", "style");
	public static int estyle_community_rule2_title = ResourceIds.getId("estyle_community_rule2_title", "style");
	public static int estyle_community_rule_conclusion_content = ResourceIds.getId("estyle_community_rule_conclusion_content", "style");
	public static int estyle_community_rule_layout = ResourceIds.getId("estyle_community_rule_layout", "style");

	public static int estyle_post_list_refine_item_layout = ResourceIds.getId("estyle_post_list_refine_item_layout", "style");
	public static int estyle_post_list_refine_item_left_text = ResourceIds.getId("estyle_post_list_refine_item_left_text", "style");
	public static int estyle_post_list_refine_item_right_text = ResourceIds.getId("estyle_post_list_refine_item_right_text", "style");

	public static int estyle_user_info_middle_red_point = ResourceIds.getId("estyle_user_info_middle_red_point", "style");
	public static int estyle_user_info_text = ResourceIds.getId("estyle_user_info_text", "style");
	public static int estyle_user_info_top_name = ResourceIds.getId("estyle_user_info_top_name", "style");

	public static int friend_request = ResourceIds.getId("friend_request", "style");
	public static int friend_request_direct = ResourceIds.getId("friend_request_direct", "style");
	public static int friend_request_heads_count = ResourceIds.getId("friend_request_heads_count", "style");
	public static int friend_request_heads_layout = ResourceIds.getId("friend_request_heads_layout", "style");
	/**
	 * Mixed-case names such as this one, user_info_info_layoutBase and user_like_list_releaseTime
	 * are passed exactly as written. The lookup strings must keep that casing.
	 */
	public static int friend_request_outPadding = ResourceIds.getId("friend_request_outPadding", "style");
	public static int friend_request_title = ResourceIds.getId("friend_request_title", "style");

	public static int my_news_layout_post = ResourceIds.getId("my_news_layout_post", "style");
	public static int my_news_layout_post_images = ResourceIds.getId("my_news_layout_post_images", "style");
	public static int my_news_layout_reply = ResourceIds.getId("my_news_layout_reply", "style");
	public static int my_news_layout_reply_images = ResourceIds.getId("my_news_layout_reply_images", "style");
	public static int my_news_post_image = ResourceIds.getId("my_news_post_image", "style");
	public static int my_news_reply_image = ResourceIds.getId("my_news_reply_image", "style");
	public static int my_news_text_post_content = ResourceIds.getId("my_news_text_post_content", "style");
	public static int my_news_text_post_name = ResourceIds.getId("my_news_text_post_name", "style");
	public static int my_news_text_reply_content = ResourceIds.getId("my_news_text_reply_content", "style");
	public static int my_news_text_reply_name = ResourceIds.getId("my_news_text_reply_name", "style");

	public static int photo_select_layout_ok_btn = ResourceIds.getId("photo_select_layout_ok_btn", "style");
	public static int photo_select_layout_shift_btn = ResourceIds.getId("photo_select_layout_shift_btn", "style");

	public static int post_content_post_author_name_text = ResourceIds.getId("post_content_post_author_name_text", "style");
	public static int post_content_post_author_photo_image = ResourceIds.getId("post_content_post_author_photo_image", "style");
	public static int post_content_post_content_text = ResourceIds.getId("post_content_post_content_text", "style");
	public static int post_content_post_images_layout = ResourceIds.getId("post_content_post_images_layout", "style");
	public static int post_content_post_layout = ResourceIds.getId("post_content_post_layout", "style");
	public static int post_content_post_like_count_text = ResourceIds.getId("post_content_post_like_count_text", "style");
	public static int post_content_post_reply_count_text = ResourceIds.getId("post_content_post_reply_count_text", "style");
	public static int post_content_post_reply_time_text = ResourceIds.getId("post_content_post_reply_time_text", "style");
	public static int post_content_reply_author_name_text = ResourceIds.getId("post_content_reply_author_name_text", "style");
	public static int post_content_reply_author_photo_image = ResourceIds.getId("post_content_reply_author_photo_image", "style");
	public static int post_content_reply_content_text = ResourceIds.getId("post_content_reply_content_text", "style");
	public static int post_content_reply_floor_text = ResourceIds.getId("post_content_reply_floor_text", "style");
	public static int post_content_reply_images_layout = ResourceIds.getId("post_content_reply_images_layout", "style");
	public static int post_content_reply_index_text = ResourceIds.getId("post_content_reply_index_text", "style");
	public static int post_content_reply_layout = ResourceIds.getId("post_content_reply_layout", "style");
	public static int post_content_reply_like_count_text = ResourceIds.getId("post_content_reply_like_count_text", "style");
	public static int post_content_reply_release_time_text = ResourceIds.getId("post_content_reply_release_time_text", "style");
	public static int post_content_reply_reply_count_text = ResourceIds.getId("post_content_reply_reply_count_text", "style");

	public static int post_list_author_name_text = ResourceIds.getId("post_list_author_name_text", "style");
	public static int post_list_author_photo_image = ResourceIds.getId("post_list_author_photo_image", "style");
	public static int post_list_layout = ResourceIds.getId("post_list_layout", "style");
	public static int post_list_like_count_text = ResourceIds.getId("post_list_like_count_text", "style");
	public static int post_list_post_content_text = ResourceIds.getId("post_list_post_content_text", "style");
	public static int post_list_post_images_layout = ResourceIds.getId("post_list_post_images_layout", "style");
	public static int post_list_read_count_text = ResourceIds.getId("post_list_read_count_text", "style");
	public static int post_list_reply_count_text = ResourceIds.getId("post_list_reply_count_text", "style");
	public static int post_list_reply_time_text = ResourceIds.getId("post_list_reply_time_text", "style");
	public static int post_list_top_post_content_text = ResourceIds.getId("post_list_top_post_content_text", "style");
	public static int post_list_top_post_layout = ResourceIds.getId("post_list_top_post_layout", "style");

	/**
	 * The entries are in plain string order, so text_C10 sits before text_C2 and text_D10 before
	 * text_D4. The order here only sets the sequence of lookups during class initialization.
	 */
	public static int text_A2 = ResourceIds.getId("text_A2", "style");
	public static int text_B1 = ResourceIds.getId("text_B1", "style");
	public static int text_B2 = ResourceIds.getId("text_B2", "style");
	public static int text_B3 = ResourceIds.getId("text_B3", "style");
	public static int text_B4 = ResourceIds.getId("text_B4", "style");
	public static int text_B6 = ResourceIds.getId("text_B6", "style");
	public static int text_C1 = ResourceIds.getId("text_C1", "style");
	public static int text_C10 = ResourceIds.getId("text_C10", "style");
	public static int text_C2 = ResourceIds.getId("text_C2", "style");
	public static int text_C3 = ResourceIds.getId("text_C3", "style");
	public static int text_C4 = ResourceIds.getId("text_C4", "style");
	public static int text_C6 = ResourceIds.getId("text_C6", "style");
	public static int text_C7 = ResourceIds.getId("text_C7", "style");
	public static int text_D1 = ResourceIds.getId("text_D1", "style");
	public static int text_D10 = ResourceIds.getId("text_D10", "style");
	public static int text_D4 = ResourceIds.getId("text_D4", "style");
	public static int text_E1 = ResourceIds.getId("text_E1", "style");
	public static int text_E11 = ResourceIds.getId("text_E11", "style");
	public static int text_E3 = ResourceIds.getId("text_E3", "style");
	public static int text_E4 = ResourceIds.getId("text_E4", "style");
	public static int text_H5 = ResourceIds.getId("text_H5", "style");

	public static int user_info_edit_btn_modify = ResourceIds.getId("user_info_edit_btn_modify", "style");
	public static int user_info_edit_divider = ResourceIds.getId("user_info_edit_divider", "style");
	public static int user_info_edit_layout = ResourceIds.getId("user_info_edit_layout", "style");
	public static int user_info_edit_layout1 = ResourceIds.getId("user_info_edit_layout1", "style");
	public static int user_info_edit_layout2 = ResourceIds.getId("user_info_edit_layout2", "style");
	public static int user_info_edit_layout3 = ResourceIds.getId("user_info_edit_layout3", "style");
	public static int user_info_edit_layout4 = ResourceIds.getId("user_info_edit_layout4", "style");
	public static int user_info_edit_layout5 = ResourceIds.getId("user_info_edit_layout5", "style");
	public static int user_info_edit_layout6 = ResourceIds.getId("user_info_edit_layout6", "style");
	public static int user_info_edit_layout7 = ResourceIds.getId("user_info_edit_layout7", "style");
	/**
	 * This group spells its base style layout_base with an underscore, while the user_info_info
	 * group uses layoutBase. Each string has to match its own resource name as written.
	 */
	public static int user_info_edit_layout_base = ResourceIds.getId("user_info_edit_layout_base", "style");
	public static int user_info_edit_photo_view = ResourceIds.getId("user_info_edit_photo_view", "style");
	public static int user_info_edit_scrollview = ResourceIds.getId("user_info_edit_scrollview", "style");
	public static int user_info_edit_text_left_agreement = ResourceIds.getId("user_info_edit_text_left_agreement", "style");
	public static int user_info_edit_text_left_community_rule = ResourceIds.getId("user_info_edit_text_left_community_rule", "style");
	public static int user_info_edit_text_left_email = ResourceIds.getId("user_info_edit_text_left_email", "style");
	public static int user_info_edit_text_left_nickname = ResourceIds.getId("user_info_edit_text_left_nickname", "style");
	public static int user_info_edit_text_left_phone = ResourceIds.getId("user_info_edit_text_left_phone", "style");
	public static int user_info_edit_text_left_photo = ResourceIds.getId("user_info_edit_text_left_photo", "style");
	public static int user_info_edit_text_left_sex = ResourceIds.getId("user_info_edit_text_left_sex", "style");
	public static int user_info_edit_text_right_email = ResourceIds.getId("user_info_edit_text_right_email", "style");
	public static int user_info_edit_text_right_nickname = ResourceIds.getId("user_info_edit_text_right_nickname", "style");
	public static int user_info_edit_text_right_phone = ResourceIds.getId("user_info_edit_text_right_phone", "style");
	public static int user_info_edit_text_right_ratio = ResourceIds.getId("user_info_edit_text_right_ratio", "style");

	public static int user_info_info_layout2 = ResourceIds.getId("user_info_info_layout2", "style");
	public static int user_info_info_layout3 = ResourceIds.getId("user_info_info_layout3", "style");
	public static int user_info_info_layout4 = ResourceIds.getId("user_info_info_layout4", "style");
	public static int user_info_info_layout5 = ResourceIds.getId("user_info_info_layout5", "style");
	public static int user_info_info_layoutBase = ResourceIds.getId("user_info_info_layoutBase", "style");

	public static int user_like_list_item = ResourceIds.getId("user_like_list_item", "style");
	public static int user_like_list_name = ResourceIds.getId("user_like_list_name", "style");
	public static int user_like_list_photo = ResourceIds.getId("user_like_list_photo", "style");
	public static int user_like_list_releaseTime = ResourceIds.getId("user_like_list_releaseTime", "style");
}
