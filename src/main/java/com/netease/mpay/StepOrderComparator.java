/*
 * Sorts channel items in ascending order of their channelType enum, by declaration order. Items of
 * the same type compare as equal.
 */
package com.netease.mpay;

import java.util.Comparator;

class StepOrderComparator implements Comparator {
    final LoginController2 panel;

    StepOrderComparator(LoginController2 panel) {
        this.panel = panel;
    }

    public int compareSteps(LoginController2.ChannelItem lhs, LoginController2.ChannelItem rhs) {
        // Ordinals are small non-negative ints, so this subtraction cannot overflow.
        return lhs.channelType.ordinal() - rhs.channelType.ordinal();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSteps((LoginController2.ChannelItem) lhs, (LoginController2.ChannelItem) rhs);
    }
}
