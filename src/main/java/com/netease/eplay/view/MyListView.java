/*
 * Extends ListView with pull-to-refresh and load-more. A header row is measured and then hidden
 * above the list by a negative top padding. onTouchEvent moves it through four refreshState
 * values: 0 hidden, 1 pulled, 2 pulled past the threshold and 3 refreshing, and updateHeaderState
 * draws each one. Releasing in state 2 calls the ActionCallback, and onRefreshComplete returns the
 * header to state 0. A footer chosen by setFooterViewType shows loading, failure or end text.
 * onScroll marks when the last row is on screen, and onScrollStateChanged then calls the
 * LoadMoreCallback once until onFootLoadingComplete. Pull handling stays off until
 * setOnRefreshListner is called.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.eplay.Logger;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.TimeFormatUtils;
import com.netease.eplay.util.ViewIds;

public class MyListView
        extends ListView
        implements AbsListView.OnScrollListener {
    /**
     * Minimum time in milliseconds the refreshing header stays up; onRefreshComplete uses the same
     * 1000 as a literal.
     */
    public static final int MIN_REFRESH_TIME = 1000;
    public static final int MIN_LOADDING_TIME = 500;
    /**
     * True from the call to onLoadMore on scroll idle until onFootLoadingComplete, so only one
     * request is made per arrival at the bottom.
     */
    private boolean footLoading = false;
    /**
     * Footer types accepted by setFooterViewType. toFootKind groups them into kinds that decide
     * whether a footer row exists and whether it can be clicked.
     */
    public static final int FOOT_TYPE_NONE = 1;
    public static final int FOOT_TYPE_NO_MORE = 2;
    public static final int FOOT_TYPE_NO_MORE_AT_THIS_MOMENT = 3;
    public static final int FOOT_TYPE_GET_MORE = 4;
    public static final int FOOT_TYPE_GET_MORE_FAILED = 5;
    public static final int FOOT_TYPE_EMPTY = 6;
    public static final int FOOT_TYPE_CLICK_GET_MORE = 7;
    private boolean canLoadMore = false;
    /**
     * True from the start of a pull at the top of the list until the finger lifts; touchStartY is
     * only read while this is set.
     */
    private boolean touchTracking = false;
    /**
     * Set when a drag falls back from state 2 to 1, so the arrow turns back only on that step and
     * not on the first pull out of state 0.
     */
    private boolean arrowAnimationPending = false;
    Context context;
    private float touchStartY;
    private View footerView;
    TextView footText;
    ProgressBar footProgressBar;
    LoadMoreCallback loadingListener;
    private View headerView;
    private ImageView arrowImage;
    private ProgressBar headerProgressBar;
    private TextView headerTitleText;
    private TextView headerLastUpdateText;
    private int headerHeight;
    private int refreshState;
    private Animation pullDownAnimation;
    private Animation releaseAnimation;
    /**
     * Time in milliseconds when a release entered state 3; onRefreshComplete measures the minimum
     * display time from it.
     */
    private long lastRefreshTime = 0L;
    private ActionCallback onRefreshListener;
    private boolean refreshEnabled;
    AdapterView.OnItemClickListener itemClickListener;
    private int firstVisiblePosition;
    private int firstVisibleOffset;
    /**
     * First visible position last seen by onScroll, header rows included; 0 means the refresh
     * header row is the top row.
     */
    private int firstVisibleItem;
    private ShowHideCallback firstItemShowingListener;
    private long lastUpdateTime;
    int footType;
    /**
     * Set once, the first time the content is longer than the screen and row 0 has scrolled off;
     * nothing clears it.
     */
    private boolean hasScrolled = false;

    public MyListView(Context context) {
        super(context);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Groups footer types into three kinds by reusing the constant values. Types 3, 5 and 7 give
     * kind 2, a footer added as a selectable row. Types 2, 4 and 6 give kind 3, a non-selectable
     * row. Any other value, such as 1, gives kind 1, no footer. For example, type 4 maps to kind
     * 3.
     */
    private int toFootKind(int type) {
        switch(type) {
            case 3:
            case 5:
            case 7:
                return FOOT_TYPE_NO_MORE;
            case 2:
            case 4:
            case 6:
                return FOOT_TYPE_NO_MORE_AT_THIS_MOMENT;
            default:
                return FOOT_TYPE_NONE;
        }
    }

    private void resetFooter() {
    }

    /**
     * In the layout editor only the list appearance is set. At run time the header is inflated,
     * measured, hidden and added as a non-selectable row, and this view becomes its own scroll
     * listener.
     */
    private void init(Context context) {
        this.context = context;
        footType = 1;
        footerView = null;
        this.setCacheColorHint(0);
        this.setDivider(null);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        Drawable drawable = ResourceUtils.getDrawable(DrawableIds.eplay_listview_item_bg);
        if (drawable != null) {
            this.setSelector(drawable);
        }

        if (!isInEditMode()) {
            headerView = LayoutInflater.from(context).inflate(LayoutIds.eplay_view_list_view_head, this, false);
            arrowImage = headerView.findViewById(ViewIds.head_arrow);
            headerProgressBar = headerView.findViewById(ViewIds.progressbar);
            headerTitleText = headerView.findViewById(ViewIds.head_title);
            headerLastUpdateText = headerView.findViewById(ViewIds.head_last_update);
            arrowImage.setMinimumWidth(50);
            arrowImage.setMinimumHeight(70);
            // The header has no parent yet, so it is measured by hand here to give a height before
            // layout; that height is what hides it.
            measureView(headerView);
            headerHeight = headerView.getMeasuredHeight();
            headerView.setPadding(0, -headerHeight, 0, 0);
            this.addHeaderView(headerView, null, false);
            this.setOnScrollListener(this);
            // Both animations rotate the arrow about its centre: pull-down from -180 to 0 degrees
            // in 250 ms, release from 0 to -180 in 200 ms. Fill-after keeps the end angle.
            pullDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            pullDownAnimation.setDuration(250L);
            pullDownAnimation.setFillAfter(true);
            pullDownAnimation.setInterpolator(new LinearInterpolator());
            releaseAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            releaseAnimation.setDuration(200L);
            releaseAnimation.setFillAfter(true);
            releaseAnimation.setInterpolator(new LinearInterpolator());
            refreshState = 0;
            touchStartY = 2.14748365E9F;
            refreshEnabled = false;
            // Registered on the superclass directly, because this class's setOnItemClickListener
            // only stores its argument.
            super.setOnItemClickListener(new HeaderItemClickListener(this));
        }
    }

    /**
     * Missing layout params count as match-parent width and wrap-content height. The width spec is
     * derived from an unspecified parent spec of size zero. The height spec is exact only for a
     * positive fixed height; otherwise it is unspecified, so the view reports its natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if(p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if(lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Draws refreshState into the header. State 0 clears the title and hides the header again.
     * State 1 shows the pull text and how long ago lastUpdateTime was. State 2 plays the release
     * rotation and shows the release text. State 3 swaps the arrow for the progress bar and zeroes
     * the padding so the whole header stays in view. Any other value changes nothing.
     */
    final void updateHeaderState() {
        String updateTimeText;
        switch(this.refreshState) {
            case 0:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.headerProgressBar.setVisibility(View.GONE);
                this.headerTitleText.setVisibility(View.VISIBLE);
                this.headerLastUpdateText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.headerTitleText.setText("");
                this.headerView.setPadding(0, -this.headerHeight, 0, 0);
                break;
            case 1:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.headerProgressBar.setVisibility(View.GONE);
                this.headerTitleText.setVisibility(View.VISIBLE);
                this.headerLastUpdateText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.headerTitleText.setText(StringResourceIds.etext_pull_to_refresh);
                // lastUpdateTime is in milliseconds, so it is divided by 1000 before formatting;
                // it stays 0 until the first onRefreshComplete.
                updateTimeText = ResourceUtils.getString(StringResourceIds.etext_last_refresh_time) + TimeFormatUtils.formatTimeAgo(this.lastUpdateTime / 1000L);
                this.headerLastUpdateText.setText(updateTimeText);
                if(this.arrowAnimationPending) {
                    this.arrowImage.startAnimation(this.pullDownAnimation);
                    this.arrowAnimationPending = false;
                }
                break;
            case 2:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.headerProgressBar.setVisibility(View.GONE);
                this.headerTitleText.setVisibility(View.VISIBLE);
                this.headerLastUpdateText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.releaseAnimation);
                this.headerTitleText.setText(StringResourceIds.etext_release_to_refresh);
                break;
            case 3:
                this.arrowImage.setVisibility(View.GONE);
                this.headerProgressBar.setVisibility(View.VISIBLE);
                this.headerTitleText.setVisibility(View.VISIBLE);
                this.headerLastUpdateText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.headerTitleText.setText(StringResourceIds.etext_refreshing);
                this.headerView.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * If a load-more request was running when the view was detached, it is asked for again on
     * reattach.
     */
    protected void onAttachedToWindow() {
        if(this.footLoading && this.canLoadMore && this.loadingListener != null && this.footType == 4) {
            this.loadingListener.onLoadMore();
        }

        super.onAttachedToWindow();
    }

    /**
     * Must be called when each load-more request ends; until then footLoading stays set and no
     * further request is made.
     */
    public void onFootLoadingComplete() {
        this.footLoading = false;
        this.canLoadMore = false;
    }

    /**
     * Records the completion time and sets state 0. The header is redrawn at once only if it has
     * been up for at least 1000 ms. Example: a refresh released 300 ms ago gives -700, so a
     * DelayedRefreshTask is posted to run in 700 ms. One released 1500 ms ago gives 500 and
     * updates now.
     */
    public void onRefreshComplete() {
        this.lastUpdateTime = System.currentTimeMillis();
        this.refreshState = 0;
        // negative while the refresh has been shown for less than MIN_REFRESH_TIME
        long overMinTime = System.currentTimeMillis() - this.lastRefreshTime - 1000L;
        if(overMinTime >= 0L) {
            this.updateHeaderState();
        } else {
            this.postDelayed(new DelayedRefreshTask(this), -overMinTime);
        }

    }

    /**
     * Reports crossings of the first non-header row. With one header row, moving the first visible
     * position from exactly 1 to a larger value calls onHide, and moving from a larger value back
     * to exactly 1 calls onShow. A jump that starts or ends away from position 1 fires neither.
     */
    public void onScroll(AbsListView view, int firstVisible, int visible, int total) {
        if(this.firstVisibleItem != firstVisible) {
            if(this.firstItemShowingListener != null) {
                int headerCount = this.getHeaderViewsCount();
                if(this.firstVisibleItem == headerCount && firstVisible > headerCount) {
                    this.firstItemShowingListener.onHide();
                } else if(firstVisible == headerCount && this.firstVisibleItem > headerCount) {
                    this.firstItemShowingListener.onShow();
                }
            }

            this.firstVisibleItem = firstVisible;
        }

        if(total != 0) {
            // The first time the content overflows and the top row has scrolled away, a
            // click-to-load footer (type 7) becomes an automatic loading footer (type 4).
            if(!this.hasScrolled && visible < total && firstVisible != 0) {
                this.hasScrolled = true;
                if(footType == 7) {
                    this.footType = 4;
                    this.footProgressBar.setVisibility(View.VISIBLE);
                    this.footText.setText(this.context.getString(StringResourceIds.etext_loading));
                }
            }

            // The total includes header and footer rows, so this checks whether the footer is on
            // screen. The load itself waits for scrolling to stop.
            if(this.hasScrolled) {
                if(this.getLastVisiblePosition() == total - 1) {
                    this.canLoadMore = true;
                } else if(this.canLoadMore) {
                    this.canLoadMore = false;
                }
            }
        }

    }

    /**
     * On idle (state 0), saves the first visible position and its top offset for setSelection().
     * It then asks for more data only when a type 4 footer is showing, the bottom is reached and
     * no request is already running.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == 0) {
            this.firstVisiblePosition = this.getFirstVisiblePosition();
            View child = this.getChildAt(0);
            this.firstVisibleOffset = child == null?0:child.getTop();
            if(!this.footLoading && this.canLoadMore && this.loadingListener != null && this.footType == 4) {
                this.footLoading = true;
                this.loadingListener.onLoadMore();
            }
        }

    }

    /**
     * Only acts when refreshing is enabled. A pull starts on ACTION_DOWN (0) or ACTION_MOVE (2),
     * but only while the header row is the top row. On ACTION_MOVE the drag is divided by 3: state
     * 1 becomes 2 once that reaches headerHeight, state 2 falls back to 1 below it, and a drag of
     * zero or less returns to 0. On ACTION_UP (1), state 1 cancels to 0 and state 2 starts a
     * refresh. The event is always passed on, so the list still scrolls.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        if(this.refreshEnabled) {
            float currentY;
            switch(event.getAction()) {
                case 0:
                    if(this.firstVisibleItem == 0 && !this.touchTracking) {
                        this.touchStartY = event.getY();
                        this.touchTracking = true;
                    }
                    break;
                case 1:
                    if(this.refreshState != 3) {
                        if(this.refreshState == 1) {
                            this.refreshState = 0;
                            this.updateHeaderState();
                        } else if(this.refreshState == 2) {
                            // lastRefreshTime is set before the listener runs, so the minimum
                            // display time holds even if the listener finishes at once.
                            this.refreshState = 3;
                            this.updateHeaderState();
                            this.lastRefreshTime = System.currentTimeMillis();
                            if(this.onRefreshListener != null) {
                                this.onRefreshListener.onAction();
                            }
                        }
                    }

                    this.touchTracking = false;
                    this.arrowAnimationPending = false;
                    break;
                case 2:
                    currentY = event.getY();
                    if(this.firstVisibleItem == 0 && !this.touchTracking) {
                        this.touchStartY = currentY;
                        this.touchTracking = true;
                    }

                    if(this.touchTracking) {
                        if(this.refreshState == 1) {
                            if((currentY - this.touchStartY) / 3.0F >= (float)this.headerHeight && currentY - this.touchStartY > 0.0F) {
                                this.refreshState = 2;
                                this.updateHeaderState();
                            } else if(currentY - this.touchStartY <= 0.0F) {
                                this.refreshState = 0;
                                this.updateHeaderState();
                            }
                        } else if(this.refreshState == 2) {
                            if((currentY - this.touchStartY) / 3.0F < (float)this.headerHeight && currentY - this.touchStartY > 0.0F) {
                                this.refreshState = 1;
                                this.arrowAnimationPending = true;
                                this.updateHeaderState();
                            } else if(currentY - this.touchStartY <= 0.0F) {
                                this.refreshState = 0;
                                this.updateHeaderState();
                            }
                        } else if(this.refreshState == 0) {
                            if(currentY - this.touchStartY > 0.0F) {
                                this.refreshState = 1;
                                this.updateHeaderState();
                            }
                        } else if(this.refreshState == 3) {
                            this.resetFooter();
                        }

                        if(this.refreshState == 1 || this.refreshState == 2) {
                            // Reveals the header by a third of the drag. Example: with
                            // headerHeight 60, a 90 px drag gives padding 30 - 60 = -30, showing
                            // half the header; a 180 px drag gives 0 and switches to state 2.
                            this.headerView.setPadding(0, (int)((currentY - this.touchStartY) / 3.0F - (float)this.headerHeight), 0, 0);
                        }
                    }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setFirstItemShowingStatusChangedListener(ShowHideCallback listener) {
        this.firstItemShowingListener = listener;
    }

    /**
     * The old and new toFootKind decide what happens to the footer row. Moving to kind 1 removes
     * the row and drops its views. Moving from kind 1 inflates a new row. Moving between kinds 2
     * and 3 removes the same view and adds it back with the other selectability. The type then
     * sets the progress bar and text: 2 and 3 show the no-more text, 6 a blank, 5 the failure
     * text, and 4 the loading text or, before any scroll, a type 7 click-to-load row. Any
     * exception removes the footer and is logged.
     */
    @SuppressLint({"InflateParams"})
    public void setFooterViewType(int type) {
        try {
            int orig = this.toFootKind(this.footType);
            int kind = this.toFootKind(type);
            this.footType = type;
            if(kind == FOOT_TYPE_NONE) {
                if(orig == FOOT_TYPE_NO_MORE || orig == FOOT_TYPE_NO_MORE_AT_THIS_MOMENT) {
                    this.removeFooterView(this.footerView);
                    this.footerView = null;
                    this.footProgressBar = null;
                    this.footText = null;
                } else {
                    this.resetFooter();
                }
            } else if(kind == FOOT_TYPE_NO_MORE) {
                if(orig == FOOT_TYPE_NONE) {
                    this.footerView = LayoutInflater.from(this.context).inflate(LayoutIds.eplay_view_list_view_foot, null);
                    this.footProgressBar = this.footerView.findViewById(ViewIds.progressBarInFootView);
                    this.footText = this.footerView.findViewById(ViewIds.textViewInFootView);
                    this.addFooterView(this.footerView);
                } else if(orig == FOOT_TYPE_NO_MORE_AT_THIS_MOMENT) {
                    this.removeFooterView(this.footerView);
                    this.addFooterView(this.footerView);
                } else {
                    this.resetFooter();
                }
            } else if(kind == FOOT_TYPE_NO_MORE_AT_THIS_MOMENT) {
                if(orig == FOOT_TYPE_NONE) {
                    this.footerView = LayoutInflater.from(this.context).inflate(LayoutIds.eplay_view_list_view_foot, null);
                    this.footProgressBar = this.footerView.findViewById(ViewIds.progressBarInFootView);
                    this.footText = this.footerView.findViewById(ViewIds.textViewInFootView);
                    this.addFooterView(this.footerView, null, false);
                } else if(orig == FOOT_TYPE_NO_MORE) {
                    this.removeFooterView(this.footerView);
                    this.addFooterView(this.footerView, null, false);
                } else {
                    this.resetFooter();
                }
            } else {
                this.resetFooter();
            }

            assert this.footProgressBar != null;

            switch(this.footType) {
                case FOOT_TYPE_NO_MORE:
                case FOOT_TYPE_NO_MORE_AT_THIS_MOMENT:
                    this.footProgressBar.setVisibility(View.GONE);
                    this.footText.setText(this.context.getString(StringResourceIds.etext_no_more));
                    break;
                case FOOT_TYPE_EMPTY:
                    this.footProgressBar.setVisibility(View.GONE);
                    this.footText.setText("");
                    break;
                case FOOT_TYPE_GET_MORE:
                    if(this.hasScrolled) {
                        this.footProgressBar.setVisibility(View.VISIBLE);
                        this.footText.setText(this.context.getString(StringResourceIds.etext_loading));
                    } else {
                        // Until hasScrolled is set, onScroll never sets canLoadMore, so automatic
                        // loading cannot start. The footer is added back as a selectable type 7
                        // row instead, and onScroll turns it into type 4 after the first real
                        // scroll.
                        this.footType = 7;
                        this.removeFooterView(this.footerView);
                        this.addFooterView(this.footerView);
                        this.footProgressBar.setVisibility(View.GONE);
                        this.footText.setText(this.context.getString(StringResourceIds.etext_click_to_load));
                    }
                    break;
                case FOOT_TYPE_GET_MORE_FAILED:
                    this.footProgressBar.setVisibility(View.GONE);
                    this.footText.setText(this.context.getString(StringResourceIds.etext_load_failed));
                    break;
                case FOOT_TYPE_CLICK_GET_MORE:
                    break;
            }
        } catch (Exception e) {
            if(this.footerView != null && this.getFooterViewsCount() != 0) {
                this.removeFooterView(this.footerView);
                this.footerView = null;
                this.footProgressBar = null;
                this.footText = null;
            }
            Logger.logException(e);
        }

    }

    public void setLoadingListener(LoadMoreCallback listener) {
        this.loadingListener = listener;
    }

    /**
     * Does not call the superclass: the listener is only kept in itemClickListener, and the
     * registered listener stays the HeaderItemClickListener from init.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Also turns on pull handling in onTouchEvent; no method turns it off again.
     */
    public void setOnRefreshListner(ActionCallback listener) {
        this.refreshEnabled = true;
        this.onRefreshListener = listener;
    }

    /**
     * Returns to the position saved at the last scroll idle. Position 0 with offset 0, which is
     * also the starting value, leaves the list alone.
     */
    public void setSelection() {
        if(this.firstVisiblePosition != 0 || this.firstVisibleOffset != 0) {
            this.setSelectionFromTop(this.firstVisiblePosition, this.firstVisibleOffset);
        }

    }
}
