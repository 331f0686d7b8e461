package com.netease.mpay.store.model;

import java.io.Serializable;

/** The game's settings as last fetched (ConfigLoader saves them), carried as the server names them. */
public class SettingsConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public int version;
    public boolean b, c, f, g, h_2;
    public int d;
    public long e;
}
