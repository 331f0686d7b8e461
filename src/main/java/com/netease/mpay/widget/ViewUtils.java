package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

/** View helpers shared by the screens. */
public class ViewUtils {

    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
    }

    public static void setViewEnabled(Button button, boolean enabled) {
        setButtonEnabled(button, enabled);
    }

    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideSoftInput(Activity activity, IBinder windowToken) {
        hideKeyboard(activity, windowToken);
    }

    /**
     * A click listener that ignores a second click within half a second, so a double tap starts
     * one action. Subclasses implement one of the hooks.
     */
    public abstract static class SafeClickListener implements View.OnClickListener {
        private long lastClick = -1000;

        @Override
        public final void onClick(View view) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick < 500) {
                return;
            }
            lastClick = now;
            onSafeClick(view);
        }

        public void resetClickGuard() {
            lastClick = -1000;
        }

        protected void onSafeClick(View view) {
            onViewClick(view);
        }

        protected void onViewClick(View view) {
            onValidClick(view);
        }

        protected void onValidClick(View view) {
        }
    }

    // mobile login: the countdown shown while an SMS code may not be asked for again

    /** Counts down on the view from the given seconds in steps; the listener hears when it reaches 0. */
    public static class CountdownTimer implements Runnable {
        /** Hears the end of a countdown. */
        public interface CountdownListener {
            void onCountdownFinished();
        }

        private final android.widget.TextView view;
        private final int seconds;
        private final int step;
        private final CountdownListener listener;
        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        private int left;

        public CountdownTimer(android.widget.TextView view, int seconds, int step, CountdownListener listener) {
            this.view = view;
            this.seconds = seconds;
            this.step = step;
            this.listener = listener;
        }

        /** Starts again from the full count. */
        public void start() {
            handler.removeCallbacks(this);
            left = seconds;
            show();
            handler.postDelayed(this, step * 1000L);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            left -= step;
            if (left <= 0) {
                if (listener != null) {
                    listener.onCountdownFinished();
                }
                return;
            }
            show();
            handler.postDelayed(this, step * 1000L);
        }

        private void show() {
            if (view != null) {
                view.setText(left + "s");
            }
        }
    }

    // ---- security area ----

    /** A SafeClickListener whose subclasses implement onViewClick. */
    public abstract static class ClickHandler extends SafeClickListener {
    }

    /** A one-line text field. */
    public static void setupInput(android.widget.EditText input) {
        input.setSingleLine(true);
    }
}
