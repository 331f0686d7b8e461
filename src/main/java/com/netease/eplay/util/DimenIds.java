/*
 * Holds one public static int per named dimension and fills them all in once, when the class is
 * initialized. Each field is declared with -1, then the static block overwrites it with the result
 * of ResourceIds.getId, called with a string equal to the field's own name and the shared type
 * string "dimen". Callers read the fields directly, so the lookups run when the class is first
 * initialized, such as on the first read of any field. The fields are not final, so any code that
 * can see this class can replace a value assigned here. If a getId call throws, initialization
 * fails and later uses of the class fail as well.
 */
package com.netease.eplay.util;

/**
 * Final, so no subclass can add or shadow fields. The class declares no methods of its own, and
 * all its state is the static fields below, shared by every caller that loads this class.
 */
public final class DimenIds {

	// View Marging,Padding
	public static int listview_divider_height = -1;
	/**
	 * As with every field here, -1 is only the declared start value. The static block replaces it
	 * before initialization completes, so code outside the class sees whatever getId returned for
	 * "image_grid_view_spacing".
	 */
	public static int image_grid_view_spacing = -1;

	// Image select
	public static int image_selector_head_height = -1;
	/**
	 * Looked up by its own name, as every field is. Renaming a field means editing its assignment
	 * below too, or that line no longer compiles. Changing only the string makes getId look up a
	 * different name.
	 */
	public static int image_bucket_select_corner_radius = -1;
	
	/**
	 * The four edimen_image_select fields pair with four getId calls in the static block. A field
	 * added to a group without a matching call keeps -1 for the whole run.
	 */
	public static int edimen_image_select_layout_padding = -1;
	public static int edimen_image_select_direct_marginRight = -1;
	public static int edimen_image_select_photo_marginRight = -1;
	/**
	 * The static block passes exactly these characters, including the mixed case of segments such
	 * as marginRight. The field name and the lookup string must stay in step.
	 */
	public static int edimen_image_select_photo_diameter = -1;
	
	// Background corners
	public static int layout_bg_corner = -1;
	/**
	 * Assigned right after layout_bg_corner in the static block. Each is a separate getId call, so
	 * the two values depend on nothing but their own names.
	 */
	public static int rounded_bg_corner = -1;

	// Friend List
	public static int friend_recommend_layout_photo_diameter = -1;

	// Post List & Post Content & New Post & New Reply
	public static int post_list_image_left_margin = -1;
	/**
	 * The post_list fields in this group get their values through the same getId pattern as the
	 * rest. Their order here has no effect on the results, because each assignment names its field
	 * and its lookup string explicitly.
	 */
	public static int post_list_post_author_padding = -1;
	public static int post_list_post_photo_diameter = -1;
	public static int post_list_widget_drawable_padding = -1;
	/**
	 * Named with a post_types prefix, unlike its neighbours. Its lookup string in the static block
	 * carries that same prefix, not post_list.
	 */
	public static int post_types_popup_window_width = -1;
	/**
	 * Kept as a separate field from listview_divider_height above. The two are looked up under
	 * different names, so they can resolve to different values.
	 */
	public static int post_list_divider_height = -1;

	/**
	 * Starts the post_content group of thirteen fields, from content_left_margin through
	 * reply_photo_right_margin. The static block assigns them in the same order as declared.
	 */
	public static int post_content_content_left_margin = -1;
	public static int post_content_post_author_padding = -1;
	public static int post_content_post_image_height = -1;
	/**
	 * Width is declared after height here. The static block keeps that order, and since each call
	 * is independent, swapping the lines in either place changes nothing.
	 */
	public static int post_content_post_image_width = -1;
	public static int post_content_post_image_bottom_margin = -1;
	public static int post_content_post_image_right_margin = -1;
	public static int post_content_post_image_layout_top_margin = -1;
	/**
	 * The reply image fields mirror the post image fields above but are looked up under their own
	 * names, so post and reply images can be sized apart.
	 */
	public static int post_content_reply_image_height = -1;
	public static int post_content_reply_image_width = -1;
	public static int post_content_reply_image_right_margin = -1;
	public static int post_content_reply_image_layout_top_margin = -1;
	/**
	 * Both the post_content and post_list groups declare a photo diameter field, and each is
	 * looked up separately under its own name.
	 */
	public static int post_content_reply_photo_diameter = -1;
	public static int post_content_reply_photo_right_margin = -1;

	// User Info View
	public static int photo_diameter = -1;
	public static int photo_top_margin = -1;
	public static int photo_right_margin = -1;

	// Confirm Dialog
	public static int confirm_dialog_width = -1;
	/**
	 * The four textview padding fields are looked up one by one. A caller that needs all four
	 * sides has to read each of them.
	 */
	public static int confirm_dialog_textview_paddingLeft = -1;
	public static int confirm_dialog_textview_paddingTop = -1;
	public static int confirm_dialog_textview_paddingRight = -1;
	public static int confirm_dialog_textview_paddingBottom = -1;
	/**
	 * Last of the confirm_dialog group. Its getId call is the last one before the community rule
	 * lookups begin.
	 */
	public static int confirm_dialog_button_height = -1;

	// Community Rule
	public static int edimen_community_rule_layout_paddingLeft = -1;
	public static int edimen_community_rule_layout_paddingRight = -1;
	public static int edimen_community_rule_layout_paddingTop = -1;
	public static int edimen_community_rule_layout_paddingBottom = -1;
	/**
	 * rule1 and rule2 fields follow the same pattern but are separate entries. Nothing here
	 * derives one from the other.
	 */
	public static int edimen_community_rule_rule1_title_marginTop = -1;
	public static int edimen_community_rule_rule1_content_marginTop = -1;
	public static int edimen_community_rule_rule2_title_marginTop = -1;
	public static int edimen_community_rule_rule2_layout_marginTop = -1;
	/**
	 * The rule2_inner fields sit one level below rule2 in their names. The lookup strings keep
	 * every segment, so all of it must match when the string is edited.
	 */
	public static int edimen_community_rule_rule2_inner_layout_paddingTop = -1;
	public static int edimen_community_rule_rule2_inner_layout_paddingBottom = -1;
	public static int edimen_community_rule_rule2_inner_title_marginTop = -1;
	public static int edimen_community_rule_rule2_inner_image_width = -1;
	public static int edimen_community_rule_rule2_inner_content_marginTop = -1;
	public static int edimen_community_rule_rule2_inner_content_marginLeft = -1;
	/**
	 * The rule_conclusion segment repeats "rule", and the lookup string in the static block
	 * repeats it in the same way.
	 */
	public static int edimen_community_rule_rule_conclusion_content_marginTop = -1;

	// Friend List
	public static int edimen_friend_list_layout_paddingTop = -1;

	//Home Page
	// layout
	public static int edimen_home_page_layout_paddingLeft = -1;
	/**
	 * Starts the home_page layout fields. The static block groups them under the same layout,
	 * layout1, layout2, layout3 and layout4 comments, in the same order.
	 */
	public static int edimen_home_page_layout_paddingRight = -1;
	public static int edimen_home_page_layout_paddingTop = -1;
	public static int edimen_home_page_layout_paddingBottom = -1;
	/**
	 * The only home_page field here that is not padding, and it is looked up with the others.
	 */
	public static int edimen_home_page_top_right_item_marginRight = -1;
	// layout1
	public static int edimen_home_page_layout1_layout_paddingLeft = -1;
	public static int edimen_home_page_layout1_layout_paddingRight = -1;
	public static int edimen_home_page_layout1_layout_paddingBottom = -1;
	public static int edimen_home_page_layout1_image_width = -1;
	public static int edimen_home_page_layout1_image_height = -1;
	public static int edimen_home_page_layout1_image_marginRight = -1;
	/**
	 * Declared last in layout1, after the image values, and assigned last in that group too. The
	 * order is cosmetic, since each lookup stands alone.
	 */
	public static int edimen_home_page_layout1_layout_height = -1;
	// layout2
	public static int edimen_home_page_layout2_paddingLeft = -1;
	public static int edimen_home_page_layout2_paddingRight = -1;
	public static int edimen_home_page_layout2_paddingBottom = -1;
	public static int edimen_home_page_layout2_paddingTop = -1;
	/**
	 * Uses camelCase dividerHeight, unlike the divider_height spelling used elsewhere. The lookup
	 * string uses this same spelling.
	 */
	public static int edimen_home_page_layout2_dividerHeight = -1;
	public static int edimen_home_page_layout2_image_width = -1;
	public static int edimen_home_page_layout2_image_height = -1;
	public static int edimen_home_page_layout2_image_marginRight = -1;
	/**
	 * These layout_ padding fields in layout2 are separate lookups from paddingLeft and
	 * paddingRight above, despite the similar names.
	 */
	public static int edimen_home_page_layout2_layout_paddingLeft = -1;
	public static int edimen_home_page_layout2_layout_paddingRight = -1;
	public static int edimen_home_page_layout2_layout_height = -1;
	// layout3
	public static int edimen_home_page_layout3_paddingLeft = -1;
	public static int edimen_home_page_layout3_paddingRight = -1;
	public static int edimen_home_page_layout3_paddingBottom = -1;
	public static int edimen_home_page_layout3_paddingTop = -1;
	public static int edimen_home_page_layout3_layout_paddingLeft = -1;
	public static int edimen_home_page_layout3_layout_paddingRight = -1;
	public static int edimen_home_page_layout3_layout_paddingBottom = -1;
	public static int edimen_home_page_layout3_image_width = -1;
	public static int edimen_home_page_layout3_image_height = -1;
	public static int edimen_home_page_layout3_image_marginRight = -1;
	/**
	 * The textView fields in layout3 are looked up under names with capital V. The static block
	 * matches that case.
	 */
	public static int edimen_home_page_layout3_textView_marginTop = -1;
	public static int edimen_home_page_layout3_textView_marginRight = -1;
	public static int edimen_home_page_layout3_textView_drawablePadding = -1;
	// layout4
	public static int edimen_home_page_layout4_paddingLeft = -1;
	public static int edimen_home_page_layout4_paddingRight = -1;
	public static int edimen_home_page_layout4_paddingBottom = -1;
	public static int edimen_home_page_layout4_paddingTop = -1;
	/**
	 * image1 margins are separate from the plain image margins declared a few lines below. Both
	 * pairs are looked up under their own names.
	 */
	public static int edimen_home_page_layout4_image1_marginLeft = -1;
	public static int edimen_home_page_layout4_image1_marginRight = -1;
	public static int edimen_home_page_layout4_image_width = -1;
	public static int edimen_home_page_layout4_image_height = -1;
	public static int edimen_home_page_layout4_image_marginLeft = -1;
	public static int edimen_home_page_layout4_image_marginRight = -1;
	/**
	 * The divider width and height are separate entries. Neither value is computed from the other
	 * or from any other field here.
	 */
	public static int edimen_home_page_layout4_divider_width = -1;
	public static int edimen_home_page_layout4_divider_height = -1;
	public static int edimen_home_page_layout4_textView4_marginLeft = -1;

	//New Post Reply
	public static int edimen_new_post_reply_layout_paddingLeft = -1;
	public static int edimen_new_post_reply_layout_paddingRight = -1;
	public static int edimen_new_post_reply_layout_paddingTop = -1;
	public static int edimen_new_post_reply_layout_paddingBottom = -1;
	/**
	 * The bottom_layout marginTop is declared among the outer paddings, while the other
	 * bottom_layout paddings come later. Each still has its own lookup.
	 */
	public static int edimen_new_post_reply_bottom_layout_marginTop = -1;
	public static int edimen_new_post_reply_divider_marginTop = -1;
	public static int edimen_new_post_reply_divider_height = -1;
	public static int edimen_new_post_reply_image_count_text_marginTop = -1;
	/**
	 * A reservedHeight entry next to the count text margin, looked up like any other dimension
	 * under its exact name.
	 */
	public static int edimen_new_post_reply_image_count_text_reservedHeight = -1;
	public static int edimen_new_post_reply_top_layout_paddingLeft = -1;
	public static int edimen_new_post_reply_top_layout_paddingRight = -1;
	public static int edimen_new_post_reply_top_layout_paddingTop = -1;
	/**
	 * Declared after top_layout paddingTop. The three bottom_layout paddings here pair with three
	 * calls in the same order in the static block.
	 */
	public static int edimen_new_post_reply_bottom_layout_paddingTop = -1;
	public static int edimen_new_post_reply_bottom_layout_paddingLeft = -1;
	public static int edimen_new_post_reply_bottom_layout_paddingRight = -1;
	/**
	 * text_height and text_marginRight form their own two-call section in the static block.
	 */
	public static int edimen_new_post_reply_text_height = -1;
	public static int edimen_new_post_reply_text_marginRight = -1;
	/**
	 * The btn width, height and marginTop are three separate lookups, in their own section of the
	 * static block.
	 */
	public static int edimen_new_post_reply_btn_width = -1;
	public static int edimen_new_post_reply_btn_height = -1;
	public static int edimen_new_post_reply_btn_marginTop = -1;
	/**
	 * The four add_image fields close the group. delete_btn_size is a single value rather than
	 * separate width and height.
	 */
	public static int edimen_new_post_reply_add_image_btn_width = -1;
	public static int edimen_new_post_reply_add_image_btn_height = -1;
	public static int edimen_new_post_reply_add_image_marginRight = -1;
	public static int edimen_new_post_reply_add_image_delete_btn_size = -1;

	//Post Contents
	//post linear layout
	public static int edimen_post_list_layout_paddingLeft = -1;
	public static int edimen_post_list_layout_paddingRight = -1;
	public static int edimen_post_list_layout_paddingTop = -1;
	public static int edimen_post_list_layout_paddingBottom = -1;
	//list item
	public static int edimen_post_list_top_post_layout_paddingLeft = -1;
	public static int edimen_post_list_top_post_layout_paddingRight = -1;
	public static int edimen_post_list_top_post_layout_paddingTop = -1;
	public static int edimen_post_list_top_post_layout_paddingBottom = -1;

	/**
	 * The refined_post_item fields are four separate lookups, including one height and one text
	 * drawable padding.
	 */
	public static int edimen_post_list_refined_post_item_paddingLeft = -1;
	public static int edimen_post_list_refined_post_item_paddingRight = -1;
	public static int edimen_post_list_refined_post_item_height = -1;
	public static int edimen_post_list_refined_post_item_text_drawable_padding = -1;

	//post content
	public static int edimen_post_content_layout_paddingTop = -1;
	public static int edimen_post_content_layout_paddingBottom = -1;
	public static int edimen_post_content_layout_paddingLeft = -1;
	public static int edimen_post_content_layout_paddingRight = -1;

	/**
	 * These two names spell marging with a g. The lookup strings use that spelling too, so the
	 * field and its string must change together.
	 */
	public static int edimen_post_gameinfo_margingTop = -1;
	public static int edimen_post_gameinfo_icon_margingLeft = -1;
	/**
	 * A single size value for the game info icon, looked up like the rest.
	 */
	public static int edimen_post_gameinfo_icon_size = -1;

	/**
	 * Starts the eight edimen_post_posttype fields. The static block assigns them in the same
	 * order, with no gaps.
	 */
	public static int edimen_post_posttype_image_width = -1;
	public static int edimen_post_posttype_image_height = -1;
	public static int edimen_post_posttype_image_marginTop = -1;
	public static int edimen_post_posttype_text_marginTop = -1;
	public static int edimen_post_posttype_text_padding = -1;
	public static int edimen_post_posttype_width = -1;
	/**
	 * The indicator height and marginTop are separate lookups placed at the end of the posttype
	 * group.
	 */
	public static int edimen_post_posttype_indicator_height = -1;
	public static int edimen_post_posttype_indicator_marginTop = -1;

	//post list item
	public static int edimen_post_list_post_read_count_marginRight = -1;
	public static int edimen_post_list_post_like_count_marginRight = -1;
	public static int edimen_post_list_post_like_count_paddingLeft = -1;
	public static int edimen_post_list_post_like_count_paddingRight = -1;
	/**
	 * Only the bottom padding of the like count has a field. No paddingTop entry exists in this
	 * group.
	 */
	public static int edimen_post_list_post_like_count_paddingBottom = -1;

	/**
	 * These three fields form their own small section in the static block, matched one to one.
	 */
	public static int edimen_post_list_post_content_marginTop = -1;
	public static int edimen_post_list_post_image_layout_marginTop = -1;
	/**
	 * extraSpacing is looked up like any dimension. How it is applied is up to whoever reads it.
	 */
	public static int edimen_post_list_post_content_extraSpacing = -1;

	//user like list
	public static int edimen_user_like_list_layout_paddingTop = -1;
	public static int edimen_user_like_list_layout_paddingBottom = -1;
	public static int edimen_user_like_list_layout_paddingLeft = -1;
	public static int edimen_user_like_list_layout_paddingRight = -1;
	public static int edimen_user_like_list_photo_diameter = -1;
	public static int edimen_user_like_list_photo_marginRight = -1;
	public static int edimen_user_like_list_name_marginTop = -1;
	/**
	 * The name_releaseTime field is looked up under exactly that string, like its neighbours.
	 */
	public static int edimen_user_like_list_name_releaseTime = -1;

	//text size
	public static int eplay_size_A = -1;
	public static int eplay_size_B = -1;
	public static int eplay_size_C = -1;
	public static int eplay_size_D = -1;
	public static int eplay_size_E = -1;
	public static int eplay_size_F = -1;
	public static int eplay_size_G = -1;
	public static int eplay_size_H = -1;

	/**
	 * The port-prefixed sizes cover A through E only. The static block assigns them right after
	 * the base sizes.
	 */
	public static int eplay_size_portA = -1;
	public static int eplay_size_portB = -1;
	public static int eplay_size_portC = -1;
	public static int eplay_size_portD = -1;
	public static int eplay_size_portE = -1;
	/**
	 * The land-prefixed sizes cover A through E plus H, six entries, so landH has no port
	 * counterpart among these fields.
	 */
	public static int eplay_size_landA = -1;
	public static int eplay_size_landB = -1;
	public static int eplay_size_landC = -1;
	public static int eplay_size_landD = -1;
	public static int eplay_size_landE = -1;
	public static int eplay_size_landH = -1;

	//TextView weight
	public static int eplay_title_weight = -1;
	public static int eplay_label_weight = -1;
	public static int eplay_body_weight = -1;
	/**
	 * title_body_weight is a separate lookup, not computed from title_weight and body_weight.
	 */
	public static int eplay_title_body_weight = -1;

	//User Info
	//User Info Activity
	public static int edimen_user_info_layout_paddingLeft = -1;
	public static int edimen_user_info_layout_paddingRight = -1;
	public static int edimen_user_info_layout_paddingTop = -1;
	public static int edimen_user_info_layout_paddingBottom = -1;

	public static int edimen_user_info_top_photo_diameter = -1;
	public static int edimen_user_info_top_photo_marginRight = -1;
	public static int edimen_user_info_top_layout_paddingLeft = -1;
	public static int edimen_user_info_top_layout_paddingRight = -1;
	public static int edimen_user_info_top_layout_paddingTop = -1;
	public static int edimen_user_info_top_layout_paddingBottom = -1;
	/**
	 * A minimum width for the top button, looked up like the padding values around it.
	 */
	public static int edimen_user_info_top_btn_min_width = -1;
	/**
	 * These four button paddings use snake_case side names, padding_left and so on, unlike the
	 * camelCase used elsewhere. The lookup strings use the same spelling.
	 */
	public static int edimen_user_info_top_btn_padding_left = -1;
	public static int edimen_user_info_top_btn_padding_right = -1;
	public static int edimen_user_info_top_btn_padding_top = -1;
	public static int edimen_user_info_top_btn_padding_bottom = -1;
	/**
	 * sex_marging_left and rank_marging_top use the marging spelling, and the lookup strings
	 * repeat it exactly.
	 */
	public static int edimen_user_info_top_sex_marging_left = -1;
	public static int edimen_user_info_top_rank_marging_top = -1;
	public static int edimen_user_info_top_name_marginTop = -1;

	/**
	 * The middle fields start with a layout height and a marginTop, then two side paddings, then
	 * four redpoint values.
	 */
	public static int edimen_user_info_middle_layout_height = -1;
	public static int edimen_user_info_middle_layout_marginTop = -1;
	public static int edimen_user_info_middle_layout_paddingLeft = -1;
	public static int edimen_user_info_middle_layout_paddingRight = -1;
	/**
	 * The four redpoint fields give size and offset as separate lookups, each under its own name.
	 */
	public static int edimen_user_info_middle_redpoint_width = -1;
	public static int edimen_user_info_middle_redpoint_height = -1;
	public static int edimen_user_info_middle_redpoint_marginLeft = -1;
	public static int edimen_user_info_middle_redpoint_marginTop = -1;

	//user info edit activity
	public static int edimen_user_info_edit_layout_paddingLeft = -1;
	public static int edimen_user_info_edit_layout_paddingRight = -1;
	public static int edimen_user_info_edit_layout_paddingTop = -1;
	/**
	 * A scrollview bottom margin kept apart from the layout paddings above, with its own lookup.
	 */
	public static int edimen_user_info_edit_scrollview_marginBottom = -1;
	public static int edimen_user_info_edit_photo_diameter = -1;
	public static int edimen_user_info_edit_photo_marginRight = -1;
	public static int edimen_user_info_edit_divider_height = -1;
	/**
	 * Seven numbered layout heights, layout1 through layout7. Each is a separate lookup, so a new
	 * row height means a new field and a new call.
	 */
	public static int edimen_user_info_edit_layout1_height = -1;
	public static int edimen_user_info_edit_layout2_height = -1;
	public static int edimen_user_info_edit_layout3_height = -1;
	public static int edimen_user_info_edit_layout4_height = -1;
	public static int edimen_user_info_edit_layout5_height = -1;
	public static int edimen_user_info_edit_layout6_height = -1;
	public static int edimen_user_info_edit_layout7_height = -1;
	/**
	 * The edit button fields close this group: one width, one bottom margin and two vertical
	 * paddings.
	 */
	public static int edimen_user_info_edit_btn_width = -1;
	public static int edimen_user_info_edit_btn_marginBottom = -1;
	public static int edimen_user_info_edit_btn_paddingTop = -1;
	public static int edimen_user_info_edit_btn_paddingBottom = -1;
	
	//Text View Inner Margin
	public static int edimen_text_view_inner_margin = -1;
	
	static {
		// Shared type string for every getId call below, so changing it changes the lookup type
		// for all fields at once. The block runs after the -1 field initializers because Java runs
		// static initializers in textual order, which makes each assignment here the one that
		// sticks.
		final String dimen = "dimen";
		
		// View
		listview_divider_height = ResourceIds.getId("listview_divider_height", dimen);
		// Each call runs once, during class initialization. If a call throws, the calls after it
		// never run and the class cannot be used again in this run. Code reached from getId that
		// reads a field of this class during initialization sees -1 or a value already assigned.
		image_grid_view_spacing = ResourceIds.getId("image_grid_view_spacing", dimen);

		// The head height and corner radius are assigned as a pair under the View heading. No
		// comment line separates them from the image select calls that follow.
		image_selector_head_height = ResourceIds.getId("image_selector_head_height", dimen);
		image_bucket_select_corner_radius = ResourceIds.getId("image_bucket_select_corner_radius", dimen);
		
		// The four image select calls mirror the four fields declared under Image select, in the
		// same order.
		edimen_image_select_layout_padding = ResourceIds.getId("edimen_image_select_layout_padding", dimen);
		edimen_image_select_direct_marginRight = ResourceIds.getId("edimen_image_select_direct_marginRight", dimen);
		edimen_image_select_photo_marginRight = ResourceIds.getId("edimen_image_select_photo_marginRight", dimen);
		edimen_image_select_photo_diameter = ResourceIds.getId("edimen_image_select_photo_diameter", dimen);
		// Background corners
		layout_bg_corner = ResourceIds.getId("layout_bg_corner", dimen);
		// After both corner calls the block moves on. Nothing here compares or checks the returned
		// values, so any value getId returns is stored as is.
		rounded_bg_corner = ResourceIds.getId("rounded_bg_corner", dimen);

		// Friend List
		friend_recommend_layout_photo_diameter = ResourceIds.getId("friend_recommend_layout_photo_diameter", dimen);

		// Post List & Post Content & New Post & New Reply
		post_list_image_left_margin = ResourceIds.getId("post_list_image_left_margin", dimen);
		// The post_list calls run in declaration order. Under class initialization the JVM lets
		// other threads reach these fields only after the whole block finishes.
		post_list_post_author_padding = ResourceIds.getId("post_list_post_author_padding", dimen);
		post_list_post_photo_diameter = ResourceIds.getId("post_list_post_photo_diameter", dimen);
		post_list_widget_drawable_padding = ResourceIds.getId("post_list_widget_drawable_padding", dimen);
		post_types_popup_window_width = ResourceIds.getId("post_types_popup_window_width", dimen);
		// For example, reading DimenIds.post_list_divider_height for the first time triggers
		// initialization: every field becomes -1, then this block runs down to this call, and the
		// read returns what getId("post_list_divider_height", "dimen") gave.
		post_list_divider_height = ResourceIds.getId("post_list_divider_height", dimen);

		// The thirteen post_content calls follow, one per field declared in that group.
		post_content_content_left_margin = ResourceIds.getId("post_content_content_left_margin", dimen);
		post_content_post_author_padding = ResourceIds.getId("post_content_post_author_padding", dimen);
		post_content_post_image_height = ResourceIds.getId("post_content_post_image_height", dimen);
		post_content_post_image_width = ResourceIds.getId("post_content_post_image_width", dimen);
		post_content_post_image_bottom_margin = ResourceIds.getId("post_content_post_image_bottom_margin", dimen);
		post_content_post_image_right_margin = ResourceIds.getId("post_content_post_image_right_margin", dimen);
		post_content_post_image_layout_top_margin = ResourceIds.getId("post_content_post_image_layout_top_margin", dimen);
		post_content_reply_image_height = ResourceIds.getId("post_content_reply_image_height", dimen);
		post_content_reply_image_width = ResourceIds.getId("post_content_reply_image_width", dimen);
		post_content_reply_image_right_margin = ResourceIds.getId("post_content_reply_image_right_margin", dimen);
		post_content_reply_image_layout_top_margin = ResourceIds.getId("post_content_reply_image_layout_top_margin", dimen);
		post_content_reply_photo_diameter = ResourceIds.getId("post_content_reply_photo_diameter", dimen);
		post_content_reply_photo_right_margin = ResourceIds.getId("post_content_reply_photo_right_margin", dimen);

		// The three bare photo names are looked up without any prefix, matching their fields.
		photo_diameter = ResourceIds.getId("photo_diameter", dimen);
		photo_top_margin = ResourceIds.getId("photo_top_margin", dimen);
		photo_right_margin = ResourceIds.getId("photo_right_margin", dimen);

		// Dialog
		confirm_dialog_width = ResourceIds.getId("confirm_dialog_width", dimen);
		confirm_dialog_textview_paddingLeft = ResourceIds.getId("confirm_dialog_textview_paddingLeft", dimen);
		confirm_dialog_textview_paddingTop = ResourceIds.getId("confirm_dialog_textview_paddingTop", dimen);
		confirm_dialog_textview_paddingRight = ResourceIds.getId("confirm_dialog_textview_paddingRight", dimen);
		confirm_dialog_textview_paddingBottom = ResourceIds.getId("confirm_dialog_textview_paddingBottom", dimen);
		confirm_dialog_button_height = ResourceIds.getId("confirm_dialog_button_height", dimen);

		// Community Rule
		edimen_community_rule_layout_paddingLeft = ResourceIds.getId("edimen_community_rule_layout_paddingLeft", dimen);
		edimen_community_rule_layout_paddingRight = ResourceIds.getId("edimen_community_rule_layout_paddingRight", dimen);
		edimen_community_rule_layout_paddingTop = ResourceIds.getId("edimen_community_rule_layout_paddingTop", dimen);
		edimen_community_rule_layout_paddingBottom = ResourceIds.getId("edimen_community_rule_layout_paddingBottom", dimen);
		// The rule1 and rule2 lookups are independent, so one rule block's values can change
		// without touching the other's.
		edimen_community_rule_rule1_title_marginTop = ResourceIds.getId("edimen_community_rule_rule1_title_marginTop", dimen);
		edimen_community_rule_rule1_content_marginTop = ResourceIds.getId("edimen_community_rule_rule1_content_marginTop", dimen);
		edimen_community_rule_rule2_title_marginTop = ResourceIds.getId("edimen_community_rule_rule2_title_marginTop", dimen);
		edimen_community_rule_rule2_layout_marginTop = ResourceIds.getId("edimen_community_rule_rule2_layout_marginTop", dimen);
		edimen_community_rule_rule2_inner_layout_paddingTop = ResourceIds.getId("edimen_community_rule_rule2_inner_layout_paddingTop", dimen);
		edimen_community_rule_rule2_inner_layout_paddingBottom = ResourceIds.getId("edimen_community_rule_rule2_inner_layout_paddingBottom", dimen);
		edimen_community_rule_rule2_inner_title_marginTop = ResourceIds.getId("edimen_community_rule_rule2_inner_title_marginTop", dimen);
		edimen_community_rule_rule2_inner_image_width = ResourceIds.getId("edimen_community_rule_rule2_inner_image_width", dimen);
		edimen_community_rule_rule2_inner_content_marginTop = ResourceIds.getId("edimen_community_rule_rule2_inner_content_marginTop", dimen);
		edimen_community_rule_rule2_inner_content_marginLeft = ResourceIds.getId("edimen_community_rule_rule2_inner_content_marginLeft", dimen);
		edimen_community_rule_rule_conclusion_content_marginTop = ResourceIds.getId("edimen_community_rule_rule_conclusion_content_marginTop", dimen);


		// Friend List
		edimen_friend_list_layout_paddingTop = ResourceIds.getId("edimen_friend_list_layout_paddingTop", dimen);

		//Home Page
		// layout
		edimen_home_page_layout_paddingLeft = ResourceIds.getId("edimen_home_page_layout_paddingLeft", dimen);
		// The home page sections here mirror the five declaration groups, from layout through
		// layout4.
		edimen_home_page_layout_paddingRight = ResourceIds.getId("edimen_home_page_layout_paddingRight", dimen);
		edimen_home_page_layout_paddingTop = ResourceIds.getId("edimen_home_page_layout_paddingTop", dimen);
		edimen_home_page_layout_paddingBottom = ResourceIds.getId("edimen_home_page_layout_paddingBottom", dimen);
		edimen_home_page_top_right_item_marginRight = ResourceIds.getId("edimen_home_page_top_right_item_marginRight", dimen);
		// layout1
		edimen_home_page_layout1_layout_paddingLeft = ResourceIds.getId("edimen_home_page_layout1_layout_paddingLeft", dimen);
		edimen_home_page_layout1_layout_paddingRight = ResourceIds.getId("edimen_home_page_layout1_layout_paddingRight", dimen);
		edimen_home_page_layout1_layout_paddingBottom = ResourceIds.getId("edimen_home_page_layout1_layout_paddingBottom", dimen);
		edimen_home_page_layout1_image_width = ResourceIds.getId("edimen_home_page_layout1_image_width", dimen);
		edimen_home_page_layout1_image_height = ResourceIds.getId("edimen_home_page_layout1_image_height", dimen);
		edimen_home_page_layout1_image_marginRight = ResourceIds.getId("edimen_home_page_layout1_image_marginRight", dimen);
		edimen_home_page_layout1_layout_height = ResourceIds.getId("edimen_home_page_layout1_layout_height", dimen);
		// layout2
		edimen_home_page_layout2_paddingLeft = ResourceIds.getId("edimen_home_page_layout2_paddingLeft", dimen);
		edimen_home_page_layout2_paddingRight = ResourceIds.getId("edimen_home_page_layout2_paddingRight", dimen);
		edimen_home_page_layout2_paddingBottom = ResourceIds.getId("edimen_home_page_layout2_paddingBottom", dimen);
		edimen_home_page_layout2_paddingTop = ResourceIds.getId("edimen_home_page_layout2_paddingTop", dimen);
		edimen_home_page_layout2_dividerHeight = ResourceIds.getId("edimen_home_page_layout2_dividerHeight", dimen);
		edimen_home_page_layout2_image_width = ResourceIds.getId("edimen_home_page_layout2_image_width", dimen);
		edimen_home_page_layout2_image_height = ResourceIds.getId("edimen_home_page_layout2_image_height", dimen);
		edimen_home_page_layout2_image_marginRight = ResourceIds.getId("edimen_home_page_layout2_image_marginRight", dimen);
		edimen_home_page_layout2_layout_paddingLeft = ResourceIds.getId("edimen_home_page_layout2_layout_paddingLeft", dimen);
		edimen_home_page_layout2_layout_paddingRight = ResourceIds.getId("edimen_home_page_layout2_layout_paddingRight", dimen);
		edimen_home_page_layout2_layout_height = ResourceIds.getId("edimen_home_page_layout2_layout_height", dimen);
		// layout3
		edimen_home_page_layout3_paddingLeft = ResourceIds.getId("edimen_home_page_layout3_paddingLeft", dimen);
		edimen_home_page_layout3_paddingRight = ResourceIds.getId("edimen_home_page_layout3_paddingRight", dimen);
		edimen_home_page_layout3_paddingBottom = ResourceIds.getId("edimen_home_page_layout3_paddingBottom", dimen);
		edimen_home_page_layout3_paddingTop = ResourceIds.getId("edimen_home_page_layout3_paddingTop", dimen);
		edimen_home_page_layout3_layout_paddingLeft = ResourceIds.getId("edimen_home_page_layout3_layout_paddingLeft", dimen);
		edimen_home_page_layout3_layout_paddingRight = ResourceIds.getId("edimen_home_page_layout3_layout_paddingRight", dimen);
		edimen_home_page_layout3_layout_paddingBottom = ResourceIds.getId("edimen_home_page_layout3_layout_paddingBottom", dimen);
		edimen_home_page_layout3_image_width = ResourceIds.getId("edimen_home_page_layout3_image_width", dimen);
		edimen_home_page_layout3_image_height = ResourceIds.getId("edimen_home_page_layout3_image_height", dimen);
		edimen_home_page_layout3_image_marginRight = ResourceIds.getId("edimen_home_page_layout3_image_marginRight", dimen);
		edimen_home_page_layout3_textView_marginTop = ResourceIds.getId("edimen_home_page_layout3_textView_marginTop", dimen);
		edimen_home_page_layout3_textView_marginRight = ResourceIds.getId("edimen_home_page_layout3_textView_marginRight", dimen);
		edimen_home_page_layout3_textView_drawablePadding = ResourceIds.getId("edimen_home_page_layout3_textView_drawablePadding", dimen);
		// layout4
		edimen_home_page_layout4_paddingLeft = ResourceIds.getId("edimen_home_page_layout4_paddingLeft", dimen);
		edimen_home_page_layout4_paddingRight = ResourceIds.getId("edimen_home_page_layout4_paddingRight", dimen);
		edimen_home_page_layout4_paddingBottom = ResourceIds.getId("edimen_home_page_layout4_paddingBottom", dimen);
		edimen_home_page_layout4_paddingTop = ResourceIds.getId("edimen_home_page_layout4_paddingTop", dimen);
		edimen_home_page_layout4_image1_marginLeft = ResourceIds.getId("edimen_home_page_layout4_image1_marginLeft", dimen);
		edimen_home_page_layout4_image1_marginRight = ResourceIds.getId("edimen_home_page_layout4_image1_marginRight", dimen);
		edimen_home_page_layout4_image_width = ResourceIds.getId("edimen_home_page_layout4_image_width", dimen);
		edimen_home_page_layout4_image_height = ResourceIds.getId("edimen_home_page_layout4_image_height", dimen);
		edimen_home_page_layout4_image_marginLeft = ResourceIds.getId("edimen_home_page_layout4_image_marginLeft", dimen);
		edimen_home_page_layout4_image_marginRight = ResourceIds.getId("edimen_home_page_layout4_image_marginRight", dimen);
		edimen_home_page_layout4_divider_width = ResourceIds.getId("edimen_home_page_layout4_divider_width", dimen);
		edimen_home_page_layout4_divider_height = ResourceIds.getId("edimen_home_page_layout4_divider_height", dimen);
		edimen_home_page_layout4_textView4_marginLeft = ResourceIds.getId("edimen_home_page_layout4_textView4_marginLeft", dimen);

		//New Post Reply
		edimen_new_post_reply_layout_paddingLeft = ResourceIds.getId("edimen_new_post_reply_layout_paddingLeft", dimen);
		edimen_new_post_reply_layout_paddingRight = ResourceIds.getId("edimen_new_post_reply_layout_paddingRight", dimen);
		edimen_new_post_reply_layout_paddingTop = ResourceIds.getId("edimen_new_post_reply_layout_paddingTop", dimen);
		edimen_new_post_reply_layout_paddingBottom = ResourceIds.getId("edimen_new_post_reply_layout_paddingBottom", dimen);
		edimen_new_post_reply_bottom_layout_marginTop = ResourceIds.getId("edimen_new_post_reply_bottom_layout_marginTop", dimen);
		edimen_new_post_reply_divider_marginTop = ResourceIds.getId("edimen_new_post_reply_divider_marginTop", dimen);
		edimen_new_post_reply_divider_height = ResourceIds.getId("edimen_new_post_reply_divider_height", dimen);
		edimen_new_post_reply_image_count_text_marginTop = ResourceIds.getId("edimen_new_post_reply_image_count_text_marginTop", dimen);
		edimen_new_post_reply_image_count_text_reservedHeight = ResourceIds.getId("edimen_new_post_reply_image_count_text_reservedHeight", dimen);
		edimen_new_post_reply_top_layout_paddingLeft = ResourceIds.getId("edimen_new_post_reply_top_layout_paddingLeft", dimen);
		edimen_new_post_reply_top_layout_paddingRight = ResourceIds.getId("edimen_new_post_reply_top_layout_paddingRight", dimen);
		edimen_new_post_reply_top_layout_paddingTop = ResourceIds.getId("edimen_new_post_reply_top_layout_paddingTop", dimen);
		edimen_new_post_reply_bottom_layout_paddingTop = ResourceIds.getId("edimen_new_post_reply_bottom_layout_paddingTop", dimen);
		edimen_new_post_reply_bottom_layout_paddingLeft = ResourceIds.getId("edimen_new_post_reply_bottom_layout_paddingLeft", dimen);
		edimen_new_post_reply_bottom_layout_paddingRight = ResourceIds.getId("edimen_new_post_reply_bottom_layout_paddingRight", dimen);

		// The text height and margin calls form their own section, matching the declaration.
		edimen_new_post_reply_text_height = ResourceIds.getId("edimen_new_post_reply_text_height", dimen);
		edimen_new_post_reply_text_marginRight = ResourceIds.getId("edimen_new_post_reply_text_marginRight", dimen);

		// The three button calls, width, height and marginTop, form their own section.
		edimen_new_post_reply_btn_width = ResourceIds.getId("edimen_new_post_reply_btn_width", dimen);
		edimen_new_post_reply_btn_height = ResourceIds.getId("edimen_new_post_reply_btn_height", dimen);
		edimen_new_post_reply_btn_marginTop = ResourceIds.getId("edimen_new_post_reply_btn_marginTop", dimen);

		// The four add_image calls finish the new post reply lookups.
		edimen_new_post_reply_add_image_btn_width = ResourceIds.getId("edimen_new_post_reply_add_image_btn_width", dimen);
		edimen_new_post_reply_add_image_btn_height = ResourceIds.getId("edimen_new_post_reply_add_image_btn_height", dimen);
		edimen_new_post_reply_add_image_marginRight = ResourceIds.getId("edimen_new_post_reply_add_image_marginRight", dimen);
		edimen_new_post_reply_add_image_delete_btn_size = ResourceIds.getId("edimen_new_post_reply_add_image_delete_btn_size", dimen);

		//Post Content
		//post linear layout
		edimen_post_list_layout_paddingTop = ResourceIds.getId("edimen_post_list_layout_paddingTop", dimen);
		edimen_post_list_layout_paddingBottom = ResourceIds.getId("edimen_post_list_layout_paddingBottom", dimen);
		edimen_post_list_layout_paddingLeft = ResourceIds.getId("edimen_post_list_layout_paddingLeft", dimen);
		edimen_post_list_layout_paddingRight = ResourceIds.getId("edimen_post_list_layout_paddingRight", dimen);

		//post list item
		edimen_post_list_top_post_layout_paddingLeft = ResourceIds.getId("edimen_post_list_top_post_layout_paddingLeft", dimen);
		edimen_post_list_top_post_layout_paddingRight = ResourceIds.getId("edimen_post_list_top_post_layout_paddingRight", dimen);
		edimen_post_list_top_post_layout_paddingTop = ResourceIds.getId("edimen_post_list_top_post_layout_paddingTop", dimen);
		edimen_post_list_top_post_layout_paddingBottom = ResourceIds.getId("edimen_post_list_top_post_layout_paddingBottom", dimen);

		// The four refined post item calls, in declaration order.
		edimen_post_list_refined_post_item_paddingLeft = ResourceIds.getId("edimen_post_list_refined_post_item_paddingLeft", dimen);
		edimen_post_list_refined_post_item_paddingRight = ResourceIds.getId("edimen_post_list_refined_post_item_paddingRight", dimen);
		edimen_post_list_refined_post_item_height = ResourceIds.getId("edimen_post_list_refined_post_item_height", dimen);
		edimen_post_list_refined_post_item_text_drawable_padding = ResourceIds.getId("edimen_post_list_refined_post_item_text_drawable_padding", dimen);

		//post content
		edimen_post_content_layout_paddingTop = ResourceIds.getId("edimen_post_content_layout_paddingTop", dimen);
		edimen_post_content_layout_paddingBottom = ResourceIds.getId("edimen_post_content_layout_paddingBottom", dimen);
		edimen_post_content_layout_paddingLeft = ResourceIds.getId("edimen_post_content_layout_paddingLeft", dimen);
		edimen_post_content_layout_paddingRight = ResourceIds.getId("edimen_post_content_layout_paddingRight", dimen);

		// Lookup strings spelled margingTop and margingLeft, matching their fields exactly.
		edimen_post_gameinfo_margingTop = ResourceIds.getId("edimen_post_gameinfo_margingTop", dimen);
		edimen_post_gameinfo_icon_margingLeft = ResourceIds.getId("edimen_post_gameinfo_icon_margingLeft", dimen);
		edimen_post_gameinfo_icon_size = ResourceIds.getId("edimen_post_gameinfo_icon_size", dimen);

		// Eight posttype calls, one per posttype field.
		edimen_post_posttype_image_width = ResourceIds.getId("edimen_post_posttype_image_width", dimen);
		edimen_post_posttype_image_height = ResourceIds.getId("edimen_post_posttype_image_height", dimen);
		edimen_post_posttype_image_marginTop = ResourceIds.getId("edimen_post_posttype_image_marginTop", dimen);
		edimen_post_posttype_text_marginTop = ResourceIds.getId("edimen_post_posttype_text_marginTop", dimen);
		edimen_post_posttype_text_padding = ResourceIds.getId("edimen_post_posttype_text_padding", dimen);
		edimen_post_posttype_width = ResourceIds.getId("edimen_post_posttype_width", dimen);
		edimen_post_posttype_indicator_height = ResourceIds.getId("edimen_post_posttype_indicator_height", dimen);
		edimen_post_posttype_indicator_marginTop = ResourceIds.getId("edimen_post_posttype_indicator_marginTop", dimen);

		//post list item
		edimen_post_list_post_read_count_marginRight = ResourceIds.getId("edimen_post_list_post_read_count_marginRight", dimen);
		edimen_post_list_post_like_count_marginRight = ResourceIds.getId("edimen_post_list_post_like_count_marginRight", dimen);
		edimen_post_list_post_like_count_paddingLeft = ResourceIds.getId("edimen_post_list_post_like_count_paddingLeft", dimen);
		edimen_post_list_post_like_count_paddingRight = ResourceIds.getId("edimen_post_list_post_like_count_paddingRight", dimen);
		edimen_post_list_post_like_count_paddingBottom = ResourceIds.getId("edimen_post_list_post_like_count_paddingBottom", dimen);

		edimen_post_list_post_content_marginTop = ResourceIds.getId("edimen_post_list_post_content_marginTop", dimen);
		edimen_post_list_post_image_layout_marginTop = ResourceIds.getId("edimen_post_list_post_image_layout_marginTop", dimen);
		edimen_post_list_post_content_extraSpacing = ResourceIds.getId("edimen_post_list_post_content_extraSpacing", dimen);

		//user like list
		edimen_user_like_list_layout_paddingTop = ResourceIds.getId("edimen_user_like_list_layout_paddingTop", dimen);
		edimen_user_like_list_layout_paddingBottom = ResourceIds.getId("edimen_user_like_list_layout_paddingBottom", dimen);
		edimen_user_like_list_layout_paddingLeft = ResourceIds.getId("edimen_user_like_list_layout_paddingLeft", dimen);
		edimen_user_like_list_layout_paddingRight = ResourceIds.getId("edimen_user_like_list_layout_paddingRight", dimen);
		edimen_user_like_list_photo_diameter = ResourceIds.getId("edimen_user_like_list_photo_diameter", dimen);
		edimen_user_like_list_photo_marginRight = ResourceIds.getId("edimen_user_like_list_photo_marginRight", dimen);
		edimen_user_like_list_name_marginTop = ResourceIds.getId("edimen_user_like_list_name_marginTop", dimen);
		edimen_user_like_list_name_releaseTime = ResourceIds.getId("edimen_user_like_list_name_releaseTime", dimen);

		//text size
		eplay_size_A = ResourceIds.getId("eplay_size_A", dimen);
		eplay_size_B = ResourceIds.getId("eplay_size_B", dimen);
		eplay_size_C = ResourceIds.getId("eplay_size_C", dimen);
		eplay_size_D = ResourceIds.getId("eplay_size_D", dimen);
		eplay_size_E = ResourceIds.getId("eplay_size_E", dimen);
		eplay_size_F = ResourceIds.getId("eplay_size_F", dimen);
		eplay_size_G = ResourceIds.getId("eplay_size_G", dimen);
		eplay_size_H = ResourceIds.getId("eplay_size_H", dimen);

		// Five port calls, A through E, then six land calls, A through E and H.
		eplay_size_portA = ResourceIds.getId("eplay_size_portA", dimen);
		eplay_size_portB = ResourceIds.getId("eplay_size_portB", dimen);
		eplay_size_portC = ResourceIds.getId("eplay_size_portC", dimen);
		eplay_size_portD = ResourceIds.getId("eplay_size_portD", dimen);
		eplay_size_portE = ResourceIds.getId("eplay_size_portE", dimen);
		eplay_size_landA = ResourceIds.getId("eplay_size_landA", dimen);
		eplay_size_landB = ResourceIds.getId("eplay_size_landB", dimen);
		eplay_size_landC = ResourceIds.getId("eplay_size_landC", dimen);
		eplay_size_landD = ResourceIds.getId("eplay_size_landD", dimen);
		eplay_size_landE = ResourceIds.getId("eplay_size_landE", dimen);
		eplay_size_landH = ResourceIds.getId("eplay_size_landH", dimen);

		//TextView weight
		eplay_title_weight = ResourceIds.getId("eplay_title_weight", dimen);
		eplay_label_weight = ResourceIds.getId("eplay_label_weight", dimen);
		eplay_body_weight = ResourceIds.getId("eplay_body_weight", dimen);
		eplay_title_body_weight = ResourceIds.getId("eplay_title_body_weight", dimen);

		//User Info
		//User Info Activity
		edimen_user_info_layout_paddingLeft = ResourceIds.getId("edimen_user_info_layout_paddingLeft", dimen);
		edimen_user_info_layout_paddingRight = ResourceIds.getId("edimen_user_info_layout_paddingRight", dimen);
		edimen_user_info_layout_paddingTop = ResourceIds.getId("edimen_user_info_layout_paddingTop", dimen);
		edimen_user_info_layout_paddingBottom = ResourceIds.getId("edimen_user_info_layout_paddingBottom", dimen);
		edimen_user_info_top_photo_diameter = ResourceIds.getId("edimen_user_info_top_photo_diameter", dimen);
		edimen_user_info_top_photo_marginRight = ResourceIds.getId("edimen_user_info_top_photo_marginRight", dimen);
		edimen_user_info_top_layout_paddingLeft = ResourceIds.getId("edimen_user_info_top_layout_paddingLeft", dimen);
		edimen_user_info_top_layout_paddingRight = ResourceIds.getId("edimen_user_info_top_layout_paddingRight", dimen);
		edimen_user_info_top_layout_paddingTop = ResourceIds.getId("edimen_user_info_top_layout_paddingTop", dimen);
		edimen_user_info_top_layout_paddingBottom = ResourceIds.getId("edimen_user_info_top_layout_paddingBottom", dimen);
		// Button minimum width and its four paddings, looked up under the snake_case names their
		// fields use.
		edimen_user_info_top_btn_min_width = ResourceIds.getId("edimen_user_info_top_btn_min_width", dimen);
		edimen_user_info_top_btn_padding_left = ResourceIds.getId("edimen_user_info_top_btn_padding_left", dimen);
		edimen_user_info_top_btn_padding_right = ResourceIds.getId("edimen_user_info_top_btn_padding_right", dimen);
		edimen_user_info_top_btn_padding_top = ResourceIds.getId("edimen_user_info_top_btn_padding_top", dimen);
		edimen_user_info_top_btn_padding_bottom = ResourceIds.getId("edimen_user_info_top_btn_padding_bottom", dimen);
		edimen_user_info_top_sex_marging_left = ResourceIds.getId("edimen_user_info_top_sex_marging_left", dimen);
		edimen_user_info_top_rank_marging_top = ResourceIds.getId("edimen_user_info_top_rank_marging_top", dimen);
		edimen_user_info_top_name_marginTop = ResourceIds.getId("edimen_user_info_top_name_marginTop", dimen);
		// The middle section calls, one per middle field, including the four redpoint values.
		edimen_user_info_middle_layout_height = ResourceIds.getId("edimen_user_info_middle_layout_height", dimen);
		edimen_user_info_middle_layout_marginTop = ResourceIds.getId("edimen_user_info_middle_layout_marginTop", dimen);
		edimen_user_info_middle_layout_paddingLeft = ResourceIds.getId("edimen_user_info_middle_layout_paddingLeft", dimen);
		edimen_user_info_middle_layout_paddingRight = ResourceIds.getId("edimen_user_info_middle_layout_paddingRight", dimen);
		edimen_user_info_middle_redpoint_width = ResourceIds.getId("edimen_user_info_middle_redpoint_width", dimen);
		edimen_user_info_middle_redpoint_height = ResourceIds.getId("edimen_user_info_middle_redpoint_height", dimen);
		edimen_user_info_middle_redpoint_marginLeft = ResourceIds.getId("edimen_user_info_middle_redpoint_marginLeft", dimen);
		edimen_user_info_middle_redpoint_marginTop = ResourceIds.getId("edimen_user_info_middle_redpoint_marginTop", dimen);

		//User Info Edit Activity
		edimen_user_info_edit_layout_paddingLeft = ResourceIds.getId("edimen_user_info_edit_layout_paddingLeft", dimen);
		edimen_user_info_edit_layout_paddingRight = ResourceIds.getId("edimen_user_info_edit_layout_paddingRight", dimen);
		edimen_user_info_edit_layout_paddingTop = ResourceIds.getId("edimen_user_info_edit_layout_paddingTop", dimen);
		edimen_user_info_edit_scrollview_marginBottom = ResourceIds.getId("edimen_user_info_edit_scrollview_marginBottom", dimen);
		edimen_user_info_edit_photo_diameter = ResourceIds.getId("edimen_user_info_edit_photo_diameter", dimen);
		edimen_user_info_edit_photo_marginRight = ResourceIds.getId("edimen_user_info_edit_photo_marginRight", dimen);
		edimen_user_info_edit_divider_height = ResourceIds.getId("edimen_user_info_edit_divider_height", dimen);
		// Seven numbered layout height calls. Adding a layout8 would need both a field and a call
		// here.
		edimen_user_info_edit_layout1_height = ResourceIds.getId("edimen_user_info_edit_layout1_height", dimen);
		edimen_user_info_edit_layout2_height = ResourceIds.getId("edimen_user_info_edit_layout2_height", dimen);
		edimen_user_info_edit_layout3_height = ResourceIds.getId("edimen_user_info_edit_layout3_height", dimen);
		edimen_user_info_edit_layout4_height = ResourceIds.getId("edimen_user_info_edit_layout4_height", dimen);
		edimen_user_info_edit_layout5_height = ResourceIds.getId("edimen_user_info_edit_layout5_height", dimen);
		edimen_user_info_edit_layout6_height = ResourceIds.getId("edimen_user_info_edit_layout6_height", dimen);
		edimen_user_info_edit_layout7_height = ResourceIds.getId("edimen_user_info_edit_layout7_height", dimen);
		// The button calls end the user info edit section.
		edimen_user_info_edit_btn_width = ResourceIds.getId("edimen_user_info_edit_btn_width", dimen);
		edimen_user_info_edit_btn_marginBottom = ResourceIds.getId("edimen_user_info_edit_btn_marginBottom", dimen);
		edimen_user_info_edit_btn_paddingTop = ResourceIds.getId("edimen_user_info_edit_btn_paddingTop", dimen);
		edimen_user_info_edit_btn_paddingBottom = ResourceIds.getId("edimen_user_info_edit_btn_paddingBottom", dimen);
		
		//Text View Marging
		edimen_text_view_inner_margin = ResourceIds.getId("edimen_text_view_inner_margin", dimen);
	}
}
