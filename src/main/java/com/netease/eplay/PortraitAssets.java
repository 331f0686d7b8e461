/*
 * Locates avatar images bundled in the app's EplayPortraits assets folder and builds asset paths
 * and loader URIs for them. A file counts as a portrait by a case-insensitive match on one of five
 * image extensions.
 */
package com.netease.eplay;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class PortraitAssets {

	private static final String ASSETS_PORTRAITS_PATH = "EplayPortraits";
	private static final String[] PORTRAIT_EXTENSIONS = {".png", ".jpeg", ".jpg", ".bmp", ".gif"};
	
	public static String getPortraitPath(String iconName) {
		if (TextUtils.isEmpty(iconName)) {
			return "";
		} else {
			return ASSETS_PORTRAITS_PATH + "/" + iconName;
		}
	}
	
	public static String getPortraitAssetUri(String iconName) {
		if (TextUtils.isEmpty(iconName)) {
			return "";
		} else {
			return "assets://" + ASSETS_PORTRAITS_PATH + "/" + iconName;		
		}
	}
	
	public static boolean hasPortraits(Context context) {
		try {
			String[] files = context.getAssets().list(ASSETS_PORTRAITS_PATH);
			if (files == null || files.length == 0) {
				return false;
			} else {
				for (int i = 0; i < files.length; i++) {
					String tmp = files[i].toLowerCase(Locale.getDefault());
					for (int j = 0; j < PORTRAIT_EXTENSIONS.length; j++) {
						if (tmp.endsWith(PORTRAIT_EXTENSIONS[j])) {
							return true;
						}
					}
				}
				return false;
			}
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
	}
	
	/**
	 * Returns the original names of matching files, each once, since no extension is a suffix of
	 * another. Returns null when the folder is empty or missing or listing fails, but an empty
	 * list when files exist and none match.
	 */
	public static ArrayList listPortraitFiles(Context context) {
		try {
			String[] files = context.getAssets().list(ASSETS_PORTRAITS_PATH);
			if (files == null || files.length == 0) {
				return null;
			} else {
				ArrayList result = new ArrayList(files.length);
				for (int i = 0; i < files.length; i++) {
					String tmp = files[i].toLowerCase(Locale.getDefault());
					for (int j = 0; j < PORTRAIT_EXTENSIONS.length; j++) {
						if (tmp.endsWith(PORTRAIT_EXTENSIONS[j])) {
							result.add(files[i]);
						}
					}
				}
				return result;
			}
		} catch (IOException e) {
			Logger.error(e);
			return null;
		}
	}
	
}
