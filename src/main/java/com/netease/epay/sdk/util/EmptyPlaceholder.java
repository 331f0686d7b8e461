/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.netease.epay.sdk.util;

class EmptyPlaceholder {
}
