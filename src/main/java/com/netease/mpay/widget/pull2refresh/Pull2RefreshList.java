/*
 * Turns a downward drag on the list into a pull-to-refresh gesture, and reaching the list's end
 * into a load-more request. init supplies the header, list, icon, progress and footer views the
 * other methods rely on; until it runs, touches pass straight through. onTouchEvent handles a drag
 * that onInterceptTouchEvent has claimed, switching the header between pull and release by
 * distance and calling refresh on release. The page ends a refresh with onRefreshComplete and a
 * load with onLoadComplete.
 */
package com.netease.mpay.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list with a header that a downward pull from the list's top shows ("pull", then "release" once
 * pulled far enough); releasing there refreshes (the header's progress turns) until
 * onRefreshComplete. Scrolling to the list's end shows the footer and loads more until
 * onLoadComplete.
 */
public class Pull2RefreshList extends LinearLayout {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    /** Tells the page the header's state (to show its text). */
    public interface HeaderListener {
        void onHeaderStateChanged(View header, int state);
    }

    /** Asked when a downward drag begins: true lets the pull start. */
    public interface OnStartPullingListener {
        boolean onStartPulling();
    }

    /** The header has closed after a refresh. */
    public interface OnHeaderCompleteListener {
        void onHeaderComplete();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private LinearLayout header;
    private ListView listView;
    private ImageView image;
    private ProgressBar progress;
    private HeaderListener headerListener;
    private View loadView;
    private Animation fadeIn;
    private Animation fadeOut;
    private OnStartPullingListener startPullingListener;
    private OnHeaderCompleteListener headerCompleteListener;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    /**
     * Y of the gesture's ACTION_DOWN; the pull distance is measured from it.
     */
    private float downY;
    /**
     * Set once a drag is claimed as a pull; onTouchEvent handles events itself only while it is
     * true.
     */
    private boolean pulling;
    /**
     * -1 marks a closed header; since no constant equals it, the first setState after a close
     * always notifies the listener.
     */
    private int state = -1;
    private boolean refreshing;
    private boolean loading;

    public Pull2RefreshList(Context context) {
        super(context);
    }

    public Pull2RefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LinearLayout header, ListView listView, ImageView image, ProgressBar progress,
                     HeaderListener headerListener, View loadView, Animation fadeIn, Animation fadeOut) {
        this.header = header;
        this.listView = listView;
        this.image = image;
        this.progress = progress;
        this.headerListener = headerListener;
        this.loadView = loadView;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        header.setVisibility(GONE);
        loadView.setVisibility(GONE);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // True when the last item is at least partly on screen, e.g. first 10 + visible 5
                // >= total 15; onScroll fires repeatedly, so load's loading flag keeps one request
                // at a time, and an empty list never loads.
                if (total > 0 && first + visible >= total) {
                    load();
                }
            }
        });
    }

    public void setOnStartPullingListener(OnStartPullingListener listener) {
        startPullingListener = listener;
    }

    public void setOnHeaderCompleteListener(OnHeaderCompleteListener listener) {
        headerCompleteListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    private int pullThreshold() {
        // 48 dp in pixels: at density 2.0 a pull switches to release after 96 pixels.
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    private void setState(int newState) {
        // Acts only on a real change, so the stream of MOVE events notifies the listener once each
        // time the threshold is crossed.
        if (state != newState) {
            state = newState;
            image.setVisibility(newState == STATE_REFRESHING ? GONE : VISIBLE);
            progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            if (headerListener != null) {
                headerListener.onHeaderStateChanged(header, newState);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets the list scroll normally during a refresh and before init.
        if (header == null || refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !pulling
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && (startPullingListener == null || startPullingListener.onStartPulling())) {
            // Claimed only for a downward move beyond the touch slop that the listener, if set,
            // agrees to; returning true from here on takes the rest of the gesture from the list.
            pulling = true;
            header.setVisibility(VISIBLE);
            setState(STATE_PULL);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // Measured from the down point, so the slop already moved counts toward the threshold.
        float distance = event.getY() - downY;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setState(distance >= pullThreshold() ? STATE_RELEASE : STATE_PULL);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // Only lifting past the threshold refreshes; a cancel or a short pull closes the
            // header, and -1 lets the next pull notify again.
            if (state == STATE_RELEASE && event.getAction() == MotionEvent.ACTION_UP) {
                refresh();
            } else {
                header.setVisibility(GONE);
                state = -1;
            }
        }
        return true;
    }

    /** Shows the refreshing header and asks the page to refresh. */
    public void refresh() {
        // Ignored while a refresh runs, so a second release or a direct call asks the page only
        // once.
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        setState(STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** The refresh ended: the header closes. */
    public void onRefreshComplete() {
        refreshing = false;
        state = -1;
        if (fadeOut != null) {
            header.startAnimation(fadeOut);
        }
        header.setVisibility(GONE);
        if (headerCompleteListener != null) {
            headerCompleteListener.onHeaderComplete();
        }
    }

    private void load() {
        // No footer without a listener or during a refresh; while loading stays true, every
        // further end-of-list scroll is ignored.
        if (loading || refreshing || loadListener == null) {
            return;
        }
        loading = true;
        loadView.setVisibility(VISIBLE);
        if (fadeIn != null) {
            loadView.startAnimation(fadeIn);
        }
        loadListener.onLoad();
    }

    /** Loading more ended; with more given false the footer stays hidden from then on. */
    public void onLoadComplete(boolean more) {
        loadView.setVisibility(GONE);
        // With more false, loading stays true, so load returns early and the list's end triggers
        // nothing more.
        if (more) {
            loading = false;
        }
    }
}
