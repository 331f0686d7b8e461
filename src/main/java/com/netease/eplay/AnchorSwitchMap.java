/*
 * Fills an int label from 1 to 9 for each listed Anchor constant, indexed by the constant's
 * ordinal, once when the class loads.
 */
package com.netease.eplay;

// Maps Anchor constants to the case labels of a switch over them.
class AnchorSwitchMap {
    /**
     * Sized to the number of Anchor constants; any slot left unset stays 0, which matches no
     * label.
     */
    static final int[] anchorCases = new int[Anchor.values().length];

    static {
        // Each store sits in its own try, so a NoSuchFieldError for one absent constant skips only
        // that slot and the rest are still filled.
        try {
            anchorCases[Anchor.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.TOP_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.BOTTOM_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.BOTTOM_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.LEFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.TOP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.RIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.BOTTOM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            anchorCases[Anchor.CENTER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
