package com.netease.eplay;

import com.netease.eplay.content.Content;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Users the own user has blocked; their posts are left out of the boards.
 */
public class BlockList {
    private static final HashSet<Integer> blocked = new HashSet<Integer>();

    public static void add(int uid) {
        blocked.add(uid);
    }

    public static void filter(ArrayList posts) {
        Iterator it = posts.iterator();
        while (it.hasNext()) {
            if (blocked.contains(((Content) it.next()).authorId)) {
                it.remove();
            }
        }
    }
}
