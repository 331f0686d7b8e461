/*
 * Mutable share payload: title, subtitle, image URL and link URL, all null until set.
 */
package com.netease.eplay.content;

public class ShareInfo {
    public String title;
    public String subtitle;
    public String imageUrl;
    public String url;

    public ShareInfo() {
    }
}
