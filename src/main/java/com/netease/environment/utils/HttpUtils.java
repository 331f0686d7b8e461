/*
 * Checks whether a string is an http or https address with a host, so it can be requested.
 */
package com.netease.environment.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络工具
 * 
 */
public class HttpUtils {

    /**
     * 是否为可请求的 http/https 地址
     */
    public static boolean verifyURL(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            URL urlObj = new URL(url);
            String protocol = urlObj.getProtocol();
            return ("http".equals(protocol) || "https".equals(protocol))
                    && urlObj.getHost() != null && !urlObj.getHost().isEmpty();
        } catch (MalformedURLException e) {
            // Text with no protocol, such as "a.b", throws here and counts as not requestable.
            return false;
        }
    }
}
