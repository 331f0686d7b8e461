/*
 * Holds mutable global settings and colour values and turns the colours into button backgrounds
 * and text colours. applyButtonStyle builds fresh drawables and colour lists from the static
 * colour fields each time it runs, so colours must be set before a button is styled.
 */
package com.netease.epay.sdk.core;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

public class SdkConfig {

    static long timeMillis;
    public static boolean isDebug = false;
    public static boolean isLogEnable = false;
    public static String url = "https://epay.example/sdk_api/v1/";

    public static int enabledBgColor = -503489;
    public static int enabledTextColor = -1;
    public static int pressedBgColor = -1819349;
    public static int pressedTextColor = -1;
    public static int disabledBgColor = -1996992193;
    public static int disabledTextColor = -1;
    public static int baseColor = -526345;
    public static int grayColor = -12303292;
    /**
     * defaultColor copies baseColor once, when the class is initialised; changing baseColor later
     * leaves it unchanged.
     */
    public static int defaultColor = baseColor;

    private static ColorStateList createTextColorStateList() {
        int pressed = pressedTextColor;
        int enabled = enabledTextColor;
        int disabled = disabledTextColor;

        int[] colors = new int[] {pressed, enabled, disabled};
        // ColorStateList takes the first state set that matches, so pressed comes before enabled,
        // and the empty set last is the fallback that covers disabled buttons.
        int[][] states = new int[3][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {android.R.attr.state_enabled};
        states[2] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }
    
    private static GradientDrawable createShapeDrawable(int color, boolean isBox) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        if (isBox) {
            bg.setCornerRadius(8);
        } else {
            // GradientDrawable reads these as x,y radius pairs for top-left, top-right,
            // bottom-right and bottom-left, so only the right-hand corners are rounded by 8.
            float[] radiis = { 0.0f, 0.0f, 8.0f, 8.0f,
                    8.0f, 8.0f, 0.0f, 0.0f} ;
            bg.setCornerRadii(radiis);
        }
        return bg;
    }

    private static StateListDrawable createButtonDrawable(boolean isBox) {
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable enableColorDrawable = createShapeDrawable(enabledBgColor, isBox);
        GradientDrawable pressColorDrawable = createShapeDrawable(pressedBgColor, isBox);
        GradientDrawable disableColorDrawable = createShapeDrawable(disabledBgColor, isBox);

        // Same first-match order as the text colours: pressed, then enabled, then the empty-state
        // fallback for disabled.
        bg.addState(new int[] {android.R.attr.state_pressed}, pressColorDrawable);
        bg.addState(new int[] {android.R.attr.state_enabled}, enableColorDrawable);
        bg.addState(new int[] {}, disableColorDrawable);
        return bg;
    }

    public static void applyButtonStyle(Button btn, boolean isBox) {
        btn.setBackgroundDrawable(createButtonDrawable(isBox));
        ColorStateList textStateList = createTextColorStateList();
        btn.setTextColor(textStateList);
    }

}
