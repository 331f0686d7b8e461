/*
 * Draws an explanation-point icon at the left edge, then lets TextView draw the normal text over
 * it. The icon is decoded from resources on every draw. Its top sits at the extended top padding
 * plus three fifths of the text size; e.g. padding 10 and size 40 put it at 34.
 */
package com.netease.epay.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.epay.sdk.R;

public class PointTextView extends TextView {

    public PointTextView(Context context) {
        super(context);
    }

    public PointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = getPaint();
        Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.epaysdk_icon_explanation_point);
        canvas.drawBitmap(bitmap,0,getExtendedPaddingTop()+getTextSize()*3f/5f,p);
        super.onDraw(canvas);
    }
}
