/*
 * Static hand-off slots for one pending post and one pending reply list; take methods return the
 * value and empty the slot, so each value is read once.
 */
package com.netease.eplay;

import com.netease.eplay.content.PagedList;
import com.netease.eplay.content.PostContent;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PostContentHolder {
	
	private static PostContent pendingPost;
	private static PagedList pendingReply;
	private static long pendingTime;
	
	public static void setPendingPost(PostContent t) {
		pendingTime = System.currentTimeMillis();
		pendingPost = t;
	}
	
	public static void setPendingReply(PagedList c) {
		pendingReply = c;
	}
	
	/**
	 * Only setPendingPost stamps pendingTime; after clear() it is 0, so this reports expired.
	 * Example: set at 1000 ms, checked at 11001 ms gives true.
	 */
	public static boolean isPendingExpired() {
		Calendar cal = new GregorianCalendar();
		long cur = cal.getTimeInMillis();
		return (cur - pendingTime > 10 * 1000);
	}

	public static boolean hasPendingPost() {
		return pendingPost != null;
	}
	
	public static PostContent takePendingPost() {
		PostContent t = pendingPost;
		pendingPost = null;
		return t;
	}
	
	public static PagedList takePendingReply() {
		PagedList r = null;
		if(pendingReply != null) {
			r = pendingReply;
			pendingReply = null;
		}
		return r;
	}
	
	public static void clear() {
		pendingPost = null;
		pendingReply = null;
		pendingTime = 0;
	}
}
