package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Base of the picture grids: the item height is the column width times the ratio; showCount caps the items
 * shown (-1 for all). Subclasses call init (or initGrid) from their constructors.
 */
public abstract class ImageGridView extends GridView {
    private double ratio = 1.0;
    private int showCount = -1;

    public ImageGridView(Context context) {
        super(context);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void init(Context context) {
        setSelector(android.R.color.transparent);
        setCacheColorHint(0);
    }

    protected void initGrid(Context context) {
        init(context);
    }

    public abstract void setItemSpacing(int itemSpacing);

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }

    public int getShowCount() {
        return showCount;
    }
}
