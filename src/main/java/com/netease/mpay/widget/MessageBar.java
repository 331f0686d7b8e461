/*
 * Shows toast-like text in an overlay added to an Activity's content view, with one bar per
 * activity cached in a static SparseArray of soft references keyed by the activity's hash code. A
 * message arriving while another is showing is queued. Each display fades in and posts
 * hideRunnable after the message's duration. When fadeOutAnimation ends, MessageAnimationListener
 * shows the next queued message or hides the bar. That listener reads and changes showing,
 * messageQueue, currentMessage and alerterWindow directly, so all four are package-private.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class MessageBar {

    /**
     * Holds the bar most recently returned by getInstance and is overwritten on every call.
     */
    private static MessageBar sInstance;
    /**
     * Soft references let an unused bar be reclaimed. A later getInstance then builds a new bar
     * and adds another overlay to the content view.
     */
    private static SparseArray<SoftReference<MessageBar>> sInstances = new SparseArray<SoftReference<MessageBar>>();

    View alerterWindow;
    private TextView textView;

    private AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    LinkedList<Message> messageQueue = new LinkedList<Message>();
    Message currentMessage;

    boolean showing;
    private Handler handler;

    private final Runnable hideRunnable = new HideMessageRunnable(this);

    /**
     * The overlay is inflated against the content view for its layout params, then added
     * explicitly as the view's last child.
     */
    private MessageBar(Activity activity){
        ViewGroup decorView = (ViewGroup)activity.findViewById(android.R.id.content);
        View view = activity.getLayoutInflater().inflate(R.layout.netease_mpay__widget_alerter_window, decorView, false);
        // Matches the content view's size, so it follows every layout pass, including after
        // rotation.
        decorView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(view);
    }

    /**
     * Synchronized on the class, so two threads cannot both build a bar for the same activity.
     */
    public static synchronized MessageBar getInstance(Activity activity) {
        SoftReference<MessageBar> ref = sInstances.get(activity.hashCode());
        if (ref != null) {
            sInstance = ref.get();
        } else {
            sInstance = null;
        }
        // A new bar is built only when there is no cached one, and it replaces the cache entry.
        if (sInstance == null) {
            sInstance = new MessageBar(activity);
            sInstances.put(activity.hashCode(), new SoftReference<MessageBar>(sInstance));
        }
        return sInstance;
    }

    /**
     * The window starts hidden. Fade-in gets its duration each time in showMessageNow; fade-out is
     * fixed at 600 ms. The no-argument Handler binds to the calling thread's Looper, so the bar
     * must be created on a thread that has one.
     */
    private void initViews(View view) {
        if (alerterWindow == null) {
            alerterWindow = view.findViewById(R.id.netease_mpay__widget_alerter_window);
        }
        alerterWindow.setVisibility(View.GONE);
        textView = (TextView) view.findViewById(R.id.netease_mpay__widget_alert_window_text);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(600);
        fadeOutAnimation.setAnimationListener(new MessageAnimationListener(this));
        handler = new Handler();
    }

    /**
     * Parcelable form of a queued message. writeToParcel and the Parcel constructor must keep the
     * same field order: text, detail, detailType, extra, duration.
     */
    static class Message implements Parcelable {
        final String text, detail;
        final int detailType;
        final Parcelable extra;
        int duration = 2000;

        public static final Creator<Message> CREATOR = new MessageCreator();

        public Message(String text, int duration, String detail, int detailType,
                Parcelable extra) {
            this.text = text;
            this.detail = detail;
            this.detailType = detailType;
            this.extra = extra;
            this.duration = duration;
        }

        public Message(Parcel in) {
            text = in.readString();
            detail = in.readString();
            detailType = in.readInt();
            // This class's loader is used to rebuild the extra Parcelable.
            extra = in.readParcelable(getClass().getClassLoader());
            duration = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(detail);
            dest.writeInt(detailType);
            dest.writeParcelable(extra, 0);
            dest.writeInt(duration);
        }
    }

    void showMessage(Message message) {
        showMessageNow(message, false);
    }

    /**
     * The hide is posted at the start of the fade-in. With the default 2000 ms and a 600 ms
     * fade-in, the text is fully visible for about 1400 ms. Every path shown calls this through
     * showMessage, so the fade-in is always 600 ms.
     */
    private void showMessageNow(Message message, boolean nowImmediate) {
        showing = true;
        alerterWindow.setVisibility(View.VISIBLE);
        currentMessage = message;
        textView.setText(message.text);

        // Text with a detail is left-aligned; text without one is centered.
        if (message.detail != null) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.CENTER);
        }

        if (nowImmediate) {
            fadeInAnimation.setDuration(0);
        } else {
            fadeInAnimation.setDuration(600);
        }

        alerterWindow.startAnimation(fadeInAnimation);
        handler.postDelayed(hideRunnable, message.duration);
    }

    public void showText(String text) {
        showDetailText(text, null);
    }

    /**
     * A negative coordinate centers the bar on that axis. (-1, -1) centers it; (-1, 100) centers
     * it horizontally 100 px from the top; (50, -1) centers it vertically with a 50 px left
     * margin; (50, 100) places it at that top-left offset.
     */
    public void showTextAt(String text, int duration, int left, int top) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) alerterWindow.getLayoutParams();
        if (left < 0 && top < 0) {
            lp.gravity = Gravity.CENTER;
        } else if (left < 0) {
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = top;
        } else if (top < 0) {
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = left;
        } else {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = left;
            lp.topMargin = top;
        }
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The new layout applies at once to whatever message is on screen, even when this message
        // is only queued.
        alerterWindow.setLayoutParams(lp);

        Message message = new Message(text, duration, null, 0, null);

        if (showing) {
            messageQueue.add(message);
        } else {
            showMessage(message);
        }
    }

    public void showDetailText(String text, String detail) {
        showDetailTextOf(text, detail, 0);
    }

    public void showDetailTextOf(String text, String detail, int detailType) {
        showDetailTextWithExtra(text, detail, detailType, null);
    }

    /**
     * Resets the top margin and gravity to centered, and always uses a 2000 ms duration.
     */
    public void showDetailTextWithExtra(String text, String detail, int detailType,
            Parcelable extra) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) alerterWindow.getLayoutParams();
        lp.topMargin = 0;
        lp.gravity = Gravity.CENTER;
        alerterWindow.setLayoutParams(lp);

        Message message = new Message(text, 2000, detail, detailType, extra);

        // While a message is showing, new ones wait in arrival order until
        // MessageAnimationListener picks them up.
        if (showing) {
            messageQueue.add(message);
        } else {
            showMessage(message);
        }
    }
}
