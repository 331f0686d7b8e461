/*
 * Shows a login greeting as a custom long toast pinned to the top centre of the screen: show
 * builds a horizontal layout with one label that carries the text, with the icon drawn to its
 * left.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** The "welcome back" line with the account's icon, shown over the game after a login. */
public class WelcomeBanner {
    private final Activity activity;
    private final Drawable icon;
    private final String text;

    public WelcomeBanner(Activity activity, Drawable icon, String text) {
        this.activity = activity;
        this.icon = icon;
        this.text = text;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(activity);
        label.setText(text);
        // Intrinsic bounds size the icon by its own dimensions; a null icon leaves the label
        // without one.
        label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        layout.addView(label);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        // Zero offsets keep the toast flush with the top edge and centred horizontally.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
