package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.eplay.ImageDisplayHelper;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

/**
 * An image thumbnail with a delete button that overlaps it by half its own size. maxWidth and
 * maxHeight start at 0, which means no limit until setLimit is called.
 */
public class AddImageBtn
  extends FrameLayout
{
  private FrameLayout frameLayout;
  private int imageHeight;
  private int imageWidth;
  private boolean isReadOnly;
  private ImageView mAddImageBtn;
  private ImageView mDelImageBtn;
  private int maxHeight;
  private int maxWidth;
  private int newImageHeight;
  private int newImageWidth;
  private boolean reSet;
  private int rightMargin;
  
  public AddImageBtn(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initLayout(false);
  }
  
  public AddImageBtn(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initLayout(false);
  }
  
  public AddImageBtn(Context paramContext, boolean paramBoolean)
  {
    super(paramContext);
    initLayout(paramBoolean);
  }
  
  private void initLayout(boolean paramBoolean)
  {
    View localView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.eplay_widget_add_image, this);
    this.imageWidth = 0;
    this.imageHeight = 0;
    this.newImageWidth = 0;
    this.newImageHeight = 0;
    this.reSet = false;
    // In the layout editor this returns before the child views are looked up, so those fields stay
    // null there.
    if (isInEditMode()) {
      return;
    }
    this.isReadOnly = paramBoolean;
    this.frameLayout = ((FrameLayout)localView.findViewById(ViewIds.frameLayout1));
    this.mAddImageBtn = ((ImageView)localView.findViewById(ViewIds.imageView));
    this.mDelImageBtn = ((ImageView)localView.findViewById(ViewIds.btnImageDelete));
    // In read-only mode the view stays visible with the add-image drawable and no delete icon.
    // Otherwise it is hidden until setmImage gets a non-null path.
    if (paramBoolean)
    {
      this.mAddImageBtn.setImageResource(DrawableIds.eplay_btn_add_image);
      this.mAddImageBtn.setScaleType(ImageView.ScaleType.FIT_XY);
      this.mDelImageBtn.setImageDrawable(null);
      return;
    }
    setVisibility(View.GONE);
    this.mDelImageBtn.setScaleType(ImageView.ScaleType.FIT_XY);
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // Limit scaling is skipped while resize is in effect, so the sizes set by resize are not
    // scaled down.
    if ((!this.reSet) && (!isInEditMode()))
    {
      FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams)this.mAddImageBtn.getLayoutParams();
      FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams)this.mDelImageBtn.getLayoutParams();
      int i = localLayoutParams1.width;
      int j = localLayoutParams1.height;
      int k = localLayoutParams2.width;
      // Total width is the image width plus half the delete button, e.g. a 100 image with a 40
      // button gives 120. This assumes fixed pixel sizes in the child layout params.
      int m = k / 2 + i;
      int i1 = localLayoutParams2.height;
      int n = i1 / 2 + j;
      float f2;
      // A maxWidth of 60 gives f2 = 0.5, so the sizes become 50 and 20 and the total becomes 60.
      // Because of truncation the total never exceeds the limit, so a later measure pass leaves
      // the sizes unchanged.
      if ((this.maxWidth != -1) && (this.maxWidth > 0) && (m > this.maxWidth))
      {
        f2 = (float)this.maxWidth / m;
        i = (int)(i * f2);
        j = (int)(j * f2);
        k = (int)(k * f2);
        i1 = (int)(i1 * f2);
        localLayoutParams1.width = i;
        localLayoutParams1.height = j;
        localLayoutParams2.width = k;
        localLayoutParams2.height = i1;
        m = k / 2 + i;
        n = i1 / 2 + j;
      }
      // Runs after the width pass, so both limits hold at the end. A limit of 0 or below means no
      // limit.
      if ((this.maxHeight != -1) && (this.maxHeight > 0) && (n > this.maxHeight))
      {
        float f1 = (float)this.maxHeight / n;
        i = (int)(i * f1);
        k = (int)(k * f1);
        j = (int)(j * f1);
        i1 = (int)(i1 * f1);
        localLayoutParams1.width = i;
        localLayoutParams1.height = j;
        localLayoutParams2.width = k;
        localLayoutParams2.height = i1;
        m = k / 2 + i;
        n = j + i1 / 2;
      }
      // This cast needs the parent to give margin layout params; any other type throws
      // ClassCastException.
      this.frameLayout.getLayoutParams().width = m;
      this.frameLayout.getLayoutParams().height = n;
      ((ViewGroup.MarginLayoutParams)getLayoutParams()).rightMargin = this.rightMargin;
    }
    super.onMeasure(paramInt1, paramInt2);
  }
  
  /**
   * Only the first call saves the current frame and add-button sizes; a second call before restore
   * is ignored. The delete button is hidden while resized.
   */
  public void resize(int paramInt1, int paramInt2)
  {
    if (!this.reSet)
    {
      this.imageWidth = this.frameLayout.getLayoutParams().width;
      this.imageHeight = this.frameLayout.getLayoutParams().height;
      this.newImageWidth = this.mAddImageBtn.getLayoutParams().width;
      this.newImageHeight = this.mAddImageBtn.getLayoutParams().height;
      this.frameLayout.getLayoutParams().width = paramInt1;
      this.frameLayout.getLayoutParams().height = paramInt2;
      this.mAddImageBtn.getLayoutParams().width = paramInt1;
      this.mAddImageBtn.getLayoutParams().height = paramInt2;
      this.mDelImageBtn.setVisibility(View.GONE);
      this.reSet = true;
    }
  }
  
  /**
   * Puts back the sizes saved by resize. It does nothing if resize was not called first.
   */
  public void restore()
  {
    if (this.reSet)
    {
      this.frameLayout.getLayoutParams().width = this.imageWidth;
      this.frameLayout.getLayoutParams().height = this.imageHeight;
      this.mAddImageBtn.getLayoutParams().width = this.newImageWidth;
      this.mAddImageBtn.getLayoutParams().height = this.newImageHeight;
      this.mDelImageBtn.setVisibility(View.VISIBLE);
      this.reSet = false;
    }
  }
  
  public void setLimit(int paramInt1, int paramInt2, int paramInt3)
  {
    this.maxWidth = paramInt1;
    this.maxHeight = paramInt2;
    this.rightMargin = paramInt3;
  }
  
  public void setOnDelBtnClickListener(View.OnClickListener paramOnClickListener)
  {
    // In read-only mode the listener is dropped.
    if (!this.isReadOnly) {
      this.mDelImageBtn.setOnClickListener(paramOnClickListener);
    }
  }
  
  public void setOnImageClickListener(View.OnClickListener paramOnClickListener)
  {
    this.mAddImageBtn.setOnClickListener(paramOnClickListener);
  }
  
  public void setmImage(String paramString)
  {
    // In read-only mode the call has no effect. A null path clears the image and hides the view.
    if (!this.isReadOnly)
    {
      if (paramString == null)
      {
        this.mAddImageBtn.setImageBitmap(null);
        setVisibility(View.GONE);
        return;
      }
      ImageDisplayHelper.display(16, paramString, this.mAddImageBtn);
      setVisibility(View.VISIBLE);
    }
  }
}
