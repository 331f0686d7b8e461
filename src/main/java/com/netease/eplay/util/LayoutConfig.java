/*
 * Computes the pixel sizes of a popup and its title, body, label, divider and icon areas, and
 * keeps them in static fields. initScreenSize must run before any getter; until then the getters
 * return null, or 0 for popupWidth. It reads the display size and then picks the landscape or
 * portrait layout, which sizes the popup from 88.889% of the screen height or width with the other
 * side 1.6125 times as long. The part sizes come from weight resources read through ResourceUtils,
 * so its context must be set first, or every weight reads as 0.
 */
package com.netease.eplay.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.netease.eplay.Logger;

public class LayoutConfig {
    private static Size bodySize;
    private static Size dividerSize;
    private static Size iconSize;
    private static Size labelSize;
    private static Size popupSize;
    private static int popupWidth;
    private static Size screenSize;
    private static Size titleSize;

    public static Size getScreenSize() {
        return screenSize;
    }

    public static void initScreenSize(Activity activity) {
        Point point = DeviceInfo.getDisplaySize(activity);
        if (point != null) {
            screenSize = new Size(point.x, point.y);
            // The orientation comes from the configuration, not from comparing point.x with
            // point.y.
            if (DeviceInfo.isLandscape(activity)) {
                layoutLandscape();
            } else {
                layoutPortrait();
            }
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            Logger.log(10, "Screen width: " + screenSize.getWidth() + "\nScreen heigth: " + screenSize.getHeight() + "\nScreen density: " + dm.density + "\nScreen densityDpi: " + dm.densityDpi + "\n");
        }
    }

    public static Size getPopupSize() {
        return popupSize;
    }

    public static Size getTitleSize() {
        return titleSize;
    }

    public static Size getBodySize() {
        return bodySize;
    }

    public static Size getLabelSize() {
        return labelSize;
    }

    public static Size getDividerSize() {
        return dividerSize;
    }

    public static Size getIconSize() {
        return iconSize;
    }

    public static int getPopupWidth() {
        return popupWidth;
    }

    private static void layoutLandscape() {
        // Example: 1920x1080 gives height 960 and width 1548, which fits; 1024x768 gives height
        // 682 and width 1099, which is at least the screen width, so width becomes 910 and the
        // 1.6125 ratio no longer holds.
        int height = (int) (((double) screenSize.getHeight()) * 0.88889d);
        int width = (int) (1.6125d * ((double) height));
        if (width >= screenSize.getWidth()) {
            width = (int) (((double) screenSize.getWidth()) * 0.88889d);
        }
        popupSize = new Size(width, height);
        float titleWeight = ResourceUtils.getFloatValue(DimenIds.eplay_title_weight);
        float titleBodyWeight = ResourceUtils.getFloatValue(DimenIds.eplay_title_body_weight);
        float bodyWeight = ResourceUtils.getFloatValue(DimenIds.eplay_body_weight);
        float labelWeight = ResourceUtils.getFloatValue(DimenIds.eplay_label_weight);
        // Title and body share the width weight eplay_title_body_weight, while the label applies
        // eplay_label_weight to both axes.
        int titleWidth = Math.round(((float) width) * titleBodyWeight);
        int titleHeight = Math.round(((float) height) * titleWeight);
        int bodyWidth = Math.round(((float) width) * titleBodyWeight);
        int bodyHeight = Math.round(((float) height) * bodyWeight);
        int labelWidth = Math.round(((float) width) * labelWeight);
        int labelHeight = Math.round(((float) height) * labelWeight);
        titleSize = new Size(titleWidth, titleHeight);
        bodySize = new Size(bodyWidth, bodyHeight);
        labelSize = new Size(labelWidth, labelHeight);
        // The divider is 5% of the label width and 5% of a quarter of the popup height, with
        // integer division first, e.g. height 960 gives 240*0.05 = 12.
        dividerSize = new Size((int) (((double) labelWidth) * 0.05d), (int) (((double) (height / 4)) * 0.05d));
        // The icon is a square with sides of 28% of the label width, truncated toward zero.
        int iconSide = (int) (((double) labelWidth) * 0.28d);
        iconSize = new Size(iconSide, iconSide);
        popupWidth = width;
    }

    private static void layoutPortrait() {
        // Example: 1080x1920 gives width 960 and height 1548; when the height would reach the
        // screen height, it is capped at 88.889% of the screen height instead.
        int width = (int) (((double) screenSize.getWidth()) * 0.88889d);
        int height = (int) (1.6125d * ((double) width));
        if (height >= screenSize.getHeight()) {
            height = (int) (((double) screenSize.getHeight()) * 0.88889d);
        }
        popupSize = new Size(width, height);
        float titleWeight = ResourceUtils.getFloatValue(DimenIds.eplay_title_weight);
        float bodyWeight = ResourceUtils.getFloatValue(DimenIds.eplay_body_weight);
        float labelWeight = ResourceUtils.getFloatValue(DimenIds.eplay_label_weight);
        int titleHeight = Math.round(((float) height) * titleWeight);
        int bodyHeight = Math.round(((float) height) * bodyWeight);
        int labelHeight = Math.round(((float) height) * labelWeight);
        // In portrait the title, body and label all span the full popup width; only their heights
        // use weights, and eplay_title_body_weight is not read.
        titleSize = new Size(width, titleHeight);
        bodySize = new Size(width, bodyHeight);
        labelSize = new Size(width, labelHeight);
        // The axes are swapped compared with landscape: width is 5% of a quarter of the popup
        // width (960 gives 12) and height is 5% of the label height.
        dividerSize = new Size((int) (((double) (width / 4)) * 0.05d), (int) (((double) labelHeight) * 0.05d));
        int iconSide = (int) (((double) labelHeight) * 0.28d);
        iconSize = new Size(iconSide, iconSide);
        popupWidth = width;
    }
}
