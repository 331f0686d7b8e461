/*
 * Paints a text layout prepared elsewhere: setLayout stores a StaticLayout and invalidates the
 * view so onDraw redraws it from the view's top-left corner; until a layout is set, the view draws
 * nothing.
 */
package com.netease.ntunisdk.base.protocol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the agreement page that the dialog laid out.
 */
public class ProtocolContentView extends View {

    private ProtocolDialog mDialog;
    private StaticLayout mLayout;

    public ProtocolContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(ProtocolDialog dialog) {
        mDialog = dialog;
    }

    public void setLayout(StaticLayout layout) {
        mLayout = layout;
        // Invalidating schedules the redraw that shows the new layout.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLayout != null) {
            mLayout.draw(canvas);
        }
    }
}
