/*
 * Shows a reply count, with an optional reply icon on the left and optional unit text.
 * setReplyCount stores the count and both flags, then updates the icon before the text. The short
 * form shows the icon without a unit. Counts above 999 are capped.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;

/**
 * 回复数组件
 */
public class ReplyView extends TextView {
    public ReplyView(Context context) {
        super(context);
        init();
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * No icon is added or removed here, so any drawable from the layout stays until the first
     * setReplyCount.
     */
    private void init() {
        postId = -1L;
        showIcon = false;
        showUnit = false;
    }

    /**
     * 更新计数图标
     */
    private void updateIcon() {
        // Makes the left drawable follow showIcon. When showing, an existing left drawable is kept
        // as it is. When hiding, an existing left drawable causes all four drawables and the
        // padding to be cleared.
        if (showIcon) {
            boolean createDrawable = true;
            Drawable[] drawables = getCompoundDrawables();
            if ((drawables.length == 4) && (drawables[0] != null)) {
                createDrawable = false;
            }

            if (createDrawable) {
                Drawable icon = ResourceUtils.getDrawable(DrawableIds.eplay_reply);

                // setCompoundDrawables draws only within the bounds already set, so the icon gets
                // its intrinsic size here.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                setCompoundDrawables(icon, null, null, null);
                setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_widget_drawable_padding));
            }
        } else {
            boolean removeDrawable = false;
            Drawable[] drawables = getCompoundDrawables();
            if ((drawables.length == 4) && (drawables[0] != null)) {
                removeDrawable = true;
            }

            if (removeDrawable) {
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
            }
        }
    }

    /**
     * 更新计数文字
     */
    private void updateText() {
        // Negative counts show 0, and 0 to 999 show as they are; with showUnit, the reply-count
        // unit follows. Example: 1500 shows as 999+ without units, or 999 followed by the
        // extra-count string with them.
        if (replyCount < 0) {
            if (showUnit) {
                setText("0" + ResourceUtils.getString(StringResourceIds.etext_home_reply_count));
            } else {
                setText(String.valueOf(0));
            }
        } else if (replyCount <= 999) {
            if (showUnit) {
                setText(replyCount + ResourceUtils.getString(StringResourceIds.etext_home_reply_count));
            } else {
                setText(String.valueOf(replyCount));
            }
        } else {
            if (showUnit) {
                setText("999" + ResourceUtils.getString(StringResourceIds.etext_home_reply_extra_count));
            } else {
                setText("999+");
            }
        }
    }

    /**
     * 设置计数相关信息
     *
     * @param postId 帖子ID
     * @param count  回复数
     */
    public void setReplyCount(long postId, int count) {
        // Short form: the icon is shown and no unit.
        setReplyCount(postId, count, true, false);
    }

    /**
     * 设置计数相关信息
     *
     * @param postId   帖子ID
     * @param count    回复数
     * @param showIcon 是否显示图标
     * @param showUnit 是否显示单位
     */
    public void setReplyCount(long postId, int count, boolean showIcon, boolean showUnit) {
        this.postId = postId;
        replyCount = count;
        this.showIcon = showIcon;
        this.showUnit = showUnit;

        updateIcon();
        updateText();
    }

    private long postId;
    private int replyCount;
    private boolean showIcon;
    private boolean showUnit;
}
