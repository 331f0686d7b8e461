package com.netease.mpay;

import java.io.Serializable;

/** The game's settings for the mpay screens. */
public class MpayConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /** ActivityInfo.SCREEN_ORIENTATION_* value for the screens; -1 leaves it to the system. */
    public int mScreenOrientation = -1;
    /** The game's own host Activity class, or null for the mpay hosts. */
    public Class<?> mCustomActivityClass;
    /** Weibo logins go through the Weibo app (SSO) with the game's Weibo app key and redirect URL, all three set. */
    public boolean mWeiboSso;
    public String mWeiboAppKey;
    public String mWeiboRedirectUrl;
}
