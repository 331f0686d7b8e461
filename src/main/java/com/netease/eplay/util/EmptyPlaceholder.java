/*
 * Package-private class whose only member is an empty package-private constructor.
 */
package com.netease.eplay.util;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}
