/*
 * Shows a list of images in a grid whose cells come from a LocalImageAdapter constructed with this
 * view. Callers supply the image list, the selected-image list, a selector on/off flag and two
 * click callbacks. All of these sit in package-visible fields. The adapter is created on the first
 * non-null setImageList call and reused after that.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 相册图片列表
 */
public class LocalImageGridView extends ImageGridView {
    public LocalImageGridView(Context context) {
        super(context);
        init(context);
    }

    public LocalImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalImageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Resets this class's state and then runs the parent's init. Each constructor calls it after
     * the parent constructor has returned.
     */
    @Override
    protected void init(Context context) {
        imageSelectorEnabled = false;
        selectedImageList = null;
        onImageClickListener = null;
        onImageSelectorClickListener = null;
        layoutParams = null;

        super.init(context);
    }

    /**
     * Only stores the flag; no redraw is triggered here.
     */
    public void enableImageSelector(boolean enabled) {
        imageSelectorEnabled = enabled;
    }

    /**
     * A null list is ignored and leaves the grid as it was. Later calls set the existing adapter
     * again so the grid rereads imageList, then jump back to the first cell.
     */
    public void setImageList(ArrayList imageList) {
        if (imageList != null) {
            this.imageList = imageList;

            if (adapter == null) {
                adapter = new LocalImageAdapter(this);
                setAdapter(adapter);
            } else {
                setAdapter(adapter);
                setSelection(0);
            }
        }
    }

    @Override
    public void setItemSpacing(int itemSpacing) {
        setHorizontalSpacing(itemSpacing);
        setVerticalSpacing(itemSpacing);
    }

    public void setOnImageClickListener(ImageClickCallback listener) {
        onImageClickListener = listener;
    }

    public void setOnImageSelectorClickListener(ImageSelectCallback listener) {
        onImageSelectorClickListener = listener;
    }

    /**
     * Null is ignored. A redraw is requested only when an adapter already exists, so a list set
     * before setImageList is just kept for later.
     */
    public void setSelectedImageList(ArrayList list) {
        if (list != null) {
            selectedImageList = list;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    ArrayList imageList;
    private LocalImageAdapter adapter;
    boolean imageSelectorEnabled;
    ArrayList selectedImageList;
    ImageClickCallback onImageClickListener;
    ImageSelectCallback onImageSelectorClickListener;
    FrameLayout.LayoutParams layoutParams;
}
