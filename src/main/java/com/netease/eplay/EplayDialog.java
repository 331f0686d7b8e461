/*
 * Hosts the main tabbed popup: onCreate inflates the frame and wires the click, gesture and key
 * listeners, onStart attaches the keyboard listener, the EventBus subscription and PageRouter to
 * the content container, and onStop detaches them in that same order. showForType shows the
 * dialog, reports the chosen entry through a ClientInfoRequest and selects the matching tab and
 * page. Pages report their type back through onError, which redraws the title bar and stores the
 * type in eventType for the title image and double tap actions. KeyboardStateListener writes
 * keyboardVisible and lastKeyboardHideTime, and BackKeyListener and the return and touch handlers
 * read them.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.Size;
import com.netease.eplay.util.ViewIds;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EplayDialog extends PausableDialog implements View.OnClickListener, ResultCallback
{
	private ImageButton returnButton;
	private ImageButton closeButton;
	
	private FrameLayout homeLayout;
	private FrameLayout bbsLayout;
	private FrameLayout userLayout;
	private FrameLayout friendLayout;
	
	private TextView titleText;
	private ImageView titleImage;
	
	private ImageView indicator1;
	private ImageView indicator2;
	
	private FrameLayout containerLayout;
	
	private Activity activity;
	
	private View headDivider;
	
	/**
	 * Starts at -1, which matches no tab layout, so the first selection has nothing to deselect.
	 */
	private int currentTab;
	
	/**
	 * Last page type passed to onError; read by DoubleTapHandler and by the title image click.
	 */
	int eventType;
	
	private CompletionListener keyboardListener;
	boolean keyboardVisible;
	/**
	 * Time of the last keyboard hide, used by BackKeyListener to ignore a back key within 500 ms
	 * of it.
	 */
	long lastKeyboardHideTime;
	
	public EplayDialog(Context context, int theme)
	{
		super(context, theme);
		
		init(context);
	}
	
	private void init (Context context)
	{
		this.setCanceledOnTouchOutside(false);
		
		// The context passed to the constructor must be an Activity, or this cast throws.
		activity = (Activity)context;
		currentTab = -1;
		keyboardVisible = false;
		
		keyboardListener = new KeyboardStateListener(this);
	}
	
	@SuppressLint("InflateParams")
	protected void onCreate (Bundle savedInstanceState)
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		View view = inflater.inflate(
				LayoutIds.eplay_l_eplay, null);
		this.setContentView(view);
		
		returnButton = (ImageButton) view.findViewById(ViewIds.imageReturn);
		closeButton = (ImageButton) view.findViewById(ViewIds.imageClose);
		
		homeLayout = (FrameLayout) view.findViewById(ViewIds.homeLayout);
		bbsLayout = (FrameLayout) view.findViewById(ViewIds.bbsLayout);
		userLayout = (FrameLayout) view.findViewById(ViewIds.userLayout);
		friendLayout = (FrameLayout) view.findViewById(ViewIds.friendLayout);

		titleText = (TextView) view.findViewById(ViewIds.textTitle);
		titleImage = (ImageView) view.findViewById(ViewIds.imageTitle);
		
		indicator1 = (ImageView) view.findViewById(ViewIds.indicatorView1);
		indicator2 = (ImageView) view.findViewById(ViewIds.indicatorView2);
		
		headDivider = (View) view.findViewById(ViewIds.head_divider);
		containerLayout = (FrameLayout) view.findViewById(ViewIds.containerLayout);

		RelativeLayout bbsHead = (RelativeLayout)view.findViewById(ViewIds.bbsHead);
		
		// Both badge indicators get the divider size as their right and top margin and the icon
		// size as their own size.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)indicator1.getLayoutParams();
		Size dividerSize = LayoutConfig.getDividerSize();
		layoutParams.rightMargin = dividerSize.getWidth();
		layoutParams.topMargin = dividerSize.getHeight();
		Size iconSize = LayoutConfig.getIconSize();
		layoutParams.width = iconSize.getWidth();
		layoutParams.height = iconSize.getHeight();
		indicator1.setLayoutParams(layoutParams);
		
		layoutParams = (FrameLayout.LayoutParams)indicator2.getLayoutParams();
		dividerSize = LayoutConfig.getDividerSize();
		layoutParams.rightMargin = dividerSize.getWidth();
		layoutParams.topMargin = dividerSize.getHeight();
		iconSize = LayoutConfig.getIconSize();
		layoutParams.width = iconSize.getWidth();
		layoutParams.height = iconSize.getHeight();
		indicator2.setLayoutParams(layoutParams);
		
		returnButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		bbsLayout.setOnClickListener(this);
		friendLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		titleImage.setOnClickListener(this);
		
		// GestureDetector needs a gesture listener; NoOpGestureListener declines every single
		// touch gesture, so only the double tap handler acts.
		GestureDetector gestureDetector = new GestureDetector(activity, new NoOpGestureListener(this));
		gestureDetector.setOnDoubleTapListener(new DoubleTapHandler(this));
		// Making the header long clickable lets it claim the touch sequence, so the later events
		// of a tap still reach the gesture detector.
		bbsHead.setLongClickable(true);
		bbsHead.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
		
		this.setOnKeyListener(new BackKeyListener(this));
		
		// SOFT_INPUT_ADJUST_NOTHING exists only from API 11; it keeps the keyboard from resizing
		// or panning the dialog.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}
	}
	
	@Override
	protected void onStart ()
	{
		ConfigManager.getInstance().addListener(keyboardListener);
		
		EventBus.getDefault().register(this);
		
		// PageRouter is bound here; show() runs onStart before showForType selects a tab, so the
		// container is ready for the first page.
		PageRouter.init(this, containerLayout);
		
		// indicator1 starts visible when there is a friend notice.
		onResult(PostPermission.hasFriendNotice());
		
		setIndicator2Visible(PostPermission.hasNotice());
		
		// The first login check runs only when the login state is 2.
		if (AppConfigHolder.getInstance().getLoginState() == 2) {
			this.checkLogin();
		}
		
		super.onStart();
	}
	
	@Override
	protected void onStop ()
	{
		ConfigManager.getInstance().removeListener(keyboardListener);
		
		EventBus.getDefault().unregister(this);
		
		PageRouter.reset();
		
		super.onStop();
	}
	
	/**
	 * Types 1 to 6 are reported as they are; any other value, for example 0 or 9, is reported as
	 * 1, matching the home default in selectTab.
	 */
	private void sendSelection (int selection)
	{		
		switch (selection) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				RequestManager.getInstance().sendRequest(new ClientInfoRequest(selection), null);
				break;
			
			default:
				RequestManager.getInstance().sendRequest(new ClientInfoRequest(1), null);
		}
	}
	
	private void setIndicator2Visible (boolean visible)
	{
		if (visible) {
			indicator2.setVisibility(View.VISIBLE);
		} else {
			indicator2.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Types 1 to 4 select the tab of the same number and its default page; 5 opens the array page
	 * under tab 2 and 6 opens the profile page under tab 4. For example, type 6 highlights tab 4
	 * but shows the profile page, not tab 4's own page.
	 */
	private void selectTab (int selection)
	{
		switch (selection) {
			case 1:
				setSelectedTab(selection);
				
				PageRouter.showHomeDefault();
				break;
			
			case 2:
				setSelectedTab(selection);
				
				PageRouter.showAboutPageDefault();
				break;
			
			case 3:
				setSelectedTab(selection);
				
				PageRouter.showFeedbackPageDefault();
				break;
			
			case 4:
				setSelectedTab(selection);
				
				PageRouter.showContentPageDefault();
				break;
			
			case 5:
				setSelectedTab(2);
				
				PageRouter.showArrayPage((ArrayList)null);
				break;
			
			case 6:
				setSelectedTab(4);
				
				PageRouter.showProfilePageDefault();
				break;
			
			default:
				setSelectedTab(1);
				
				PageRouter.showHomeDefault();
		}
	}
	
	private void checkLogin ()
	{
		new LoginCheckTask(this).execute();
	}
	
	/**
	 * Only a real change redraws; going from -1 to 1 finds no old layout, so it just selects the
	 * home layout and stores 1.
	 */
	private void setSelectedTab (int tab)
	{
		if (tab != currentTab) {
			FrameLayout fromLayout = getTabLayout(currentTab);
			if (fromLayout != null) {
				fromLayout.setSelected(false);
			}
			FrameLayout toLayout = getTabLayout(tab);
			if (toLayout != null) {
				toLayout.setSelected(true);
			}
			currentTab = tab;
		}
	}
	
	/**
	 * Unknown values, including the initial -1, return null, which callers skip.
	 */
	private FrameLayout getTabLayout (int tab)
	{
		FrameLayout layout = null;
		switch (tab) {
		case 1:
			layout = homeLayout;
			break;
		case 2:
			layout = bbsLayout;
			break;
		case 3:
			layout = userLayout;
			break;
		case 4:
			layout = friendLayout;
			break;
		}
		return layout;
	}
	
	/**
	 * show() comes first so onCreate and onStart have built the views and bound PageRouter before
	 * the selection is used.
	 */
	public void showForType(int type) {
		this.show();
		
		try {
			sendSelection(type);
			
			selectTab(type);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	@Override
	public void onError (int eventType, String content)
	{
		try {
			titleText.setText(content);
			
			// The return button shows only when more than one page is on the stack, so the root
			// page of a tab has none.
			if (PageRouter.getStackSize() <= 1) {
				returnButton.setVisibility(View.GONE);
			} else {
				returnButton.setVisibility(View.VISIBLE);
			}
			
			switch (eventType) {
				case 20:
				case 50:
					titleText.setVisibility(View.VISIBLE);
					titleImage.setVisibility(View.VISIBLE);
					titleImage.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_btn_add_post));
					break;
					
				case 21:
				case 51:
					titleText.setVisibility(View.VISIBLE);
					titleImage.setVisibility(View.VISIBLE);
					titleImage.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_btn_add_post));
					break;
					
				case 34:
					titleText.setVisibility(View.VISIBLE);
					titleImage.setVisibility(View.VISIBLE);
					titleImage.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_friend_search));
					break;
				
				case 40:
					// The edit icon is hidden only when all three user info changes are disabled;
					// if any one is allowed, it stays.
					boolean disableModify = ConfigManager.getInstance().getConfig().disablePhotoModify && ConfigManager.getInstance().getConfig().disableSexModify && ConfigManager.getInstance().getConfig().disableUserNameModify;
					titleText.setVisibility(View.VISIBLE);
					if (disableModify) {
						titleImage.setVisibility(View.GONE);
					} else {
						titleImage.setVisibility(View.VISIBLE);
						titleImage.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_user_info_edit));		
					}
					break;
				
				default:
					titleText.setVisibility(View.VISIBLE);
					titleImage.setVisibility(View.GONE);
					break;
			}
			
			// The header divider is set only in landscape; in portrait its visibility stays as it
			// was.
			if (DeviceInfo.isLandscape(this.getContext())) {
				switch (eventType) {
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 32:
					case 33:
					case 42:
					case 43:
					case 45:
					case 46:
					case 48:
					case 49:
					case 50:
					case 51:
					case 52:
					case 53:
						headDivider.setVisibility(View.VISIBLE);
						break;
					case 34:
						if (PostPermission.hasFriendNotice()) {
							headDivider.setVisibility(View.GONE);	
						} else {
							headDivider.setVisibility(View.VISIBLE);
						}
						break;
					default:
						headDivider.setVisibility(View.GONE);
						break;
				}	
			}
			// Stored last, so if an earlier step throws, the previous type stays in effect.
			this.eventType = eventType;
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public void onResult(boolean error) {
		if (error) {
			indicator1.setVisibility(View.VISIBLE);
		} else {
			indicator1.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick (View view)
	{
		int id = view.getId();
		
		try {
			if (id == ViewIds.imageReturn) {
				// With the keyboard up, the return button only hides the keyboard, as the back key
				// does, and pops no page.
				if (keyboardVisible) {
					InputMethodManager imm = (InputMethodManager) ResourceUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
					}
				} else {
					PageRouter.popPage();
				}
				
			} else if (id == ViewIds.imageClose) {
				this.dismiss();
				
			} else if (id == ViewIds.homeLayout) {
				// A tab click reloads only when it switches tabs or when a deeper page is on top;
				// clicking home while on home's root page does nothing.
				if (currentTab != 1 || PageRouter.getStackSize() > 1) {
					selectTab(1);
				}
				
			} else if (id == ViewIds.bbsLayout) {
				if (currentTab != 2 || PageRouter.getStackSize() > 1) {
					selectTab(2);
				}
				
			} else if (id == ViewIds.userLayout) {
				if (currentTab != 3 || PageRouter.getStackSize() > 1) {
					selectTab(3);
				}
				
			} else if (id == ViewIds.friendLayout) {
				if (currentTab != 4 || PageRouter.getStackSize() > 1) {
					selectTab(4);
				}
				
			} else if (id == ViewIds.imageTitle) {
				// Title image actions run only for a logged in user, and each page type maps to
				// its own action.
				if (AppConfigHolder.getInstance().isLoggedIn()) {
					// the title image triggers a different action on each page
					if (eventType == 34) {
						PageRouter.showProfilePageDefault();
						
					} else if (eventType == 40) {
						PageRouter.showExitPageDefault();
						
					} else if (eventType == 20) {
						View page = PageRouter.currentPage();
						if (page instanceof PostListView) {
							((PostListView)page).showLoading();
						}
						
					} else if (eventType == 50) {
						View page = PageRouter.currentPage();
						if (page instanceof GlobalPostListView) {
							((GlobalPostListView)page).showLoading();
						}
						
					} else if (eventType == 21) {
						View page = PageRouter.currentPage();
						if (page instanceof ContentView) {
							((ContentView)page).onTitleClick();
						}
						
					} else if (eventType == 51) {
						View page = PageRouter.currentPage();
						if (page instanceof ItemPage) {
							((ItemPage)page).onTitleClick();
						}
						
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		boolean result = true;
		
		if (keyboardVisible) {
			InputMethodManager imm = (InputMethodManager) ResourceUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
			}
		} else {
			int x = (int)event.getX();
			int y = (int)event.getY();
			Size popupSize = LayoutConfig.getPopupSize();
			int height = popupSize.getHeight();
			int width = popupSize.getWidth();
			
			// The popup size is the hit area; for a 800 by 600 popup, a touch at (850, 100) has x
			// above 800 and is consumed without reaching the dialog.
			if (x < 0 || x > width || y < 0 || y > height) {
				// outside, so ignore
				result = true;
			} else {
				result = super.onTouchEvent(event);
			}
		}
		return result;
	}
	
	/**
	 * Delivered through EventBus while registered from onStart; indicator2 follows the notice
	 * count.
	 */
	public void onEventMainThread (NoticeCountEvent event)
	{
		// A count of zero hides the badge, and any other count shows it.
		if (PostPermission.getNoticeCount() != 0) {
			setIndicator2Visible(true);
		}else{
			setIndicator2Visible(false);
		}
	}
	
	public void onEventMainThread (FriendListEvent event) {
		// A friend list event always shows indicator1.
		this.onResult(true);
	}
	
	public void onEventMainThread (UserInfoEvent event) {
		// A user info change runs the first login check again.
		this.checkLogin();
	}

}
