/*
 * Popup content for the welcome-back notice: a LinearLayout inflated from a layout resource shows
 * an icon and a message, and reports the size declared for its inner layout so the popup can size
 * itself.
 */
package com.netease.mpay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.widget.PopupContent;
import com.netease.mpay.widget.R;

public class WelcomeBackPopup implements PopupContent {
    private WelcomeBackLayout view;

    private class WelcomeBackLayout extends LinearLayout {
        private ImageView logoView;
        private TextView messageView;
        public int width;
        public int height;

        public WelcomeBackLayout(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.netease_mpay__login_welcome_back, this);

            View layout = super.findViewById(R.id.netease_mpay__login_welcome_back_layout);
            logoView = (ImageView) findViewById(R.id.netease_mpay__login_channel_logo);
            messageView = (TextView) findViewById(R.id.netease_mpay__login_message);

            // Read once at construction from layout params, so these are declared sizes, which
            // Android allows to be the MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
            width = layout.getLayoutParams().width;
            height = layout.getLayoutParams().height;

        }

        public void setContent(Drawable icon, String text) {
            logoView.setImageDrawable(icon);
            messageView.setText(text);
        }

    }

    /**
     * Icon and text are set once here; nothing in this class changes them later.
     */
    public WelcomeBackPopup(Context context, Drawable icon, String text) {
        view = new WelcomeBackLayout(context);
        view.setContent(icon, text);
    }

    @Override
    public LinearLayout getView() {
        return view;
    }

    @Override
    public int getWidth() {
        return view.width;
    }

    @Override
    public int getHeight() {
        return view.height;
    }
}
