/*
 * Resolves view id names to ints through ResourceIds.getId with the type string "id" and keeps
 * each result in a public static int field, so code that looks up views can read a field. Each
 * field is set by its own static initializer, and Java runs them in textual order when the class
 * is first initialized, such as on the first read of any field. One read therefore costs a lookup
 * for every entry, and after that reads return the stored int with no further calls. The final
 * class keeps no instance state and serves only as a namespace.
 */
package com.netease.eplay.util;

// View ids, resolved by resource name when the class is loaded.
public final class ViewIds {

	/**
	 * Capitalized names are looked up with that exact capitalization. Java identifiers and these
	 * strings are both case-sensitive, so changing the case of either the field or its string
	 * changes which name is resolved.
	 */
	public static int BallBeat = ResourceIds.getId("BallBeat", "id");
	public static int BallClipRotate = ResourceIds.getId("BallClipRotate", "id");
	public static int BallClipRotateMultiple = ResourceIds.getId("BallClipRotateMultiple", "id");
	public static int BallClipRotatePulse = ResourceIds.getId("BallClipRotatePulse", "id");
	public static int BallGridBeat = ResourceIds.getId("BallGridBeat", "id");
	public static int BallGridPulse = ResourceIds.getId("BallGridPulse", "id");
	public static int BallPulse = ResourceIds.getId("BallPulse", "id");
	public static int BallPulseRise = ResourceIds.getId("BallPulseRise", "id");
	public static int BallPulseSync = ResourceIds.getId("BallPulseSync", "id");
	public static int BallRotate = ResourceIds.getId("BallRotate", "id");
	public static int BallScale = ResourceIds.getId("BallScale", "id");
	public static int BallScaleMultiple = ResourceIds.getId("BallScaleMultiple", "id");
	public static int BallScaleRipple = ResourceIds.getId("BallScaleRipple", "id");
	public static int BallScaleRippleMultiple = ResourceIds.getId("BallScaleRippleMultiple", "id");
	public static int BallSpinFadeLoader = ResourceIds.getId("BallSpinFadeLoader", "id");
	public static int BallTrianglePath = ResourceIds.getId("BallTrianglePath", "id");
	public static int BallZigZag = ResourceIds.getId("BallZigZag", "id");
	public static int BallZigZagDeflect = ResourceIds.getId("BallZigZagDeflect", "id");

	/**
	 * As everywhere in this class, the literal passed to getId equals the field name. The lookup
	 * uses only the literal, so the compiler cannot catch a typo in it, and the typo shows only in
	 * whatever getId yields for the misspelled name.
	 */
	public static int CropOverlayView = ResourceIds.getId("CropOverlayView", "id");
	public static int CubeTransition = ResourceIds.getId("CubeTransition", "id");

	/**
	 * FrameLayout1 here and frameLayout1 further down differ only in the case of the first letter.
	 * They are separate fields with separate lookups, and choosing the wrong one at a call site
	 * compiles without complaint but reads the other name's value.
	 */
	public static int FrameLayout1 = ResourceIds.getId("FrameLayout1", "id");
	public static int ImageView_image = ResourceIds.getId("ImageView_image", "id");
	public static int LineScale = ResourceIds.getId("LineScale", "id");
	public static int LineScaleParty = ResourceIds.getId("LineScaleParty", "id");
	public static int LineScalePulseOut = ResourceIds.getId("LineScalePulseOut", "id");
	public static int LineScalePulseOutRapid = ResourceIds.getId("LineScalePulseOutRapid", "id");
	public static int LineSpinFadeLoader = ResourceIds.getId("LineSpinFadeLoader", "id");
	public static int LinearLayout1 = ResourceIds.getId("LinearLayout1", "id");
	public static int MarkToAddcheckBox = ResourceIds.getId("MarkToAddcheckBox", "id");

	public static int Pacman = ResourceIds.getId("Pacman", "id");
	public static int RelativeLayout1 = ResourceIds.getId("RelativeLayout1", "id");
	public static int SemiCircleSpin = ResourceIds.getId("SemiCircleSpin", "id");
	public static int SquareSpin = ResourceIds.getId("SquareSpin", "id");

	public static int TriangleSkewSpin = ResourceIds.getId("TriangleSkewSpin", "id");

	/**
	 * None of these fields is a compile-time constant, because each is non-final and set by a
	 * method call. Code that branches on a view's id must therefore compare against these fields
	 * with if/else, since a switch case label needs a constant.
	 */
	public static int acceptBtn = ResourceIds.getId("acceptBtn", "id");
	public static int addFriendButton = ResourceIds.getId("addFriendButton", "id");
	public static int bbsHead = ResourceIds.getId("bbsHead", "id");
	public static int bbsLayout = ResourceIds.getId("bbsLayout", "id");
	public static int bbsTail = ResourceIds.getId("bbsTail", "id");
	public static int blockBtn = ResourceIds.getId("blockBtn", "id");

	public static int bottomRightLayout = ResourceIds.getId("bottomRightLayout", "id");
	public static int bottom_layout = ResourceIds.getId("bottom_layout", "id");

	public static int btnImageDelete = ResourceIds.getId("btnImageDelete", "id");
	public static int btnImageType = ResourceIds.getId("btnImageType", "id");
	public static int btnPostType = ResourceIds.getId("btnPostType", "id");
	public static int btnLayout = ResourceIds.getId("btnLayout", "id");
	/**
	 * btn_add_friend and addFriendButton above are distinct names, each with its own lookup; this
	 * class does not make either spelling an alias of the other.
	 */
	public static int btn_add_friend = ResourceIds.getId("btn_add_friend", "id");
	public static int bucketName = ResourceIds.getId("bucketName", "id");
	public static int button1 = ResourceIds.getId("button1", "id");
	public static int button2 = ResourceIds.getId("button2", "id");
	public static int buttonSend = ResourceIds.getId("buttonSend", "id");
	public static int buttonSendAddFriend = ResourceIds.getId("buttonSendAddFriend", "id");
	public static int cbLoopViewPager = ResourceIds.getId("cbLoopViewPager", "id");
	public static int containerLayout = ResourceIds.getId("containerLayout", "id");
	public static int convenientBanner1 = ResourceIds.getId("convenientBanner1", "id");
	public static int convenientBanner2 = ResourceIds.getId("convenientBanner2", "id");
	public static int cropImageView = ResourceIds.getId("cropImageView", "id");

	/**
	 * A lookup that throws during static initialization aborts the whole class. The first access
	 * raises ExceptionInInitializerError and later ones raise NoClassDefFoundError, so every field
	 * becomes unreachable, not just the one whose lookup failed.
	 */
	public static int divider = ResourceIds.getId("divider", "id");
	public static int dividerView = ResourceIds.getId("dividerView", "id");
	public static int editText1 = ResourceIds.getId("editText1", "id");

	public static int findFromGame = ResourceIds.getId("findFromGame", "id");
	public static int findFromNeighbor = ResourceIds.getId("findFromNeighbor", "id");
	public static int firstImage = ResourceIds.getId("firstImage", "id");
	public static int forbidTimeView = ResourceIds.getId("forbidTimeView", "id");
	public static int frameLayout1 = ResourceIds.getId("frameLayout1", "id");
	public static int frameLayout2 = ResourceIds.getId("frameLayout2", "id");
	public static int frameLayout3 = ResourceIds.getId("frameLayout3", "id");
	public static int friendLayout = ResourceIds.getId("friendLayout", "id");

	public static int gridView = ResourceIds.getId("gridView", "id");

	/**
	 * Names mix underscore and camel-case styles, as with head_title here and headview below. The
	 * field name is copied verbatim into the string, so new entries must use the exact resource
	 * spelling rather than a normalized form, or the lookup targets a different name.
	 */
	public static int head_arrow = ResourceIds.getId("head_arrow", "id");
	public static int head_divider = ResourceIds.getId("head_divider", "id");
	public static int head_last_update = ResourceIds.getId("head_last_update", "id");
	public static int head_title = ResourceIds.getId("head_title", "id");
	public static int headview = ResourceIds.getId("headview", "id");
	public static int hideLayout = ResourceIds.getId("hideLayout", "id");
	public static int homeLayout = ResourceIds.getId("homeLayout", "id");

	public static int ignoreBtn = ResourceIds.getId("ignoreBtn", "id");
	/**
	 * image, imageView, image_view and imageView1 are four separate names, each resolved by its
	 * own getId call and stored in its own field.
	 */
	public static int image = ResourceIds.getId("image", "id");
	public static int imageClose = ResourceIds.getId("imageClose", "id");
	public static int imageCountTextView = ResourceIds.getId("imageCountTextView", "id");
	public static int imageReturn = ResourceIds.getId("imageReturn", "id");
	public static int imageSelector = ResourceIds.getId("imageSelector", "id");
	public static int imageTitle = ResourceIds.getId("imageTitle", "id");
	public static int imageUserPhoto = ResourceIds.getId("imageUserPhoto", "id");
	public static int imageView = ResourceIds.getId("imageView", "id");
	public static int imageView1 = ResourceIds.getId("imageView1", "id");
	public static int imageView4 = ResourceIds.getId("imageView4", "id");
	public static int imageView5 = ResourceIds.getId("imageView5", "id");
	public static int image_view = ResourceIds.getId("image_view", "id");
	public static int indicatorView1 = ResourceIds.getId("indicatorView1", "id");
	public static int indicatorView2 = ResourceIds.getId("indicatorView2", "id");
	public static int infoLayout = ResourceIds.getId("infoLayout", "id");

	public static int lastDivider = ResourceIds.getId("lastDivider", "id");
	/**
	 * Numbered families such as layout1 to layout7 are plain separate fields, not an array. Code
	 * that picks one by index must map the number to the field itself, and adding layout8 means
	 * adding a new field here with its own matching string.
	 */
	public static int layout1 = ResourceIds.getId("layout1", "id");
	public static int layout2 = ResourceIds.getId("layout2", "id");
	public static int layout3 = ResourceIds.getId("layout3", "id");
	public static int layout4 = ResourceIds.getId("layout4", "id");
	public static int layout5 = ResourceIds.getId("layout5", "id");
	public static int layout6 = ResourceIds.getId("layout6", "id");
	public static int layout7 = ResourceIds.getId("layout7", "id");
	public static int layoutImages = ResourceIds.getId("layoutImages", "id");
	public static int layoutPostImages = ResourceIds.getId("layoutPostImages", "id");
	public static int layoutReplyImages = ResourceIds.getId("layoutReplyImages", "id");
	public static int likeList = ResourceIds.getId("likeList", "id");
	public static int likeView = ResourceIds.getId("likeView", "id");
	public static int listView = ResourceIds.getId("listView", "id");
	public static int listView1 = ResourceIds.getId("listView1", "id");
	public static int loPageTurningPoint = ResourceIds.getId("loPageTurningPoint", "id");
	public static int loadingView = ResourceIds.getId("loadingView", "id");

	public static int myGrid = ResourceIds.getId("myGrid", "id");
	public static int myNewsRedPoint = ResourceIds.getId("myNewsRedPoint", "id");
	public static int mySearchView1 = ResourceIds.getId("mySearchView1", "id");

	public static int ok_button = ResourceIds.getId("ok_button", "id");

	public static int postContentView = ResourceIds.getId("postContentView", "id");
	public static int postHead = ResourceIds.getId("postHead", "id");
	public static int preview = ResourceIds.getId("preview", "id");
	public static int progressBarInFootView = ResourceIds.getId("progressBarInFootView", "id");
	public static int progressbar = ResourceIds.getId("progressbar", "id");

	/**
	 * Each field is public and non-final, so any class can reassign it, and such a write changes
	 * the value every later reader sees. The initializer's value lasts only until then.
	 */
	public static int radio0 = ResourceIds.getId("radio0", "id");
	public static int radio1 = ResourceIds.getId("radio1", "id");
	public static int radioGroup = ResourceIds.getId("radioGroup", "id");
	public static int readView = ResourceIds.getId("readView", "id");
	public static int replyView = ResourceIds.getId("replyView", "id");
	public static int rotateBtn = ResourceIds.getId("rotateBtn", "id");
	/**
	 * roundedImageView1 to roundedImageView6 and squareImageView1 to squareImageView6 below form
	 * two parallel families of six. Each member is its own lookup, so nothing here keeps the two
	 * sets in step; that falls to callers and to whoever edits this list.
	 */
	public static int roundedImageView1 = ResourceIds.getId("roundedImageView1", "id");
	public static int roundedImageView2 = ResourceIds.getId("roundedImageView2", "id");
	public static int roundedImageView3 = ResourceIds.getId("roundedImageView3", "id");
	public static int roundedImageView4 = ResourceIds.getId("roundedImageView4", "id");
	public static int roundedImageView5 = ResourceIds.getId("roundedImageView5", "id");
	public static int roundedImageView6 = ResourceIds.getId("roundedImageView6", "id");
	public static int rule1Content = ResourceIds.getId("rule1Content", "id");
	public static int rule1Title = ResourceIds.getId("rule1Title", "id");
	public static int rule2ContentLayout = ResourceIds.getId("rule2ContentLayout", "id");
	public static int rule2Title = ResourceIds.getId("rule2Title", "id");
	public static int ruleConclusionContent = ResourceIds.getId("ruleConclusionContent", "id");

	public static int save = ResourceIds.getId("save", "id");
	public static int saveUserInfoBtn = ResourceIds.getId("saveUserInfoBtn", "id");
	public static int scrollView1 = ResourceIds.getId("scrollView1", "id");
	public static int showBtn = ResourceIds.getId("showBtn", "id");
	public static int squareImageView1 = ResourceIds.getId("squareImageView1", "id");
	public static int squareImageView2 = ResourceIds.getId("squareImageView2", "id");
	public static int squareImageView3 = ResourceIds.getId("squareImageView3", "id");
	public static int squareImageView4 = ResourceIds.getId("squareImageView4", "id");
	public static int squareImageView5 = ResourceIds.getId("squareImageView5", "id");
	public static int squareImageView6 = ResourceIds.getId("squareImageView6", "id");

	/**
	 * Every entry passes "id" as the type. A layout name belongs in LayoutIds, which passes
	 * "layout"; placed here, it would be resolved under the wrong type.
	 */
	public static int textContent = ResourceIds.getId("textContent", "id");
	public static int textGameInfo = ResourceIds.getId("textGameInfo", "id");
	public static int textPassTime = ResourceIds.getId("textPassTime", "id");
	public static int textReleaseTime = ResourceIds.getId("textReleaseTime", "id");
	public static int textRemainCount = ResourceIds.getId("textRemainCount", "id");
	public static int textReplyIndex = ResourceIds.getId("textReplyIndex", "id");
	public static int textReplyToFloor = ResourceIds.getId("textReplyToFloor", "id");
	public static int textTitle = ResourceIds.getId("textTitle", "id");
	public static int textUserName = ResourceIds.getId("textUserName", "id");
	/**
	 * If initialization of this class is re-entered from the same thread while it is still
	 * running, for instance through a cycle of static initializers, any field whose initializer
	 * has not yet run reads as the int default 0.
	 */
	public static int textView = ResourceIds.getId("textView", "id");
	public static int textView1 = ResourceIds.getId("textView1", "id");
	public static int textView2 = ResourceIds.getId("textView2", "id");
	public static int textView3 = ResourceIds.getId("textView3", "id");
	public static int textView4 = ResourceIds.getId("textView4", "id");
	public static int textView5 = ResourceIds.getId("textView5", "id");
	public static int textViewInFootView = ResourceIds.getId("textViewInFootView", "id");
	public static int text_post_content = ResourceIds.getId("text_post_content", "id");
	public static int text_post_name = ResourceIds.getId("text_post_name", "id");
	public static int text_reply_content = ResourceIds.getId("text_reply_content", "id");
	public static int text_reply_name = ResourceIds.getId("text_reply_name", "id");
	public static int twoLineTextView = ResourceIds.getId("twoLineTextView", "id");
	public static int twoLineTextView1 = ResourceIds.getId("twoLineTextView1", "id");
	public static int twoLineTextView2 = ResourceIds.getId("twoLineTextView2", "id");
	public static int twoLineTextView3 = ResourceIds.getId("twoLineTextView3", "id");
	public static int twoLineTextView4 = ResourceIds.getId("twoLineTextView4", "id");

	/**
	 * The user-related names below follow the same one-field, one-lookup pattern; nothing ties
	 * userPhoto and userPhotoView together beyond their spelling.
	 */
	public static int userEmail = ResourceIds.getId("userEmail", "id");
	public static int userExpValue = ResourceIds.getId("userExpValue", "id");
	public static int userHead = ResourceIds.getId("userHead", "id");
	public static int userLayout = ResourceIds.getId("userLayout", "id");
	public static int userName = ResourceIds.getId("userName", "id");
	public static int userNameView = ResourceIds.getId("userNameView", "id");
	public static int userPhoneNumber = ResourceIds.getId("userPhoneNumber", "id");
	public static int userPhoto = ResourceIds.getId("userPhoto", "id");
	public static int userPhotoView = ResourceIds.getId("userPhotoView", "id");

	public static int view1 = ResourceIds.getId("view1", "id");
	/**
	 * viewPagerFixed1 has the last initializer, so once it has run every field in the class holds
	 * its lookup result, and this class makes no further getId calls.
	 */
	public static int viewPagerFixed1 = ResourceIds.getId("viewPagerFixed1", "id");

}
