/*
 * Holds a titled list of options with a hint and the index of the chosen option, which starts at
 * zero.
 */
package com.netease.epay.sdk.entity;

import java.util.ArrayList;

public class Choice {

    public ArrayList options;
    public int selectedIndex = 0;

    public String title;
    public String hint;

    public Choice(ArrayList options, String title, String hint) {
        this.options = options;
        this.title = title;
        this.hint = hint;
    }

}
