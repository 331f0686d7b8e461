/*
 * Draws a horizontal bar split into pageCount equal segments. The segment at currentPage is filled
 * with the highlight colour and the rest with the bar colour. Each setter triggers a redraw, so
 * the owner sets the count once and updates the current page as pages change.
 */
package com.netease.epay.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.epay.sdk.R;

/**
 * A bar under a ViewPager: one segment per page, the current one highlighted.
 */
public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barColor;
    private final int highlightColor;
    private int pageCount;
    private int currentPage;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colours come from the view's XML attributes and fall back to the given opaque ARGB
        // defaults when unset. recycle releases the TypedArray once both values are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.viewPagerIndicator);
        barColor = ta.getColor(R.styleable.viewPagerIndicator_epaysdk_barColor, 0xFFDDDDDD);
        highlightColor = ta.getColor(R.styleable.viewPagerIndicator_epaysdk_highlightColor, 0xFFE85C3F);
        ta.recycle();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a page count of zero or less nothing is drawn, which also keeps the division below
        // from using a zero divisor.
        if (pageCount <= 0) {
            return;
        }
        // Example: a 300 px wide view with 3 pages gives 100 px segments, so page 1 spans x 100 to
        // 200 at full height. A currentPage outside 0..pageCount-1 leaves every segment in the bar
        // colour.
        float width = (float) getWidth() / pageCount;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? highlightColor : barColor);
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
        }
    }
}
