/*
 * Wraps an inflated layout holding an inner frame, an image view and a delete button. In editable
 * mode the widget stays hidden until setmImage gets a non-null path. In read-only mode it shows a
 * fixed drawable and ignores image paths and delete listeners. On each measure pass, unless resize
 * is in effect, onMeasure shrinks both children to the limits from setLimit. It then sizes the
 * frame to the image plus half the delete button. resize and restore share the reSet flag: resize
 * saves the current sizes and stretches the image, and restore puts the saved sizes back.
 */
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
  
  /**
   * Both XML constructors always build the editable variant. Only the constructor taking a boolean
   * can make the widget read-only.
   */
  public AddImageBtn(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initLayout(false);
  }
  
  public AddImageBtn(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initLayout(false);
  }
  
  public AddImageBtn(Context context, boolean readOnly)
  {
    super(context);
    initLayout(readOnly);
  }
  
  private void initLayout(boolean readOnly)
  {
    View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.eplay_widget_add_image, this);
    this.imageWidth = 0;
    this.imageHeight = 0;
    this.newImageWidth = 0;
    this.newImageHeight = 0;
    this.reSet = false;
    // In the layout editor the method stops here, leaving the frame and both image fields null and
    // isReadOnly false. onMeasure checks isInEditMode for this reason, but the other public
    // methods would throw NullPointerException if called in the editor.
    if (isInEditMode()) {
      return;
    }
    this.isReadOnly = readOnly;
    this.frameLayout = ((FrameLayout)view.findViewById(ViewIds.frameLayout1));
    this.mAddImageBtn = ((ImageView)view.findViewById(ViewIds.imageView));
    this.mDelImageBtn = ((ImageView)view.findViewById(ViewIds.btnImageDelete));
    // The read-only variant stays visible, stretches the fixed add-image drawable to fill its view
    // and shows an empty delete button.
    if (readOnly)
    {
      this.mAddImageBtn.setImageResource(DrawableIds.eplay_btn_add_image);
      this.mAddImageBtn.setScaleType(ImageView.ScaleType.FIT_XY);
      this.mDelImageBtn.setImageDrawable(null);
      return;
    }
    // The editable variant starts hidden. Only setmImage with a non-null path makes it visible.
    setVisibility(View.GONE);
    this.mDelImageBtn.setScaleType(ImageView.ScaleType.FIT_XY);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // This is skipped while resize is in effect, so the stretched sizes set there are not
    // rescaled. If setLimit is never called both limits stay 0, and the checks treat that as no
    // limit, the same as -1 or any negative value.
    if ((!this.reSet) && (!isInEditMode()))
    {
      // Sizes are read from the children's own layout params and the scaled values are written
      // back into the same objects. Each pass therefore starts from the result of the previous
      // one.
      FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams)this.mAddImageBtn.getLayoutParams();
      FrameLayout.LayoutParams deleteParams = (FrameLayout.LayoutParams)this.mDelImageBtn.getLayoutParams();
      int addWidth = imageParams.width;
      int addHeight = imageParams.height;
      int deleteWidth = deleteParams.width;
      // Only half the delete button adds to the total. A 100-wide image with a 40-wide delete
      // button needs a frame 120 wide.
      int totalWidth = deleteWidth / 2 + addWidth;
      int deleteHeight = deleteParams.height;
      int totalHeight = deleteHeight / 2 + addHeight;
      float widthScale;
      // A maxWidth of 60 gives widthScale = 0.5, so the sizes become 50 and 20 and the total becomes 60.
      // Because of truncation the total never exceeds the limit, so a later measure pass leaves
      // the sizes unchanged.
      if ((this.maxWidth != -1) && (this.maxWidth > 0) && (totalWidth > this.maxWidth))
      {
        // Both dimensions of both children are scaled by the same factor, which keeps their aspect
        // ratios apart from truncation.
        widthScale = (float)this.maxWidth / totalWidth;
        addWidth = (int)(addWidth * widthScale);
        addHeight = (int)(addHeight * widthScale);
        deleteWidth = (int)(deleteWidth * widthScale);
        deleteHeight = (int)(deleteHeight * widthScale);
        imageParams.width = addWidth;
        imageParams.height = addHeight;
        deleteParams.width = deleteWidth;
        deleteParams.height = deleteHeight;
        totalWidth = deleteWidth / 2 + addWidth;
        totalHeight = deleteHeight / 2 + addHeight;
      }
      // This pass runs on totals already shrunk by the width pass. Example: image 100x100, delete
      // 40x40, no width limit and maxHeight 45. The total height is 120 and the scale is 0.375,
      // giving an image of 37x37 and a delete button of 15x15. The totals become 37 + 7 = 44 both
      // ways.
      if ((this.maxHeight != -1) && (this.maxHeight > 0) && (totalHeight > this.maxHeight))
      {
        float heightScale = (float)this.maxHeight / totalHeight;
        addWidth = (int)(addWidth * heightScale);
        deleteWidth = (int)(deleteWidth * heightScale);
        addHeight = (int)(addHeight * heightScale);
        deleteHeight = (int)(deleteHeight * heightScale);
        imageParams.width = addWidth;
        imageParams.height = addHeight;
        deleteParams.width = deleteWidth;
        deleteParams.height = deleteHeight;
        totalWidth = deleteWidth / 2 + addWidth;
        totalHeight = addHeight + deleteHeight / 2;
      }
      // The frame gets the computed totals, and this widget's right margin is overwritten with the
      // stored one on every pass. This happens before super.onMeasure so the children are measured
      // with the new sizes. The widget's own layout params must be margin params or the cast
      // throws.
      this.frameLayout.getLayoutParams().width = totalWidth;
      this.frameLayout.getLayoutParams().height = totalHeight;
      ((ViewGroup.MarginLayoutParams)getLayoutParams()).rightMargin = this.rightMargin;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  /**
   * Saves the frame size into imageWidth/imageHeight and the image view size into
   * newImageWidth/newImageHeight. It then gives both views the requested size and hides the delete
   * button. A second call before restore does nothing, so the first saved sizes are never
   * overwritten.
   */
  public void resize(int width, int height)
  {
    if (!this.reSet)
    {
      this.imageWidth = this.frameLayout.getLayoutParams().width;
      this.imageHeight = this.frameLayout.getLayoutParams().height;
      this.newImageWidth = this.mAddImageBtn.getLayoutParams().width;
      this.newImageHeight = this.mAddImageBtn.getLayoutParams().height;
      this.frameLayout.getLayoutParams().width = width;
      this.frameLayout.getLayoutParams().height = height;
      this.mAddImageBtn.getLayoutParams().width = width;
      this.mAddImageBtn.getLayoutParams().height = height;
      this.mDelImageBtn.setVisibility(View.GONE);
      this.reSet = true;
    }
  }
  
  public void restore()
  {
    // This only acts if resize is in effect. Clearing reSet lets the next measure pass apply the
    // limits again. The delete button is made visible whatever its state was before resize.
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
  
  /**
   * The values are only stored and take effect on the next measure pass while reSet is false. A
   * width or height limit of zero or less turns off limiting for that dimension.
   */
  public void setLimit(int maxWidth, int maxHeight, int rightMargin)
  {
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.rightMargin = rightMargin;
  }
  
  public void setOnDelBtnClickListener(View.OnClickListener listener)
  {
    // In read-only mode the listener is dropped, so the delete button gets no click handling.
    if (!this.isReadOnly) {
      this.mDelImageBtn.setOnClickListener(listener);
    }
  }
  
  /**
   * Unlike the delete listener, this one is attached in both modes.
   */
  public void setOnImageClickListener(View.OnClickListener listener)
  {
    this.mAddImageBtn.setOnClickListener(listener);
  }
  
  public void setmImage(String path)
  {
    // Read-only widgets ignore this call. For editable ones, a null path clears the bitmap and
    // hides the widget, and any other path is shown through ImageDisplayHelper and makes the
    // widget visible.
    if (!this.isReadOnly)
    {
      if (path == null)
      {
        this.mAddImageBtn.setImageBitmap(null);
        setVisibility(View.GONE);
        return;
      }
      ImageDisplayHelper.display(16, path, this.mAddImageBtn);
      setVisibility(View.VISIBLE);
    }
  }
}
