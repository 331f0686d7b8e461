package com.netease.mpay.sharer;

/** The content type a page's share asks for: a web page when it links one, a picture when it has one, else text. */
public class ShareTypeMapper {
    public static int toType(UrlShareContent content) {
        return content.webUrl != null ? 2 : content.imageUrl != null ? 1 : 0;
    }
}
