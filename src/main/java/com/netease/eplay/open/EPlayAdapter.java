/*
 * Thin static facade over EPlay that exposes only show, dismiss, enable state, device and account
 * info, login and sharing, forwarding each call unchanged. isActive does not consult EPlay and
 * always returns false.
 */
package com.netease.eplay.open;

public class EPlayAdapter {
    public static void show(int id) {
        EPlay.show(id);
    }

    public static void dismiss() {
        EPlay.dismiss();
    }

    public static void setEnable(boolean flag) {
        EPlay.setEnable(flag);
    }

    public static boolean isActive() {
        return false;
    }

    public static boolean isEnable() {
        return EPlay.isEnable();
    }

    public static String GetDeviceInfo() {
        return EPlay.GetDeviceInfo();
    }

    public static void login(String account) {
        EPlay.login(account);
    }

    public static String GetAccountInfo() {
        return EPlay.GetAccountInfo();
    }

    public static void ShareWithEplay(boolean bShowLink, int channel, boolean bShowImg, String strLinkUrl, String strImgUrl) {
        EPlay.ShareWithEplay(bShowLink, channel, bShowImg, strLinkUrl, strImgUrl);
    }
}
