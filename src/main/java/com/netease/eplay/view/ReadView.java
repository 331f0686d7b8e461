/*
 * Shows a read count as text with an icon on its left. setReadCount stores the count and
 * addReadCount adds one to it. Both then redraw the text through updateText, which shortens large
 * numbers with unit strings.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;

/**
 * 浏览计数组件
 */
public class ReadView extends TextView {
    public ReadView(Context context) {
        super(context);
        init();
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * postId stays -1 until setReadCount supplies one. The icon is not added in the layout editor.
     */
    private void init() {
        postId = -1L;

        if (!isInEditMode()) {
            updateDrawable();
        }
    }

    /**
     * 更新计数图标
     */
    private void updateDrawable() {
        // A left drawable that is already set, for example from the layout, is kept. Otherwise the
        // read icon is given its intrinsic size as bounds, which setCompoundDrawables needs to
        // draw it.
        boolean createDrawable = true;
        Drawable[] drawables = getCompoundDrawables();
        if ((drawables.length == 4) && (drawables[0] != null)) {
            createDrawable = false;
        }

        if (createDrawable) {
            Drawable icon = ResourceUtils.getDrawable(DrawableIds.eplay_read);

            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                setCompoundDrawables(icon, null, null, null);
                setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_widget_drawable_padding));
            }
        }
    }

    /**
     * 更新计数文字
     */
    @SuppressLint("SetTextI18n")
    private void updateText() {
        // Negative counts show as 0, and counts below 10000 show unchanged.
        if (readCount < 0) {
            setText(String.valueOf(0));
        } else if (readCount < 10000) {
            setText(String.valueOf(readCount));
        } else if (readCount < 100000) {  // less than 10W  (10000 * 10)
            // Integer division keeps one decimal without rounding: 12345 / 1000 = 12, and 12 /
            // 10.0 = 1.2, shown as 1.2 plus the wan unit. Exactly 10000 shows as 1.0.
            Double num = readCount / 1000 / 10.0;
            String unit = ResourceUtils.getString(StringResourceIds.etext_count_unit_wan);
            setText(num + unit);
        } else if (readCount < 10000000) { // less than 1000W (10000 * 1000)
            // Whole units only: 123456 / 10000 = 12.
            int num = readCount / 10000;
            String unit = ResourceUtils.getString(StringResourceIds.etext_count_unit_wan);
            setText(String.valueOf(num) + unit);
        } else {
            // Example: 25000000 / 10000000 = 2, shown with the qian_wan unit.
            int num = readCount / 10000000;
            String unit = ResourceUtils.getString(StringResourceIds.etext_count_unit_qian_wan);
            setText(String.valueOf(num) + unit);
        }
    }

    /**
     * 增加计数
     */
    public void addReadCount() {
        readCount++;
        updateText();
    }

    /**
     * 设置计数相关信息
     *
     * @param postId 帖子ID
     * @param count  浏览数
     */
    public void setReadCount(long postId, int count) {
        this.postId = postId;
        readCount = count;
        updateText();
    }

    private long postId;
    private int readCount;
}
