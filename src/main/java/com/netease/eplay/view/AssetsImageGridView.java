package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class AssetsImageGridView
  extends ImageGridView
{
  ArrayList<String> images;
  private AssetsImageAdapter mImageAdapter;
  
  public AssetsImageGridView(Context paramContext)
  {
    super(paramContext);
    initGrid(paramContext);
  }
  
  public AssetsImageGridView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initGrid(paramContext);
  }
  
  public AssetsImageGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initGrid(paramContext);
  }
  
  @Override
  protected void initGrid(Context paramContext)
  {
    super.initGrid(paramContext);
  }
  
  /**
   * Returns -1 until setImageList has created the adapter.
   */
  public int getCheckedPosition()
  {
    if (this.mImageAdapter != null) {
      return this.mImageAdapter.getSelectedPosition();
    }
    return -1;
  }
  
  public void setImageList(ArrayList<String> paramArrayList, int paramInt)
  {
    // A null list is ignored and the previous list and selection are kept.
    if (paramArrayList == null) {
      return;
    }
    // Stored before the adapter is created or set again, so the new list is in place when it is
    // attached.
    this.images = paramArrayList;
    if (this.mImageAdapter == null)
    {
      this.mImageAdapter = new AssetsImageAdapter(this);
      this.mImageAdapter.setSelectedPosition(paramInt);
      setAdapter(this.mImageAdapter);
      return;
    }
    // Later calls reuse the adapter and scroll back to the first item. The first call does not
    // scroll.
    this.mImageAdapter.setSelectedPosition(paramInt);
    setAdapter(this.mImageAdapter);
    setSelection(0);
  }
  
  @Override
  public void setItemSpacing(int paramInt)
  {
    // One value is used for both horizontal and vertical spacing.
    setHorizontalSpacing(paramInt);
    setVerticalSpacing(paramInt);
  }
}
