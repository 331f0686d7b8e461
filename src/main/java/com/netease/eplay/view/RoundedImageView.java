/*
 * Clips the image drawing of its square-ratio base to a rounded rectangle, then strokes an
 * optional border over it. setBorder and setCornerRadius only store values and invalidate; onDraw
 * rebuilds the clip path from the current size on every draw.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A square-ratio image with rounded corners (a circle by default) and an optional border.
 */
public class RoundedImageView extends SquareImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius = -1f;
    private float borderWidth;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorder(int color, float width) {
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        borderWidth = width;
        invalidate();
    }

    /** A negative radius draws a circle. */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // A negative radius uses half the shorter side, so 100 by 80 gives 40.
        float radius = cornerRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // The border is drawn after restore so that the clip does not cut it.
        canvas.restore();
        if (borderWidth > 0) {
            // The stroke is centred on its path, so insetting by half its width keeps it inside
            // the view; a width of 4 insets by 2.
            bounds.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }
}
