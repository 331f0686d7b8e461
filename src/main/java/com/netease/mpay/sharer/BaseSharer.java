package com.netease.mpay.sharer;

/** Sends shared content to one app; toScene names where in it (see WeChatShare). */
public abstract class BaseSharer {
    /** True when the content was handed to the app. */
    public abstract boolean share(ShareContent content, int toScene);
}
