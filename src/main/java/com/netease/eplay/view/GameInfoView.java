/*
 * Shows a game's name as text and loads its icon through ImageDisplayHelper, with a listener bound
 * to this view. A click listener is attached only when there is a URL.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.eplay.ImageDisplayHelper;

/**
 * The game a cross-game post comes from: its name, its icon on the right, and a tap that opens its page.
 */
public class GameInfoView extends TextView {
    int gameInfo;
    String url;
    int iconSize;
    int iconPadding;

    public GameInfoView(Context context) {
        super(context);
        init();
    }

    public GameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon size follows the text size at init time: 40 px text gives a 48 px icon and 12
        // px padding.
        iconSize = (int) (getTextSize() * 1.2f);
        iconPadding = iconSize / 4;
    }

    public void setGameInfo(int gameId, String name, String icon, String url) {
        gameInfo = gameId;
        this.url = url;
        setText(name);
        // Clears the last icon first so that a reused view does not keep the previous game's icon.
        setCompoundDrawables(null, null, null, null);
        if (icon != null && icon.length() > 0) {
            ImageDisplayHelper.loadBitmap(0, icon, new GameIconLoadListener(this));
        }
        setOnClickListener(url != null && url.length() > 0 ? new OpenUrlClickListener(this) : null);
    }
}
