/*
 * Grid that keeps a list of image strings and a selected position, handing display to an
 * AssetsImageAdapter built around the grid itself. Each constructor runs initGrid after the
 * superclass constructor.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class AssetsImageGridView
  extends ImageGridView
{
  ArrayList<String> images;
  private AssetsImageAdapter mImageAdapter;
  
  public AssetsImageGridView(Context context)
  {
    super(context);
    initGrid(context);
  }
  
  public AssetsImageGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initGrid(context);
  }
  
  public AssetsImageGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initGrid(context);
  }
  
  @Override
  protected void initGrid(Context context)
  {
    super.initGrid(context);
  }
  
  /**
   * Returns -1 until setImageList has created the adapter, and after that whatever the adapter
   * reports.
   */
  public int getCheckedPosition()
  {
    if (this.mImageAdapter != null) {
      return this.mImageAdapter.getSelectedPosition();
    }
    return -1;
  }
  
  public void setImageList(ArrayList<String> imageList, int selectedPosition)
  {
    // A null list is ignored, and the previous list, adapter and selection stay as they were.
    if (imageList == null) {
      return;
    }
    // The list is stored by reference, so later changes the caller makes to it are visible through
    // this field.
    this.images = imageList;
    if (this.mImageAdapter == null)
    {
      this.mImageAdapter = new AssetsImageAdapter(this);
      this.mImageAdapter.setSelectedPosition(selectedPosition);
      setAdapter(this.mImageAdapter);
      return;
    }
    // The existing adapter is reused and passed to setAdapter again. setSelection(0) then moves to
    // the first item, a step the first call skips.
    this.mImageAdapter.setSelectedPosition(selectedPosition);
    setAdapter(this.mImageAdapter);
    setSelection(0);
  }
  
  @Override
  public void setItemSpacing(int itemSpacing)
  {
    // One value is used for both horizontal and vertical spacing.
    setHorizontalSpacing(itemSpacing);
    setVerticalSpacing(itemSpacing);
  }
}
