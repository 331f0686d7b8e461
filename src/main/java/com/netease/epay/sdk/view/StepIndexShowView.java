/*
 * Draws a horizontal progress bar of stepCount equal segments separated by stepMargin. Segments up
 * to stepIndex are filled in SdkConfig.enabledBgColor and the rest in grey.
 */
package com.netease.epay.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.SdkConfig;

public class StepIndexShowView extends View {

    private static final int inactiveColor=Color.parseColor("#bbbbbb");

    // 总计步数
    private int stepCount=3;
    // 第几步，从0开始
    private int stepIndex=0;
    // 间隔大小
    private float stepMargin=6;

    public StepIndexShowView(Context context) {
        super(context);
    }

    public StepIndexShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepIndexShowView, 0, 0);
        stepMargin = a.getDimensionPixelOffset(R.styleable.StepIndexShowView_epaysdk_stepMargin, (int) stepMargin);
        stepCount = a.getInteger(R.styleable.StepIndexShowView_epaysdk_stepCount, stepCount);
        stepIndex = a.getInteger(R.styleable.StepIndexShowView_epaysdk_stepIndex, stepIndex);
        // Only this constructor clamps stepIndex to the last step; the others keep the defaults of
        // 3 steps, index 0 and a 6 px margin.
        if (stepIndex >= stepCount) {
            stepIndex = stepCount-1;
        }
        a.recycle();
    }

    public StepIndexShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each segment gets an even share of the width left after the gaps; e.g. width 300, 3
        // steps and margin 6 give 96, so segment 1 spans 102 to 198.
        float width = (getWidth() - (stepCount-1)*stepMargin) / (stepCount);
        Paint p=new Paint();
        p.setColor(inactiveColor);
        p.setStyle(Paint.Style.FILL);

        for (int i=0;i<stepCount;i++) {
            // Indexes start at 0, so stepIndex 0 colours only the first segment.
            if (i<=stepIndex) {
                p.setColor(SdkConfig.enabledBgColor);
            } else {
                p.setColor(inactiveColor);
            }
            canvas.drawRect((i)*(width+stepMargin), 0, (i+1)*(width)+i*stepMargin, getHeight(), p);
        }
        super.onDraw(canvas);
    }

}
