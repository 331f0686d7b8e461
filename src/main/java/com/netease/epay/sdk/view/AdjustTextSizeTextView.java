/*
 * Draws a single line of text at the largest pixel size between a maximum and a minimum that fits
 * the width inside the compound padding, and adds an ellipsis at the minimum size. Both limits
 * come from styleable attributes in the two-argument constructor, and onMeasure uses the maximum
 * to pick a default height.
 */
package com.netease.epay.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.netease.epay.sdk.R;

public class AdjustTextSizeTextView extends TextView {

    private int maxTextSize;
    private int minTextSize;

    public AdjustTextSizeTextView(Context context) {
        super(context);
    }

    public AdjustTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleable(context.obtainStyledAttributes(attrs, R.styleable.AdjustTextSizeTextView));
    }

    private void readStyleable(TypedArray attrs) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Both fields are still 0 here, so these conversions give 0 and the attribute defaults are
        // 0 px; getDimension already returns pixels.
        maxTextSize = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, maxTextSize, dm);
        minTextSize = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, minTextSize, dm);

        maxTextSize = (int) attrs.getDimension(R.styleable.AdjustTextSizeTextView_epaysdk_maxTextSize,  maxTextSize);
        minTextSize = (int) attrs.getDimension(R.styleable.AdjustTextSizeTextView_epaysdk_minTextSize,  minTextSize);

        attrs.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        Rect rect = new Rect();
        Paint.FontMetrics fm = paint.getFontMetrics();

        // Steps down one pixel at a time from the maximum and draws at the first size whose bounds
        // fit.
        for (int currentSize = maxTextSize; currentSize >= minTextSize; currentSize--) {
            paint.setTextSize(currentSize);
            paint.getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
            fm = paint.getFontMetrics();
            // Compared against the view width minus left and right padding. super.onDraw is never
            // called, so only this text is drawn.
            if (rect.width() <= getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()) {    //不需要调节
                // The baseline sits the font's descent above the bottom padding, so descenders end
                // at the padding edge.
                canvas.drawText(getText().toString(), getCompoundPaddingLeft(), getMeasuredHeight() - getPaddingBottom() - fm.descent, paint);
                break;
            } else if (currentSize == minTextSize) { //已经到最低了
                // Drops one trailing character at a time and appends "..."; i + 3 is the length of
                // the shortened string. If even "..." alone does not fit, nothing is drawn.
                for (int i = getText().toString().length() - 1; i >= 0; i--) { //逐个字符减去
                    paint.getTextBounds(getText().toString().substring(0, i) + "...", 0, i + 3, rect);
                    if (rect.width() <= getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()) {
                        canvas.drawText(getText().toString().substring(0, i) + "...", getCompoundPaddingLeft(), getMeasuredHeight() - getPaddingBottom() - fm.descent, paint);
                        return;
                    }
                }
            }
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unless the height is exact, it is maxTextSize plus vertical padding plus 8; e.g. 48 px
        // text with 10 px padding at top and bottom gives 76.
        int defaultHeight = maxTextSize + getPaddingTop() + getPaddingBottom() + 8;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = defaultHeight;
        }

        // The width is the spec's size whatever its mode.
        setMeasuredDimension(widthSize, height);


    }
}
