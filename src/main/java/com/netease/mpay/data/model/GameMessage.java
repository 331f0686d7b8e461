package com.netease.mpay.data.model;

import java.io.Serializable;

/** One message of the game to the player (the message list's rows); ids grow with time. */
public class GameMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String content;
    public String iconUrl;
    /** A page the message links to, or null. */
    public String url;
    public long time;
    public boolean read;
}
