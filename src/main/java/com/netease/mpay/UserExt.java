package com.netease.mpay;

/** A user logged in without screens, with the extra data of its login channel. */
public class UserExt extends User {
    public String extInfo;
    public String extData;

    public UserExt(String devId, String uid, String token, int type, String name, String mobile, String extInfo, String extData) {
        super(devId, uid, token, type, name, mobile, null);
        this.extInfo = extInfo;
        this.extData = extData;
    }
}
