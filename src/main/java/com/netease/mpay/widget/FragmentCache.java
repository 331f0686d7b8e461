package com.netease.mpay.widget;

import com.netease.mpay.BaseFragment;

import java.util.HashMap;

/** The fragments of one run of a login flow, by their tag, so a repeated step reuses its fragment. */
public class FragmentCache {
    private final HashMap<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

    public BaseFragment get(String tag) {
        return fragments.get(tag);
    }

    public void put(String tag, BaseFragment fragment) {
        fragments.put(tag, fragment);
    }
}
