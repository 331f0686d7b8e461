package com.netease.mpay.model;

/** Kept account names, as the account screens show them. */
public class CacheStore {

    public static class AccountInfo {
        /** The name cut to its first max characters, with "..." when it was longer. */
        public static String abbreviate(String name, int max) {
            if (name == null) {
                return "";
            }
            return name.length() <= max ? name : name.substring(0, max) + "...";
        }
    }
}
