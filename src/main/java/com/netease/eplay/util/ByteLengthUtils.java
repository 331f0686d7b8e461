/*
 * Measures and trims text by a byte count in which every char up to U+00FF counts as one byte and
 * every other char counts as two; truncateByBytes uses getByteLength to test each prefix it tries.
 */
package com.netease.eplay.util;

public class ByteLengthUtils {
    // characters above U+00FF count as two bytes
    public static int getByteLength(CharSequence source) {
        int count = 0;
        if (source != null) {
            for (int i = 0; i < source.length(); i++) {
                count += source.charAt(i) <= 'ÿ' ? 1 : 2;
            }
        }
        return count;
    }

    public static CharSequence truncateByBytes(CharSequence text, int maxBytes) {
        if (text == null) {
            return null;
        }
        if (maxBytes == 0) {
            return "";
        }
        if (getByteLength(text) > maxBytes) {
            // The loop tries shorter and shorter prefixes; e.g. "ab中" with maxBytes 3 fails at
            // "ab中" (4 bytes), then returns "ab" (2 bytes); a negative maxBytes returns "".
            for (int len = Math.min(maxBytes, text.length()); len >= 0; len--) {
                CharSequence result = text.subSequence(0, len);
                if (getByteLength(result) <= maxBytes) {
                    return result;
                }
            }
            return "";
        }
        return text;
    }
}
