/*
 * Static navigation stack for pages shown one at a time in a single container. init stores the
 * host callback and container and creates two parallel stacks, one of page views and one of their
 * optional PageCallbacks. Each show method builds a page with the ResourceUtils context and the
 * host and pushes it, replacing the container's only child; some first pop a page of a given type
 * so such pages do not pile up, and some clear the whole stack first. popPage and clearStack
 * unregister removed BaseContentView pages and notify their callbacks; init has to run first so
 * the stacks and container exist.
 */
package com.netease.eplay;

import android.view.View;
import android.view.ViewGroup;

import com.netease.eplay.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Stack;

public class PageRouter {
	/**
	 * Passed to every page constructor as the page's result host.
	 */
	private static ResultCallback host;
	private static ViewGroup container;
	/**
	 * Pages in the order they were opened; the top one is the one displayed.
	 */
	private static Stack viewStack;
	/**
	 * Matches viewStack entry for entry; a null entry means the page has no removal callback.
	 */
	private static Stack callbackStack;

	/**
	 * Pushes a TextPage with no removal callback.
	 */
	public static void showTextPage(int content, int kind_type,
			String pid, String objId, String url) {

		showTextPageWithCallback(content, kind_type, pid,
				objId, url, null);
	}

	public static void showTextPageWithCallback(int content,
			int kind_type, String pid, String objId
			, String url, PageCallback pageCallback) {
		TextPage page = new TextPage(ResourceUtils.getContext(), host,
				content, kind_type, pid, objId, url);
		pushView(page, pageCallback);
	}

	public static void showSettingsPage(PageCallback pageCallback,
			boolean clear) {
		// With clear set, every existing page is removed and notified first, so settings becomes
		// the only page.
		if (clear)
			clearStack();
		SettingsPage settingsPage = new SettingsPage(
				ResourceUtils.getContext(), host);
		pushView(settingsPage, pageCallback);
	}

	public static void init(ResultCallback host, ViewGroup container) {
		PageRouter.host = host;
		PageRouter.container = container;
		// Fresh stacks each time; pages left from an earlier init are dropped without
		// unregistering or callbacks, which reset does do.
		viewStack = new Stack<View>();
		callbackStack = new Stack<PageCallback>();
	}

	public static void showListArrayPage(ArrayList list) {
		showListArrayPageWithCallback(list, null);
	}

	public static void showListArrayPageWithCallback(ArrayList list,
			PageCallback pageCallback) {
		// A ListArrayPage on top is popped and replaced, so repeated calls do not stack; the
		// replaced page is not unregistered and its callback is not called.
		View currentPage = currentPage();
		if (currentPage instanceof ListArrayPage) {
			viewStack.pop();
			callbackStack.pop();
		}
		ListArrayPage listArrayPage = new ListArrayPage(ResourceUtils.getContext(),
				host, list);
		pushView(listArrayPage, pageCallback);
	}

	public static void showSettingsPageFlag(boolean b) {
		// b is passed through as the clear flag.
		showSettingsPage(null,b);
	}

	public static void showListPage(int content_type)
	{
		showListPageWithCallback(content_type, null);
	}

	public static void showListPageWithCallback(int content_type,
			PageCallback pageCallback) 
	{
		// Pushes a UserInfoView for content_type.
		UserInfoView page = new UserInfoView(ResourceUtils.getContext(),
				host, content_type);
		pushView(page, pageCallback);
	}

	public static void showDetailPage(long content_type)
	{
		// Delegates to showSimplePageWithCallback, so a ContentView is pushed.
		showSimplePageWithCallback(content_type, null);
	}

	public static void showDetailPageWithMode(long content_type,
			int viewMode)
	{
		showDetailPageWithModeAndCallback(content_type, viewMode, null);
	}

	public static void showDetailPageWithModeAndCallback(
			long content_type, int viewMode, PageCallback pageCallback) {
		View currentPage = currentPage();
		// A ReplyView2 on top is replaced instead of stacked.
		if (currentPage instanceof ReplyView2) 
		{
			viewStack.pop();
			callbackStack.pop();
		}
		ReplyView2 replyView = new ReplyView2(ResourceUtils.getContext(),
				host, content_type, viewMode);
		pushView(replyView, pageCallback);
	}

	public static void showSimplePageWithCallback(long content_type,
			PageCallback pageCallback) 
	{
		View currentPage = currentPage();
		// A ContentView on top is replaced instead of stacked.
		if (currentPage instanceof ContentView) {
			viewStack.pop();
			callbackStack.pop();
			
		}
		
		ContentView contentView = new ContentView(ResourceUtils.getContext(),
				host, content_type);
		pushView(contentView, pageCallback);
	}

	/**
	 * Both stacks are pushed before the container is touched, so they stay paired even if adding
	 * the view throws; the container then holds only the new page. Exceptions are printed and not
	 * rethrown.
	 */
	private static void pushView(View page, PageCallback callback) {
		try 
		{
			viewStack.push(page);
			callbackStack.push(callback);
			container.removeAllViews();
			container.addView(page);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void showHomePage(PageCallback pageCallback) {
		// The home page always becomes the only page on the stack.
		clearStack();
		HomePage homePage = new HomePage(ResourceUtils.getContext(), host);
		pushView(homePage, pageCallback);
	}

	public static void showProfilePageDefault() {
		showProfilePage(null);
	}

	public static void showProfilePage(PageCallback pageCallback) {
		FriendSearchView personView = new FriendSearchView(
				ResourceUtils.getContext(), host);
		pushView(personView, pageCallback);
	}

	public static void showShopPageDefault() {
		showShopPage(null);
	}

	public static void showShopPage(PageCallback pageCallback) {
		CommunityRulePage rulePage = new CommunityRulePage(
				ResourceUtils.getContext(), host);
		pushView(rulePage, pageCallback);
	}

	public static void showSearchPageDefault() {
		showSearchPage(null);
	}

	public static void showSearchPage(PageCallback pageCallback) {
		AgreementView agreementView = new AgreementView(
				ResourceUtils.getContext(), host);
		pushView(agreementView, pageCallback);
	}

	public static void showGridPageDefault(int content_type) {
		// Delegates to showColorPage, so a PhotoSelectView is pushed.
		showColorPage(content_type, null);
	}

	public static void showGridPage(int content_type, PageCallback pageCallback) {
		UserLikePage postsView = new UserLikePage(ResourceUtils.getContext(),
				host, content_type);
		pushView(postsView, pageCallback);
	}

	/**
	 * Pushed with no removal callback.
	 */
	public static void showUserPosts(int uid) {
		UserDiscussPage postsView = new UserDiscussPage(ResourceUtils.getContext(), host, uid);
		pushView(postsView, null);
	}

	public static void showMapPage(PageCallback pageCallback) {
		FriendRecommendPage recommendPage = new FriendRecommendPage(
				ResourceUtils.getContext(), host);
		pushView(recommendPage, pageCallback);
	}

	public static void showMapPageDefault() {
		showMapPage(null);
	}

	public static void showIndexPage(int pageNum) {
		showIndexPageWithCallback(pageNum, null);
	}

	public static void showIndexPageWithCallback(int pageNum,
			PageCallback pageCallback)
	{
		View currentPage = currentPage();
		// A ReplyView2 on top is replaced, while a PostListView2 on top stays beneath the new one.
		if (currentPage instanceof ReplyView2) 
		{
		
			viewStack.pop();
			callbackStack.pop();
		}
		PostListView2 listView = new PostListView2(
				ResourceUtils.getContext(), host, pageNum);
		pushView(listView, pageCallback);
	}

	public static void showNumberPage(int number, PageCallback pageCallback) {
		NumberPage numberPage = new NumberPage(ResourceUtils.getContext(),
				host, number);
		pushView(numberPage, pageCallback);
	}

	public static void showHomeDefault() {
		showHomePage(null);
	}

	public static void showContentPageDefault() {
		// Delegates to showFeedbackPage, which clears the stack and pushes a FriendListPage.
		showFeedbackPage(null);
	}

	public static void showFeedbackPageDefault() {
		// Delegates to showAboutPage, which clears the stack and pushes a GlobalPostListView.
		showAboutPage(null);
	}

	public static void showCameraPage(PageCallback pageCallback) {
		clearStack();
		PostListView postListView = new PostListView(
				ResourceUtils.getContext(), host);
		pushView(postListView, pageCallback);
	}

	public static void showGalleryPage(PageCallback pageCallback) {
		MyNewsView myNewsView = new MyNewsView(ResourceUtils.getContext(),
				host);
		pushView(myNewsView, pageCallback);
	}

	public static void showGalleryPageDefault() {
		showGalleryPage(null);
	}

	public static void showArrayPage(ArrayList list) {
		showArrayPageWithCallback(list, null);
	}

	public static void showArrayPageWithCallback(ArrayList list,
			PageCallback pageCallback) {
		View currentPage = currentPage();
		// Only a ListArrayPage on top is replaced; an ArrayPage on top stays beneath the new one.
		if (currentPage instanceof ListArrayPage) {
			viewStack.pop();
			callbackStack.pop();
		}
		ArrayPage arrayPage = new ArrayPage(ResourceUtils.getContext(), host,
				list);
		pushView(arrayPage, pageCallback);
	}

	public static void showColorPageDefault(int aid) 
	{
		// Delegates to showGridPage, so a UserLikePage is pushed.
		showGridPage(aid, null);
	}

	public static void showColorPage(int aid, PageCallback pageCallback) 
	{
		PhotoSelectView selectView = new PhotoSelectView(
				ResourceUtils.getContext(), host, aid);
		pushView(selectView, pageCallback);
	}

	public static void showExitPage(PageCallback pageCallback)
	{
		View currentPage = currentPage();
		// An ExitPage on top is replaced so repeated exit requests show a single page.
		if (currentPage instanceof ExitPage) 
		{
			viewStack.pop();
			callbackStack.pop();
		}
		ExitPage exitPage = new ExitPage(ResourceUtils.getContext(),
				host);
		pushView(exitPage, pageCallback);
	}

	public static void showExitPageDefault()
	{
		showExitPage(null);
	}

	public static void showFeedbackPage(PageCallback pageCallback)
	{
		clearStack();
		FriendListPage friendListPage = new FriendListPage(
				ResourceUtils.getContext(), host);
		pushView(friendListPage, pageCallback);
	}

	public static void showAboutPageDefault() 
	{
		// Delegates to showCameraPage, which clears the stack and pushes a PostListView.
		showCameraPage(null);
	}

	public static void showAboutPage(PageCallback pageCallback) 
	{
		clearStack();
		GlobalPostListView postListView = new GlobalPostListView(
				ResourceUtils.getContext(), host);
		pushView(postListView, pageCallback);
	}

	public static void showTimedPage(long postList_id, int walkPageCount)
	{
		showTimedPageWithCallback(postList_id, walkPageCount, null);
	}

	public static void showTimedPageWithCallback(long postList_id,
			int walkPageCount, PageCallback pageCallback) 
	{
		View currentPage = currentPage();
		// A ReplyView2 on top is replaced by the TimedPage.
		if (currentPage instanceof ReplyView2) 
		{
			viewStack.pop();
			callbackStack.pop();
		}
		TimedPage timedPage = new TimedPage(ResourceUtils.getContext(),
				host, postList_id, walkPageCount);
		pushView(timedPage, pageCallback);
	}

	public static void showItemPage(long content_type,
			PageCallback pageCallback) {
		View currentPage = currentPage();
		if (currentPage instanceof ContentView) {
			viewStack.pop();
			callbackStack.pop();
		}
		ItemPage itemPage = new ItemPage(ResourceUtils.getContext(), host,
				content_type);
		pushView(itemPage, pageCallback);
	}

	public static void showLoginPageDefault() 
	{
		showLoginPage(null);
	}

	public static void showLoginPage(PageCallback pageCallback) 
	{
		FriendRequestView loginPage = new FriendRequestView(
				ResourceUtils.getContext(), host);
		pushView(loginPage, pageCallback);
	}

	/**
	 * Never removes the last page: with one page or none, or before init, it returns false, e.g. a
	 * stack of 1 gives false. Otherwise it pops the top, unregisters it if it is a
	 * BaseContentView, passes it to its callback, shows the new top and returns true.
	 */
	public static boolean popPage() {
		boolean result = false;
		if (viewStack != null && viewStack.size() > 1) {
			View pageView = (View) viewStack.pop();
			if (pageView instanceof BaseContentView) {
				((BaseContentView) pageView).unregister();
			}
			PageCallback callback = (PageCallback) callbackStack.pop();
			if (callback != null) {
				callback.onPageRemoved(pageView);
			}
			// The page beneath becomes the container's only child again.
			pageView = (View) viewStack.lastElement();
			container.removeAllViews();
			container.addView(pageView);
			result = true;
		}
		return result;
	}

	/**
	 * Empties both stacks top-down, unregistering BaseContentView pages and calling each non-null
	 * callback with its view; the container is not changed here.
	 */
	private static void clearStack() {
		while (!viewStack.empty())
		{
			View popView = (View) viewStack.pop();
			if(popView instanceof com.netease.eplay.BaseContentView)
				((com.netease.eplay.BaseContentView)popView).unregister();
	
			PageCallback callback = (PageCallback) callbackStack.pop();
			if (callback != null)
			{
				callback.onPageRemoved(popView);
			}
		}
	}

	/**
	 * Returns 0 before init or after reset.
	 */
	public static int getStackSize() {
		if (viewStack != null)
			return viewStack.size();
		return 0;
	}

	public static View currentPage() {
		View page = null;
		if (viewStack != null && viewStack.size() >= 1) {
			page = (View) viewStack.lastElement();
		}
		return page;
	}

	/**
	 * Returns the page beneath the top, or null when there are fewer than two.
	 */
	public static View previousPage() {
		View page = null;
		if (viewStack != null && viewStack.size() >= 2) {
			page = (View) viewStack.get(viewStack.size() - 2);
		}
		return page;
	}

	/**
	 * Removes pages with their callbacks, then nulls all state, so init has to run again before
	 * pages can be shown.
	 */
	public static void reset() {
		if (viewStack != null)
			clearStack();
		host = null;
		container = null;
		viewStack = null;
		callbackStack = null;
	}
}
