/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.netease.eplay;

class EmptyPlaceholder {
}
