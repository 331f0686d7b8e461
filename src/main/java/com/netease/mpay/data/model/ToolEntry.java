package com.netease.mpay.data.model;

import java.io.Serializable;

/**
 * One tool of the user centre as the server lists it: its id (forum, deposit, guest_bind, mail,
 * feedback, forget_passwd, logout...), title, icons, the page it opens (url, or null), and whether
 * it is usable now (GREY: not yet, with waitHint saying why).
 */
public class ToolEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum State {
        NORMAL,
        GREY
    }

    /** The tool's "new" mark, shown while active. */
    public static class Badge implements Serializable {
        private static final long serialVersionUID = 1L;

        public boolean isNew;
        public boolean active;
    }

    public String id;
    public String title;
    public String iconUrl;
    public String disabledIconUrl;
    public String url;
    public String waitHint;
    public State state = State.NORMAL;
    public Badge badge;
}
