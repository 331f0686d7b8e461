package com.netease.mpay.data.model;

import java.io.Serializable;

/** Whether an account has messages it has not read (the user centre's mail badge). */
public class MessageStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    public int unread;

    public boolean hasNew() {
        return unread > 0;
    }
}
