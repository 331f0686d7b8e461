package com.netease.mpay.widget;

/** The game's announcement as last fetched with the config. */
public class AnnouncementView {
    public static class Cache {
        private static String announcement;

        public static synchronized void update(String text) {
            announcement = text;
        }

        public static synchronized String get() {
            return announcement;
        }
    }
}
