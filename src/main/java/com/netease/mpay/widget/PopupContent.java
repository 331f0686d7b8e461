package com.netease.mpay.widget;

import android.view.View;

/** What a FloatingPopup shows. */
public interface PopupContent {
    View getView();

    int getWidth();

    int getHeight();
}
