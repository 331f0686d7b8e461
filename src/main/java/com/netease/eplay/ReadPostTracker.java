/*
 * Tracks which post ids count as read in a static HashSet and passes theme lists to
 * ActivityLauncher to save and load. init must run before recordRead, isRead or loadCachedPosts,
 * because those use the set without a null check; clear alone tolerates a null set. recordRead
 * replaces the set with the ids from a fresh response, while loadCachedPosts adds the saved ids on
 * top of the existing ones.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 已读主题工具类，用来记录和查询已读主题。也负责缓存主题列表。
 */
public class ReadPostTracker {

    public static void init() {
        readIds = new HashSet();
    }

    public static void recordRead(ThemeListResponse res) {
        if (res != null) {
            // Clearing first means that afterwards only this response's ids count as read. A null
            // response changes nothing and saves nothing, and a null zone list is skipped.
            readIds.clear();
            if (res.aZonePosts != null) {
                Iterator i = res.aZonePosts.iterator();
                while (i.hasNext()) {
                    PostContent p = (PostContent) i.next();
                    readIds.add(p.id);
                }
            }
            if (res.bZonePosts != null) {
                Iterator i = res.bZonePosts.iterator();
                while (i.hasNext()) {
                    PostContent p = (PostContent) i.next();
                    readIds.add(p.id);
                }
            }
            // The list is handed off for saving only after its ids are recorded.
            ActivityLauncher.saveThemeList(res);
        }
    }

    /**
     * Returns true only for ids added by recordRead or loadCachedPosts since the last init or
     * clear.
     */
    public static boolean isRead(long postId) {
        return readIds.contains(postId);
    }

    public static void clear() {
        if (readIds != null) {
            readIds.clear();
        }
    }

    public static ThemeListResponse loadCachedPosts() {
        // When nothing is cached, the method returns null and leaves the set untouched. Otherwise
        // the ids are merged in without clearing.
        ThemeListResponse res = ActivityLauncher.loadThemeList();
        if (res != null) {
            if (res.aZonePosts != null) {
                Iterator i = res.aZonePosts.iterator();
                while (i.hasNext()) {
                    PostContent p = (PostContent) i.next();
                    readIds.add(p.id);
                }
            }
            if (res.bZonePosts != null) {
                Iterator i = res.bZonePosts.iterator();
                while (i.hasNext()) {
                    PostContent p = (PostContent) i.next();
                    readIds.add(p.id);
                }
            }
        }
        return res;
    }

    private static HashSet readIds;
}
