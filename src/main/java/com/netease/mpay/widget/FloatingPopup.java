package com.netease.mpay.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Shows a short-lived view at the top of the screen when no mpay screen is in front. */
public class FloatingPopup {
    private final Context context;
    private PopupContent content;

    public FloatingPopup(Context context) {
        this.context = context;
    }

    public void setContent(PopupContent content) {
        this.content = content;
    }

    public void show() {
        if (content == null) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setView(content.getView());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
