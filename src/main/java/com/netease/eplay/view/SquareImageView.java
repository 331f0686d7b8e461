/*
 * Lets ImageView measure itself, then sets one side from the other in the stored ratio.
 * setSizeRatio stores the values and asks for a new layout.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image whose height follows its width (side 0) or whose width follows its height (side 1) in a ratio.
 */
public class SquareImageView extends ImageView {
    private int side = 0;
    private int widthRatio = 1;
    private int heightRatio = 1;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeRatio(int side, int widthRatio, int heightRatio) {
        this.side = side;
        // Ratios below 1 become 1, which keeps the divisors in onMeasure above zero.
        this.widthRatio = Math.max(1, widthRatio);
        this.heightRatio = Math.max(1, heightRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any side other than 0 takes the else branch. Integer division rounds down, so width 301
        // at 4:3 gives height 225.
        if (side == 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * heightRatio / widthRatio);
        } else {
            int height = getMeasuredHeight();
            setMeasuredDimension(height * widthRatio / heightRatio, height);
        }
    }
}
