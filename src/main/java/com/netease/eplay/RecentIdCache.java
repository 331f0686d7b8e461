/*
 * Keeps up to 100 recent long ids in insertion order and stores them in shared preferences as one
 * string joined by "|". init loads the list for a preferences name and key and saves the old list
 * first when either one changes. addRecentId writes to storage only on every twelfth call, and
 * release saves and then drops all state. Before init, contains returns false and additions are
 * ignored.
 */
package com.netease.eplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashSet;

// keeps the most recent ids in shared preferences, stored as a "|" separated list
public class RecentIdCache
{
	private static RecentIdCache instance = new RecentIdCache();
	
	private String prefsName;
	private String prefsKey;
	private Context context;
	private LinkedHashSet recentIds;
	/**
	 * Counts additions since the last save.
	 */
	private int writeCounter;
	
	private void load ()
	{
		if (recentIds == null) {
			recentIds = new LinkedHashSet();
		} else {
			recentIds.clear();
		}
		
		String value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefsKey, null);
		if (value != null) {
			// Pieces that do not parse are skipped; "12|34|x" loads 12 and 34.
			String[] data = value.split("\\|");
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					try {
						Long l = Long.parseLong(data[i]);
						recentIds.add(l);
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	private void save ()
	{
		if (context != null && prefsName != null && prefsKey != null && recentIds != null) {
			StringBuilder sb = new StringBuilder();
			for (Long id : (LinkedHashSet<Long>) recentIds) {
				sb.append(id);
				sb.append("|");
			}
			int len = sb.length();
			// An empty set writes nothing, so any value already stored stays in place.
			if (len > 0) {
				String value = sb.substring(0, len - 1);
				SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
				editor.putString(prefsKey, value);
				editor.apply();
			}
		}
	}
	
	public boolean contains (long id)
	{
		if (recentIds != null) {
			return recentIds.contains(id);
		}
		return false;
	}
	
	public void addRecentId (long id)
	{
		// Adding an id that is already present does not move it, so "oldest" means first inserted.
		if (recentIds != null) {
			recentIds.add(id);
			
			if (recentIds.size() > 100) {
				// remove the oldest entries
				Iterator i = recentIds.iterator();
				// With 103 ids, count is 3, and the first three in iteration order are removed.
				int count = recentIds.size() - 100;
				for (int j = 0; j < count; j++) {
					i.next();
					i.remove();
				}
			}
		}
		
		// The counter goes from 0 to 11 over eleven calls, and the twelfth call saves and resets
		// it.
		if (writeCounter > 10) {
			save();
			writeCounter = 0;
		} else {
			writeCounter++;
		}
	}
	
	private RecentIdCache ()
	{
	}
	
	public static RecentIdCache getInstance ()
	{
		return instance;
	}
	
	public void init (Context context, String prefsName, String prefsKey)
	{
		if (context != null && prefsName != null && prefsKey != null) {
			// The same name and key leave everything as it is, even when a different context is
			// passed.
			if (!prefsName.equals(this.prefsName) || !prefsKey.equals(this.prefsKey)) {
				
				// save the existing data if needed
				save();
				
				this.context = context;
				this.prefsName = prefsName;
				this.prefsKey = prefsKey;
				this.writeCounter = 0;
				
				load();
			}
		}
	}
	
	public void release ()
	{
		save();
		
		context = null;
		prefsName = null;
		prefsKey = null;
		recentIds = null;
		writeCounter = 0;
	}
}
