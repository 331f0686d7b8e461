/*
 * Shows one item with a title, an optional image and an indicator bar. Only the constructor taking
 * an image URL and a title inflates content. A non-empty URL picks the layout with an image and
 * loads the image through ImageDisplayHelper; otherwise the layout without one is used. setPressed
 * and unsetPressed then switch the title and the indicator between two colour sets.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.ImageDisplayHelper;
import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.ViewIds;

public class PostTypeItemView extends FrameLayout {
    public PostTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostTypeItemView(Context context, String imageUrl, String title) {
        super(context);
        bindView(imageUrl, title);
    }

    /**
     * A null and an empty URL both mean no image. Both layouts must hold the title and indicator
     * ids looked up below.
     */
    private void bindView(String imageUrl, String title) {
        boolean withImage = (imageUrl != null) && (!imageUrl.isEmpty());
        int layoutId = withImage ? LayoutIds.eplay_widget_post_type_with_image : LayoutIds.eplay_widget_post_type_no_image;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(layoutId, this);

        if (withImage) {
            View iconView = rootView.findViewById(ViewIds.imageView);
            ImageDisplayHelper.display(13, imageUrl, (ImageView) iconView);
        }

        titleText = rootView.findViewById(ViewIds.textView1);
        indicatorView = rootView.findViewById(ViewIds.indicatorView1);

        titleText.setText(title);
    }

    /**
     * A method with no arguments, separate from View.setPressed(boolean). It only changes colours
     * and needs bindView to have run first.
     */
    public void setPressed() {
        titleText.setTextColor(ResourceUtils.getColor(ColorIds.eplay_color_18));
        indicatorView.setBackgroundColor(ResourceUtils.getColor(ColorIds.eplay_color_18));
    }

    public void unsetPressed() {
        titleText.setTextColor(ResourceUtils.getColor(ColorIds.eplay_color_black));
        indicatorView.setBackgroundColor(ResourceUtils.getColor(ColorIds.eplay_color_19));
    }

    TextView titleText;
    View indicatorView;
}
