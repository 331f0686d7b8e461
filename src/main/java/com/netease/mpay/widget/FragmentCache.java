package com.netease.mpay.widget;

import com.netease.mpay.BaseFragment;

import java.util.HashMap;

/** The fragments a flow has shown, by name, so showing a screen again reuses its fragment. */
public class FragmentCache {
    private final HashMap<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

    public BaseFragment get(String name) {
        return fragments.get(name);
    }

    public void put(String name, BaseFragment fragment) {
        fragments.put(name, fragment);
    }
}
